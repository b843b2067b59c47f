/*
 * Robolectric tests that use the temperature list as a user would: they open it from the weight
 * list's drawer on last month's page, type values on the numeric keyboard popup, and delete
 * entries by long press, by the overflow menu's selective delete and by entering nothing. They
 * then check the row texts, the daily screen's database read, the graph data and the toasts. A
 * @Before hook gives each test an empty database, and each test saves the unit setting before it
 * opens a list.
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
import jp.co.velmetia.android.lunalunakaigai.control.activity.TemperatureGraphActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TemperatureListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.WeightListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.IconIntroductionDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.Chart;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DataPoint;
import jp.co.velmetia.android.lunalunakaigai.control.service.GraphController;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.co.velmetia.android.lunalunakaigai.measure.ListScreens.assertHowTo;
import static jp.co.velmetia.android.lunalunakaigai.measure.ListScreens.confirm;
import static jp.co.velmetia.android.lunalunakaigai.measure.ListScreens.overflow;
import static jp.co.velmetia.android.lunalunakaigai.measure.ListScreens.row;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the basal body temperature list (opened from the drawer) and its graph. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureListTest {

    /**
     * Joins the value text and the unit text with nothing between, so a filled row reads "36.50℃"
     * and an empty row reads just "℃".
     */
    private static String shown(Activity a, int position) {
        View row = row(a, position);
        return ((TextView) row.findViewById(R.id.text_value)).getText() + "" + ((TextView) row.findViewById(R.id.text_unit)).getText();
    }

    /**
     * Closes and drops the process-wide database instance, so no test sees records left by
     * another.
     */
    @Before
    public void freshDatabase() {
        ListScreens.freshDatabase();
    }

    /** Opens the list from the weight list's drawer, on last month's page. */
    private static TemperatureListActivity openLastMonth() {
        // Item 2 of the weight list's drawer has to start the temperature list, because the shared
        // helper asserts which activity was started.
        return ListScreens.openLastMonth(WeightListActivity.class, 2, TemperatureListActivity.class);
    }

    /**
     * A temperature row has a single value field, so every entry goes to text_value.
     */
    private static PopupWindow enter(Activity a, int position, String keys) {
        return ListScreens.enter(a, position, R.id.text_value, keys);
    }

    /**
     * The weight unit is pinned to kg because only the temperature unit matters on this screen.
     */
    private static void setUnit(TemperatureUnit unit) {
        new SettingsController(RuntimeEnvironment.getApplication()).saveProfile(unit, WeightUnit.kg);
    }

    @Test
    public void twoDaysEnteredAreListedAndGraphed() {
        setUnit(TemperatureUnit.C);
        TemperatureListActivity a = openLastMonth();
        // On the first visit the list starts how-to page 3.
        assertHowTo(a, 3);
        enter(a, 0, "365"); // the keyboard puts the dot in: 36.5
        assertEquals(a.getString(R.string.str_toast_add_bbt), ShadowToast.getTextOfLatestToast());
        enter(a, 1, "36.8");

        // Reopening builds a new activity, so the rows below are read back from what was stored
        // rather than from the screen that took the input.
        a = openLastMonth();
        assertNull(shadowOf(a).getNextStartedActivity()); // the how-to page only on the first visit
        assertEquals("36.50℃", shown(a, 0));
        assertEquals("36.80℃", shown(a, 1));
        // Setting DAY_OF_MONTH to 0 rolls the date back to the last day of the previous month (in
        // March it gives the last day of February), which is row 0 of last month's page.
        Calendar lastDay = Calendar.getInstance();
        lastDay.set(Calendar.DAY_OF_MONTH, 0);
        assertEquals("36.50", new PeriodController(a).loadDayInfo(lastDay.getTime()).getBbt()); // the daily screen's read
        // Once that page is reached the back arrow is hidden.
        a.findViewById(R.id.iv_last_calendar).performClick(); // two months back is the last page
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_last_calendar).getVisibility());

        shadowOf(a).clickMenuItem(R.id.action_bar_item_go_to_graph);
        Intent graph = shadowOf(a).getNextStartedActivity();
        assertEquals(TemperatureGraphActivity.class.getName(), graph.getComponent().getClassName());
        TemperatureGraphActivity g = Robolectric.buildActivity(TemperatureGraphActivity.class, graph).setup().get();
        assertHowTo(g, 6);
        // The graph view is measured, laid out and drawn by hand on a 480×800 bitmap, so its
        // drawing code runs without a real window.
        View view = g.findViewById(R.id.graph_view);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // The points come oldest first: row 1, the day before the month's last, holds 36.8, so it
        // comes before row 0's 36.5.
        Chart chart = new GraphController(g).getGraphData();
        List<Float> values = new ArrayList<Float>();
        for (DataPoint p : chart.dataPoints) {
            values.add(p.value);
        }
        assertEquals("[36.8, 36.5]", values.toString());
        assertEquals("(℃)", chart.unit);

        // The legend receives a touch-down before the click, just as a real tap would deliver it.
        View legend = g.findViewById(R.id.ll_graph_legend);
        legend.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        legend.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof IconIntroductionDialog);
        overflow(g, 1); // how to use
        assertHowTo(g, 6);
    }

    /**
     * Three days are filled and then emptied in three ways: a long press on row 0, a selective
     * delete of row 1, and an empty entry on row 2.
     */
    @Test
    public void longPressSelectiveDeleteAndBlankValueDelete() {
        setUnit(TemperatureUnit.C);
        TemperatureListActivity a = openLastMonth();
        enter(a, 0, "365");
        enter(a, 1, "366");
        enter(a, 2, "367");

        row(a, 0).findViewById(R.id.text_value).performLongClick();
        confirm();
        assertEquals(a.getString(R.string.str_toast_delete_bbt), ShadowToast.getTextOfLatestToast());
        // Row 0 now shows only its unit, while row 1 still holds 36.60.
        assertEquals("℃ 36.60℃", shown(a, 0) + " " + shown(a, 1));

        overflow(a, 0); // selective delete
        ListView list = (ListView) a.findViewById(R.id.list_log);
        // In selective-delete mode, an item click marks row 1, and the delete button then removes
        // only the marked rows.
        list.performItemClick(row(a, 1), 1, 1);
        a.findViewById(R.id.ll_selectdelete).performClick();
        confirm();
        assertEquals("℃ 36.70℃", shown(a, 1) + " " + shown(a, 2));

        // With no keys typed, the value the helper's delete key cleared stays empty, and OK on an
        // empty value removes the stored record.
        enter(a, 2, "");
        a = openLastMonth();
        assertEquals("℃", shown(a, 0));
        assertEquals("℃", shown(a, 1));
        assertEquals("℃", shown(a, 2));
    }

    @Test
    public void outOfRangeAndMalformedValuesAreRefused() {
        setUnit(TemperatureUnit.C);
        TemperatureListActivity a = openLastMonth();
        // 3.6 is below the accepted Celsius range, so the keyboard stays open, a warning toast is
        // shown and nothing is saved.
        PopupWindow keyboard = enter(a, 0, "3..6"); // the second dot is not taken: 3.6
        assertEquals("3.6", ((TextView) keyboard.getContentView().findViewById(R.id.txt_show)).getText().toString());
        assertEquals(a.getString(R.string.str_abnormal_temperature_c_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(keyboard.isShowing());
        // A freshly opened list shows row 0 as empty.
        assertEquals("℃", shown(openLastMonth(), 0));
    }

    /**
     * A value stored in Celsius is shown converted: 36.5 × 9/5 + 32 = 97.7, displayed with one
     * decimal, whereas Celsius values show two.
     */
    @Test
    public void valuesAreShownInTheUnitOfTheSetting() {
        setUnit(TemperatureUnit.C);
        enter(openLastMonth(), 0, "365");
        setUnit(TemperatureUnit.F);
        TemperatureListActivity a = openLastMonth();
        assertEquals("97.7℉", shown(a, 0));
        assertEquals("(℉)", new GraphController(a).getGraphData().unit);
        // 50 is under the Fahrenheit range, so the Fahrenheit warning is the one shown.
        enter(a, 1, "50");
        assertEquals(a.getString(R.string.str_abnormal_temperature_f_msg), ShadowToast.getTextOfLatestToast());
    }
}
