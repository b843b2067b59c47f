/*
 * Builds a Chart for the temperature graph, with temperature marks from the 90 days up to the
 * clock's today. Period starts and ends from the calendar store become day marks, and each entry's
 * date record becomes a range. Marks read between the two formatted dates become data points,
 * converted into the display unit kept in ProfilePrefs. The chart's value bounds, scale step and
 * unit label then follow that same unit.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.DateRecord;
import jp.co.velmetia.android.lunalunakaigai.data.model.Mark;
import jp.co.velmetia.android.lunalunakaigai.data.model.ScheduleEntry;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;
import jp.co.velmetia.android.lunalunakaigai.data.repository.CalendarRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.Chart;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DataPoint;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DateRange;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DayMark;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.util.UnitConverter;

public final class GraphController extends BaseStore {
    
    public GraphController(Context context) {
        super(context);
    }

    // Chart of the last 90 days; temperatures are converted to the user's unit
    public Chart getGraphData() {
        // One clock reading fixes both ends of the window, so baseDate and firstDate lie 90 days
        // apart.
        Date today = this.clock.now();
        Date beginDate = DateUtil.addDays(today, -90);
        String name = DateUtil.formatDate(today);
        String end = DateUtil.formatDate(beginDate);
        SQLiteDatabase db = openDatabase();
        CalendarRepository calendarRepository = getCalendarRepository(openDatabase(), this.context);
        CalendarData data = loadStore();
        List<ScheduleEntry> dataset = calendarRepository.listEntries(data);
        // name holds today's formatted date and end holds the begin date, so this query runs from
        // the window start to today.
        List<Mark> marks = getMarkRepository(db, this.context).findBetween(end, name);
        Chart chart = new Chart();
        List<DayMark> counts = new ArrayList<DayMark>();
        List<DateRange> ranges = new ArrayList<DateRange>();
        if (dataset != null) {
            for (ScheduleEntry item : dataset) {
                DayMark count = new DayMark();
                Date start = item.start;
                Date endRange = item.end;
                // Entries with no start add no day marks, but their date record can still add a
                // range below.
                if (start != null) {
                    count.date = start;
                    count.type = 1;
                    counts.add(count);
                    if (endRange != null) {
                        // An end mark of type 2 is added only when DateUtil.dayCount from start to
                        // end is negative; otherwise the entry shows only its type 1 start mark.
                        boolean endInPast = DateUtil.dayCount(start, endRange) < 0;
                        if (endInPast) {
                            DayMark endDay = new DayMark();
                            endDay.date = endRange;
                            endDay.type = 2;
                            counts.add(endDay);
                        }
                    }
                }
                // Each entry with a date record adds one range from its day5 to its day10,
                // independent of the day marks above.
                DateRecord record = item.dates;
                if (record != null) {
                    DateRange range = new DateRange();
                    range.start = record.day5;
                    range.end = record.day10;
                    ranges.add(range);
                }
            }
        }
        chart.dayMarks = counts;
        chart.fertileRanges = ranges;
        ProfilePrefs prefs = getProfilePrefs(openPreferenceEditor(), this.context);
        TemperatureUnit temperatureUnit = prefs.getTemperatureUnit();
        String unitSymbol = temperatureUnit.getSymbol();
        List<DataPoint> points = new ArrayList<DataPoint>();
        if (marks != null) {
            for (Mark mark : marks) {
                // Marks without a date or with a blank value are skipped; a value that is not a
                // number makes Float.valueOf throw NumberFormatException out of this method.
                if (mark.date != null && !TextUtil.isBlank(mark.value)) {
                    DataPoint point = new DataPoint();
                    float data1 = Float.valueOf(mark.value).floatValue();
                    TemperatureUnit unit1 = mark.unit;
                    String symbol = unit1.getSymbol();
                    // Conversion happens only when the mark's unit differs from the display unit,
                    // in one direction or the other; for example 36.5 recorded in C and shown in F
                    // becomes 97.7.
                    if (!symbol.equals(unitSymbol)) {
                        if (symbol.equals(TemperatureUnit.C.getSymbol())) {
                            data1 = UnitConverter.celsiusToFahrenheit(data1);
                        } else {
                            data1 = UnitConverter.fahrenheitToCelsius(data1);
                        }
                    }
                    point.date = DateUtil.parseDate(mark.date);
                    point.value = data1;
                    points.add(point);
                }
            }
        }
        // The chart's bounds are taken as Celsius values and are converted and rounded to whole
        // degrees only when the display unit is F.
        if (unitSymbol.equals(TemperatureUnit.F.getSymbol())) {
            chart.minValue = Math.round(UnitConverter.celsiusToFahrenheit(chart.minValue));
            chart.baseValue = Math.round(UnitConverter.celsiusToFahrenheit(chart.baseValue));
            chart.maxValue = Math.round(UnitConverter.celsiusToFahrenheit(chart.maxValue));
        }
        // Celsius axes step by 1 degree and Fahrenheit axes by 2.
        if (unitSymbol.equals(TemperatureUnit.C.getSymbol())) {
            chart.scaleStep = 1.0F;
        } else {
            chart.scaleStep = 2.0F;
        }
        chart.unit = "(" + unitSymbol + ")";
        chart.dataPoints = points;
        chart.baseDate = today;
        chart.firstDate = beginDate;
        return chart;
    }

    /**
     * True once the "BBT_GRAPH" key exists in the profile preferences, whatever its value;
     * clearBbtGraph calls reset on the same key and commits.
     */
    public boolean hasBbtGraph() {
        ProfilePrefs prefs = getProfilePrefs(null, this.context);
        return prefs.contains("BBT_GRAPH");
    }

    public void clearBbtGraph() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = getProfilePrefs(editor, this.context);
        prefs.reset("BBT_GRAPH");
        editor.commit();
    }
}
