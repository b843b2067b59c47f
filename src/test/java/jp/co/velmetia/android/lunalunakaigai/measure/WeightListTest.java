/*
 * Robolectric tests that drive the weight and body-fat list as a user would: they open it from the
 * temperature list's drawer on last month's page, enter weight and fat through the numeric
 * keyboard popup, and delete either one or both. They then check the row texts, the daily screen's
 * database read, the two graph series, the unit conversion and the range warnings. Each row has
 * separate weight and fat fields, and every action names the field it targets. A @Before hook
 * gives each test an empty database, and each test saves the unit setting before it opens a list.
 */
package jp.co.velmetia.android.lunalunakaigai.measure;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TemperatureListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.WeightGraphActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.WeightListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.IconIntroductionDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DataPoint;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.Graph;
import jp.co.velmetia.android.lunalunakaigai.control.model.DailyRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.WeightGraphController;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.co.velmetia.android.lunalunakaigai.measure.ListScreens.assertHowTo;
import static jp.co.velmetia.android.lunalunakaigai.measure.ListScreens.confirm;
import static jp.co.velmetia.android.lunalunakaigai.measure.ListScreens.enter;
import static jp.co.velmetia.android.lunalunakaigai.measure.ListScreens.overflow;
import static jp.co.velmetia.android.lunalunakaigai.measure.ListScreens.row;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the weight and body-fat list (opened from the drawer) and its graph. */
@RunWith(RobolectricTestRunner.class)
public class WeightListTest {

    /**
     * These are the two entry fields of a row, and every entry and long press is aimed at one of
     * them.
     */
    private static final int WEIGHT = R.id.text_weight_value;
    private static final int FAT = R.id.text_fatpetcent_value;

    /**
     * Closes and drops the process-wide database instance, so no test sees records left by
     * another.
     */
    @Before
    public void freshDatabase() {
        ListScreens.freshDatabase();
    }

    /** Opens the list from the temperature list's drawer, on last month's page. */
    private static WeightListActivity openLastMonth() {
        // Item 3 of the temperature list's drawer has to start the weight list, because the shared
        // helper asserts which activity was started.
        return ListScreens.openLastMonth(TemperatureListActivity.class, 3, WeightListActivity.class);
    }

    /** "weight unit / fat" as a row shows them. */
    private static String shown(Activity a, int position) {
        // Reads "weight unit / fat"; an empty weight leaves just "kg" before the slash, and an
        // empty fat leaves nothing after it, as in "kg / ".
        View row = row(a, position);
        return ((TextView) row.findViewById(WEIGHT)).getText() + "" + ((TextView) row.findViewById(R.id.text_weight_unit)).getText()
                + " / " + ((TextView) row.findViewById(FAT)).getText();
    }

    /**
     * The temperature unit is pinned to C because only the weight unit matters on this screen.
     */
    private static void setUnit(WeightUnit unit) {
        new SettingsController(RuntimeEnvironment.getApplication()).saveProfile(TemperatureUnit.C, unit);
    }

    /**
     * Collects the values of a series in order, so a whole series can be compared as a single
     * string such as "[61.0, 60.5]".
     */
    private static List<Float> values(List<DataPoint> points) {
        List<Float> values = new ArrayList<Float>();
        for (DataPoint p : points) {
            values.add(p.value);
        }
        return values;
    }

