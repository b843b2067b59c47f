/*
 * Mutable chart model: value bounds, unit label and scale step, plus lists of fertile date ranges,
 * data points and day marks anchored by a first and a base date.
 */
package jp.co.velmetia.android.lunalunakaigai.control.model.chart;

import java.util.Date;
import java.util.List;

public final class Chart {
    public float baseValue;

    public float minValue;

    public float maxValue;

    public String unit;

    public float scaleStep;

    public List<DateRange> fertileRanges;

    public List<DataPoint> dataPoints;

    public List<DayMark> dayMarks;

    public Date firstDate;

    public Date baseDate;

    public Chart() {
        // The default bounds keep minValue < baseValue < maxValue, at 32, 36 and 42; scaleStep 1.0 leaves
        // values unscaled.
        baseValue = 36.0f;
        minValue = 32.0f;
        maxValue = 42.0f;
        unit = "";
        scaleStep = 1.0f;
        // The three lists and both dates start null, so consumers must check them before
        // iterating.
        fertileRanges = null;
        dataPoints = null;
        dayMarks = null;
        firstDate = null;
        baseDate = null;
    }
}
