package jp.co.velmetia.android.lunalunakaigai.control.model.chart;

import java.util.Date;

public final class DayCount {
    public Date date;

    public int count;

    /**
     * count starts at 0 and date starts null.
     */
    public DayCount() {
        date = null;
        count = 0;
    }
}