    @Test
    public void twoDaysEnteredAreListedAndGraphed() {
        setUnit(WeightUnit.kg);
        WeightListActivity a = openLastMonth();
        // On the first visit the list starts how-to page 4.
        assertHowTo(a, 4);
        enter(a, 0, WEIGHT, "605"); // the keyboard puts the dot in: 60.5
        assertEquals(a.getString(R.string.str_toast_add_bw), ShadowToast.getTextOfLatestToast());
        enter(a, 0, FAT, "22.5");
        assertEquals(a.getString(R.string.str_toast_add_bfp), ShadowToast.getTextOfLatestToast());
        // Row 1 is typed as "61" and "23" and reads back as 61.00 and 23.00 below.
        enter(a, 1, WEIGHT, "61");
        enter(a, 1, FAT, "23");

        // Reopening builds a new activity, so the rows are read back from what was stored.
        a = openLastMonth();
        assertNull(shadowOf(a).getNextStartedActivity()); // the how-to page only on the first visit
        assertEquals("60.50kg / 22.50", shown(a, 0));
        assertEquals("61.00kg / 23.00", shown(a, 1));
        // Setting DAY_OF_MONTH to 0 rolls the date back to the last day of the previous month,
        // which is row 0.
        Calendar lastDay = Calendar.getInstance();
        lastDay.set(Calendar.DAY_OF_MONTH, 0);
        DailyRecord day = new PeriodController(a).loadDayInfo(lastDay.getTime()); // the daily screen's read
        // Weight and fat are read back as separate two-decimal strings from one day record.
        assertEquals("60.50 22.50", day.getWeight() + " " + day.getFat());

        shadowOf(a).clickMenuItem(R.id.action_bar_item_go_to_graph);
        Intent graph = shadowOf(a).getNextStartedActivity();
        assertEquals(WeightGraphActivity.class.getName(), graph.getComponent().getClassName());
        WeightGraphActivity g = Robolectric.buildActivity(WeightGraphActivity.class, graph).setup().get();
        assertHowTo(g, 7);
        // The graph view is measured, laid out and drawn by hand on a 480×800 bitmap, so its
        // drawing code runs without a real window.
        View view = g.findViewById(R.id.graph_view);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // Weight is the primary series and fat the secondary one, each oldest first, so row 1's
        // values come before row 0's.
        Graph data = new WeightGraphController(g).getGraphData();
        assertEquals("[61.0, 60.5]", values(data.primarySeries).toString());
        assertEquals("[23.0, 22.5]", values(data.secondarySeries).toString());

        // The legend receives a touch-down before the click, just as a real tap would deliver it.
        View legend = g.findViewById(R.id.ll_graph_legend);
        legend.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        legend.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof IconIntroductionDialog);
        overflow(g, 1); // how to use
        assertHowTo(g, 7);
    }

    /**
     * Rows 0 to 2 each get 60 kg and 20; row 0 then loses only its fat, row 1 only its weight, and
     * row 2 both through the selective delete.
     */
    @Test
    public void fatWeightAndBothAreDeleted() {
        setUnit(WeightUnit.kg);
        WeightListActivity a = openLastMonth();
        for (int i = 0; i < 3; i++) {
            enter(a, i, WEIGHT, "60");
            enter(a, i, FAT, "20");
        }
        // A long press deletes only the field pressed, and the toast names that field.
        row(a, 0).findViewById(FAT).performLongClick();
        confirm();
        assertEquals(a.getString(R.string.str_toast_delete_bfp), ShadowToast.getTextOfLatestToast());
        row(a, 1).findViewById(WEIGHT).performLongClick();
        confirm();
        assertEquals(a.getString(R.string.str_toast_delete_bw), ShadowToast.getTextOfLatestToast());

        overflow(a, 0); // selective delete
        ListView list = (ListView) a.findViewById(R.id.list_log);
        // In selective-delete mode, an item click marks row 2, and the delete button then removes
        // its weight and fat together.
        list.performItemClick(row(a, 2), 2, 2);
        a.findViewById(R.id.ll_selectdelete).performClick();
        confirm();

        // Reopening reads back the stored records: row 0 keeps its weight, row 1 keeps its fat,
        // and row 2 is empty.
        a = openLastMonth();
        assertEquals("60.00kg / ", shown(a, 0));
        assertEquals("kg / 20.00", shown(a, 1));
        assertEquals("kg / ", shown(a, 2));
    }

    /**
     * A weight stored in kg is shown converted: 60 × 2.20462 = 132.277, rounded to 132.28 lb, and
     * the graph uses the same value and unit.
     */
    @Test
    public void kgValueIsShownInLbAfterTheUnitChange() {
        setUnit(WeightUnit.kg);
        enter(openLastMonth(), 0, WEIGHT, "60");
        setUnit(WeightUnit.lb);
        WeightListActivity a = openLastMonth();
        assertEquals("132.28lb / ", shown(a, 0));
        Graph data = new WeightGraphController(a).getGraphData();
        assertEquals("[132.28]", values(data.primarySeries).toString());
        assertEquals("(lb)", data.primaryUnit);
    }

    @Test
    public void outOfRangeWeightIsRefused() {
        setUnit(WeightUnit.kg);
        WeightListActivity a = openLastMonth();
        // 25 kg is under the accepted range, so the keyboard stays open and the kg warning is
        // shown.
        PopupWindow keyboard = enter(a, 0, WEIGHT, "25");
        assertEquals(a.getString(R.string.str_abnormal_weight_kg_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(keyboard.isShowing());
        setUnit(WeightUnit.lb);
        a = openLastMonth();
        // 50 lb is refused as well, this time with the lb warning.
        enter(a, 0, WEIGHT, "50");
        assertEquals(a.getString(R.string.str_abnormal_weight_lb_msg), ShadowToast.getTextOfLatestToast());
        // Neither refused entry was stored, so row 0 shows only the unit.
        assertEquals("lb / ", shown(openLastMonth(), 0));
    }
}
