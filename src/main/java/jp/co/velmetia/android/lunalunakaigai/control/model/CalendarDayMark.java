package jp.co.velmetia.android.lunalunakaigai.control.model;

import java.util.Date;

/**
 * date is not set by the constructor and stays null; mensesStart starts at 0.
 */
public final class CalendarDayMark {
    public Date date;

    public int mensesStart;

    public int heartResId;

    public int moonResId;

    public int upperLineColor;

    public int lowerLineColor;

    public CalendarDayMark() {
        heartResId = 0;
        moonResId = 0;
        upperLineColor = 0;
        lowerLineColor = 0;
    }
}
