package jp.co.velmetia.android.lunalunakaigai.control.model.chart;

import java.util.Date;
import java.util.List;

public final class Chart {
    public float normal;

    public float minimum;

    public float maximum;

    public String label;

    public float scale;

    public List<DateRange> ranges;

    public List<DataPoint> points;

    public List<DayCount> dayCounts;

    public Date startDate;

    public Date endDate;

    public Chart() {
        // The default bounds keep minimum < normal < maximum, at 32, 36 and 42; scale 1.0 leaves
        // values unscaled.
        normal = 36.0f;
        minimum = 32.0f;
        maximum = 42.0f;
        label = "";
        scale = 1.0f;
        // Lists start null, not empty, so check them before iterating.
        ranges = null;
        points = null;
        dayCounts = null;
        startDate = null;
        endDate = null;
    }
}
