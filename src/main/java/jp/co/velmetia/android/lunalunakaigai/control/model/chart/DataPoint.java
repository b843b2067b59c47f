/*
 * One chart sample: a float value at a date, unset until assigned.
 */
package jp.co.velmetia.android.lunalunakaigai.control.model.chart;

import java.util.Date;

public final class DataPoint {
    public float value;

    public Date date;

    public DataPoint() {
        date = null;
        value = 0.0f;
    }
}
