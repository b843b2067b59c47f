/*
 * Assembles the data for a 90-day chart. Weight is the primary series and body-fat percentage the
 * secondary series, and date ranges come from the cycle schedule. getGraphData loads schedule
 * entries, weight measures and memo pairs for the window, and converts weights to the profile's
 * unit. It then sets each axis maximum from the series average through roundAxisMax. The remaining
 * two methods test and reset the BW_GRAPH preference key.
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
import jp.co.velmetia.android.lunalunakaigai.data.model.Measure;
import jp.co.velmetia.android.lunalunakaigai.data.model.Pair;
import jp.co.velmetia.android.lunalunakaigai.data.model.ScheduleEntry;
import jp.co.velmetia.android.lunalunakaigai.data.repository.CalendarRepository;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DataPoint;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DateRange;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.Graph;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.util.UnitConverter;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;

public final class WeightGraphController extends BaseStore {

    public WeightGraphController(Context dbContext) {
        super(dbContext);
    }

    private static String unitLabel(String unitName) {
        return "(" + unitName + ")";
    }

    /**
     * 平均値を10単位に丸めた軸の最大値を返す（最小20）
     */
    private static float roundAxisMax(float average) {
        // Rounds to the nearest multiple of ten. For example, an average of 63.4 gives 6.34, which
        // rounds to 6 and then to 60. An average of 14 gives 10, which is raised to 20.
        float axisMax = Math.round(average / 10f) * 10f;
        if(axisMax < 20) {
            return 20f;
        }
        return axisMax;
    }

    /**
     * 直近90日間の体重・体脂肪率のグラフデータを返す
     */
    public Graph getGraphData() {
        StoreHolder store = StoreHolder.getInstance();
        // The window end comes from the StoreHolder cache, not from the inherited clock the other
        // controllers use.
        Date toDate = store.cache.now();
        Date fromDate = DateUtil.addDays(toDate, -90);

        String toDateText = DateUtil.formatDate(toDate);
        String fromDateText = DateUtil.formatDate(fromDate);

        SQLiteDatabase database = openDatabase();

        CalendarRepository schedule = getCalendarRepository(database, context);
        // Schedule entries are not limited to the 90-day window here; any filtering is left to
        // listEntries.
        List<ScheduleEntry> data = schedule.listEntries(loadStore());
        List<Measure> items = getMeasureRepository(database, context).findByKeys(fromDateText, toDateText);
        List<Pair> pairs = getMemoRepository(database, context).findBetween(fromDateText, toDateText);

        Graph graph = new Graph();
        List<DateRange> ranges = new ArrayList<DateRange>();
        if (data != null) {
            for(ScheduleEntry entry : data) {
                DateRecord dateRecord = entry.dates;
                if (dateRecord != null) {
                    // Each range runs from the entry's day5 date to its day10 date. Entries
                    // without a DateRecord add no range.
                    Date start = dateRecord.day5;
                    Date end = dateRecord.day10;

                    DateRange item = new DateRange();
                    item.start = start;
                    item.end = end;
                    ranges.add(item);
                }
            }
        }
        graph.dateRanges = ranges;

        // The editor is opened only to build ProfilePrefs for reading the unit, and nothing is
        // committed.
        ProfilePrefs pref = BaseStore.getProfilePrefs(openPreferenceEditor(), context);
        WeightUnit targetUnit = pref.getWeightUnit();
        String targetUnitName = targetUnit.getName();

        // weight
        float totalWeight = 0;
        float averageWeight = 0;
        float count = 0;
        List<DataPoint> series = new ArrayList<DataPoint>();
        if (items != null) {
            for(Measure measure : items) {
                // Rows with no date or a blank value are skipped. A non-numeric value makes
                // Float.valueOf throw NumberFormatException, which aborts the whole graph.
                if (measure.date != null && !TextUtil.isBlank(measure.value)) {
                    DataPoint item = new DataPoint();

                    float value = Float.valueOf(measure.value).floatValue();

                    String unit = measure.unit.getName();
                    // Values already in the target unit pass through unrounded, and converted
                    // values are rounded with round2. For example, 60 kg shown in lb is 60 ×
                    // 2.2046225 = 132.27735 before rounding.
                    if (!targetUnitName.equals(unit)) {
                        // convert
                        if (unit.equals(WeightUnit.kg.getName())) {
                            value *= 2.2046225F;
                            value = UnitConverter.round2(value);
                        } else {
                            value *= 0.45359236F;
                            value = UnitConverter.round2(value);
                        }
                    }
                    totalWeight += value;
                    count += 1;

                    item.date = DateUtil.parseDate(measure.date);
                    item.value = value;
                    series.add(item);
                }
            }
        }

        // With no weight points the axis uses a default of 50 kg, or 110.231125 lb (50 kg
        // converted) when the target is lb. roundAxisMax then gives 50 or 110.
        if (count == 0) {
            averageWeight = 50;
            if (targetUnitName.equals(WeightUnit.lb.getName())) {
                averageWeight = UnitConverter.round2(110.231125F);
            }
        } else {
            averageWeight = totalWeight / count;
        }
        // The grid step is 10 for kg and 20 for any other unit.
        if(targetUnitName.equals(WeightUnit.kg.getName())){
        	graph.primaryStep = 10;
        }else{
        	graph.primaryStep = 20;
        }
        graph.primaryUnit = WeightGraphController.unitLabel(targetUnitName);
        graph.primarySeries = series;
        graph.primaryAxisMax = roundAxisMax(averageWeight);

        // bodyFat
        totalWeight = 0;
        // Body fat reuses the weight accumulators. Its values are percentages and are never
        // unit-converted.
        averageWeight = 0;
        count = 0;
        series =  new ArrayList<DataPoint>();
        if (pairs != null) {
            for(Pair pair : pairs) {
                if (pair.value != null && !TextUtil.isBlank(pair.value)) {
                    DataPoint item = new DataPoint();
                    float value = Float.valueOf(pair.value).floatValue();

                    totalWeight += value;
                    count += 1;

                    // The point's date is parsed from the pair key, so memo keys in this range are
                    // read as date strings.
                    item.date = DateUtil.parseDate(pair.key);
                    item.value = value;
                    series.add(item);
                }
            }
        }

        if (count == 0) {
            // A default of 20 is used when there is no body-fat data, and roundAxisMax keeps it at
            // 20.
            averageWeight = 20;
        } else {
            averageWeight = totalWeight / count;
        }

        graph.secondaryUnit = WeightGraphController.unitLabel("%");
        graph.secondarySeries = series;
        graph.secondaryAxisMax = roundAxisMax(averageWeight);

        graph.endDate = toDate;
        graph.startDate = fromDate;

        return graph;
    }

    public boolean isBwGraphEnabled() {
        ProfilePrefs pref = BaseStore.getProfilePrefs(null, context);
        // Only the presence of the key is tested; its stored value is never read.
        return pref.contains("BW_GRAPH");
    }

    public void disableBwGraph() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs pref = BaseStore.getProfilePrefs(editor, context);
        pref.reset("BW_GRAPH");
        editor.commit();
    }
}
