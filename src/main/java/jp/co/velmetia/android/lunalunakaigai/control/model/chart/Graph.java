/*
 * Two-axis chart model: each axis has a maximum, unit text and step, and its own DataPoint series,
 * with shared date ranges and start and end dates.
 */
package jp.co.velmetia.android.lunalunakaigai.control.model.chart;

import java.util.Date;
import java.util.List;

public final class Graph {
    public float primaryAxisMax;

    public float secondaryAxisMax;

    public String primaryUnit;

    public String secondaryUnit;

    public float primaryStep;

    public float secondaryStep;

    public List<DateRange> dateRanges;

    public List<DataPoint> primarySeries;

    public List<DataPoint> secondarySeries;

    public Date startDate;

    public Date endDate;

    public Graph() {
        primaryAxisMax = 0.0f;
        secondaryAxisMax = 0.0f;
        // Unit texts start as empty strings rather than null.
        primaryUnit = "";
        secondaryUnit = "";
        // Both axis steps default to 10 and the axis maxima to 0; the point lists stay null until
        // assigned.
        primaryStep = 10.0f;
        secondaryStep = 10.0f;
        // dateRanges and both dates also start null alongside the series.
        dateRanges = null;
        primarySeries = null;
        secondarySeries = null;
        startDate = null;
        endDate = null;
    }
}
