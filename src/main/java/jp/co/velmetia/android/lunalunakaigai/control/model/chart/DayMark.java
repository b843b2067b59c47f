package jp.co.velmetia.android.lunalunakaigai.control.model.chart;

import java.util.Date;

public final class DayMark {
    public Date date;

    public int type;

    /**
     * type starts at 0 and date starts null.
     */
    public DayMark() {
        date = null;
        type = 0;
    }
}
