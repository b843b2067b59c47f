package jp.co.velmetia.android.lunalunakaigai.measure;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HowToUseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TemperatureListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.WeightGraphActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.WeightListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.DataPoint;
import jp.co.velmetia.android.lunalunakaigai.control.model.chart.Graph;
import jp.co.velmetia.android.lunalunakaigai.control.service.GraphController2;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeightListTest {

    private static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4,
            R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};

    private WeightListActivity openFromDrawer() {
        Activity host = Robolectric.buildActivity(TemperatureListActivity.class).setup().get();
        shadowOf(host).getNextStartedActivity();
        DrawerLayout drawer = (DrawerLayout) host.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((ListView) host.findViewById(R.id.drawer_list)).performItemClick(null, 3, 3);
        drawer.closeDrawer(GravityCompat.START, false); // the close animation ends
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WeightListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WeightListActivity.class, started).setup().get();
    }

    private static TextView enter(Activity a, int row, int field, String keys) {
        ListView list = (ListView) a.findViewById(R.id.list_log);
        TextView value = (TextView) list.getChildAt(row).findViewById(field);
        value.performClick();
        View keyboard = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        keyboard.findViewById(R.id.keydel).performClick();
        for (char c : keys.toCharArray()) {
            keyboard.findViewById(c == '.' ? R.id.keydot : KEYS[c - '0']).performClick();
        }
        System.out.println("typed " + ((TextView) keyboard.findViewById(R.id.txt_show)).getText());
        keyboard.findViewById(R.id.keyok).performClick();
        return value;
    }

    @Test
    public void explore() {
        WeightListActivity a = openFromDrawer();
        System.out.println("howto " + shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.iv_last_calendar).performClick();
        ShadowLooper.idleMainLooper();
        TextView w = enter(a, 0, R.id.text_weight_value, "605");
        System.out.println("w " + w.getText() + " toast " + ShadowToast.getTextOfLatestToast());
        TextView f = enter(a, 0, R.id.text_fatpetcent_value, "225");
        System.out.println("f " + f.getText() + " toast " + ShadowToast.getTextOfLatestToast());
        enter(a, 1, R.id.text_weight_value, "61");
        enter(a, 1, R.id.text_fatpetcent_value, "23");
        enter(a, 2, R.id.text_weight_value, "999");
        System.out.println(" toast " + ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.action_bar_item_go_to_graph);
        Intent graph = shadowOf(a).getNextStartedActivity();
        WeightGraphActivity g = Robolectric.buildActivity(WeightGraphActivity.class, graph).setup().get();
        System.out.println("howto " + shadowOf(g).getNextStartedActivity());
        View gv = g.findViewById(R.id.graph_view);
        gv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gv.layout(0, 0, 480, 800);
        gv.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        Graph data = new GraphController2(g).getGraphData();
        for (DataPoint p : data.primarySeries) System.out.println("w " + p.date + " " + p.value);
        for (DataPoint p : data.secondarySeries) System.out.println("f " + p.date + " " + p.value);
        new SettingsController(RuntimeEnvironment.getApplication()).saveProfile(TemperatureUnit.C, WeightUnit.lb);
        a.recreate();
        a.findViewById(R.id.iv_last_calendar).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) a.findViewById(R.id.list_log);
        System.out.println("lb " + ((TextView) list.getChildAt(0).findViewById(R.id.text_weight_value)).getText() + ((TextView) list.getChildAt(0).findViewById(R.id.text_weight_unit)).getText());
        list.getChildAt(0).findViewById(R.id.text_fatpetcent_value).performLongClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dlg " + ((TextView) d.findViewById(R.id.tv_msgdetail)).getText());
        d.findViewById(R.id.tv_confirm_ok).performClick();
        System.out.println(" toast " + ShadowToast.getTextOfLatestToast());
        list = (ListView) a.findViewById(R.id.list_log);
        ShadowLooper.idleMainLooper();
        System.out.println("after w=" + ((TextView) list.getChildAt(0).findViewById(R.id.text_weight_value)).getText() + " f=" + ((TextView) list.getChildAt(0).findViewById(R.id.text_fatpetcent_value)).getText());
    }
}
