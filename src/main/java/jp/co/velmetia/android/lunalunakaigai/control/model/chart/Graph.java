package jp.co.velmetia.android.lunalunakaigai.control.model.chart;

import java.util.Date;
import java.util.List;

public final class Graph {
    public float minX;

    public float minY;

    public String xLabel;

    public String yLabel;

    public float xStep;

    public float yStep;

    public List<DateRange> ranges;

    public List<DataPoint> points;

    public List<DataPoint> secondPoints;

    public Date startDate;

    public Date endDate;

    public Graph() {
        minX = 0.0f;
        minY = 0.0f;
        xLabel = "";
        yLabel = "";
        // Both axis steps default to 10 and the minimums to 0; the point lists stay null until
        // assigned.
        xStep = 10.0f;
        yStep = 10.0f;
        ranges = null;
        points = null;
        secondPoints = null;
        startDate = null;
        endDate = null;
    }
}
