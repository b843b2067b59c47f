package jp.co.velmetia.android.lunalunakaigai.control.model.chart;

import java.util.Date;

public final class DayCount {
    public Date date;

    public int type;

    /**
     * type starts at 0 and date starts null.
     */
    public DayCount() {
        date = null;
        type = 0;
    }
}
