/*
 * Start and end date pair, both null until a caller assigns them.
 */
package jp.co.velmetia.android.lunalunakaigai.control.model.chart;

import java.util.Date;

public final class DateRange {
    public Date start;

    public Date end;

    public DateRange() {
        start = null;
        end = null;
    }
}
