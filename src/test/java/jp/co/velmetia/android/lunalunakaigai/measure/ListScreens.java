package jp.co.velmetia.android.lunalunakaigai.measure;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HowToUseActivity;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the temperature and weight list tests do on their screens, as a user would. */
final class ListScreens {

    private static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4,
            R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};

    private ListScreens() {
    }

    /** The app keeps one open database per process: each test gets its own data dir's. */
    static void freshDatabase() {
        DatabaseHelper last = ReflectionHelpers.getStaticField(DatabaseHelper.class, "instance");
        if (last != null) {
            last.close();
        }
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }

    /** Opens a list from another list's drawer item, as a user would, on last month's page. */
    static <T extends Activity> T openLastMonth(Class<? extends Activity> host, int drawerItem, Class<T> list) {
        Activity a = Robolectric.buildActivity(host).setup().get();
        shadowOf(a).clearNextStartedActivities(); // the host list's own first-visit page
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((ListView) a.findViewById(R.id.drawer_list)).performItemClick(null, drawerItem, drawerItem);
        drawer.closeDrawer(GravityCompat.START, false); // the close animation ends
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(list.getName(), started.getComponent().getClassName());
        T opened = Robolectric.buildActivity(list, started).setup().get();
        opened.findViewById(R.id.iv_last_calendar).performClick();
        return opened;
    }

    /** The row the list shows at a position (0 = the month's last day). */
    static View row(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.list_log);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row's value field, types the keys on the numeric keyboard and presses OK; returns the keyboard. */
    static PopupWindow enter(Activity a, int position, int field, String keys) {
        row(a, position).findViewById(field).performClick();
        ShadowLooper.idleMainLooper(); // the list scrolls the row above the keyboard
        PopupWindow keyboard = shadowOf(a.getApplication()).getLatestPopupWindow();
        View v = keyboard.getContentView();
        v.findViewById(R.id.keydel).performClick();
        for (char c : keys.toCharArray()) {
            v.findViewById(c == '.' ? R.id.keydot : KEYS[c - '0']).performClick();
        }
        v.findViewById(R.id.keyok).performClick();
        return keyboard;
    }

    /** Taps the action bar's overflow button, then the item at a position of its menu. */
    static void overflow(Activity a, int position) {
        shadowOf(a).clickMenuItem(R.id.action_bar_item_overflow);
        ((ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, position, position);
    }

    /** The how-to page the screen started shows the given page. */
    static void assertHowTo(Activity a, int page) {
        Intent howTo = shadowOf(a).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), howTo.getComponent().getClassName());
        assertEquals(page, howTo.getIntExtra("howtouseKbn", 0));
        Robolectric.buildActivity(HowToUseActivity.class, howTo).setup();
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
    }
}
