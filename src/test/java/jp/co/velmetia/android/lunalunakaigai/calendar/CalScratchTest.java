package jp.co.velmetia.android.lunalunakaigai.calendar;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.model.DateCounter;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.store.base.Clock;
import jp.co.velmetia.android.lunalunakaigai.view.calendar.CalendarItemView;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalScratchTest {
    static void cells(View v, List<CalendarItemView> out) {
        if (v instanceof CalendarItemView) out.add((CalendarItemView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) cells(((ViewGroup) v).getChildAt(i), out);
    }
    static void dump(CalendarMainActivityForDrawer a) throws Exception {
        android.widget.ViewFlipper vf = (android.widget.ViewFlipper) a.findViewById(R.id.calendar_month_fliper);
        System.out.println("label " + ((TextView) a.findViewById(R.id.txt_month_part_ym)).getText() + " children " + vf.getChildCount() + " shown " + vf.getDisplayedChild());
        List<CalendarItemView> l = new ArrayList<>(); cells(vf.getCurrentView() != null ? vf.getCurrentView() : vf.getChildAt(0), l);
        java.lang.reflect.Field f = CalendarItemView.class.getDeclaredField("dateDto"); f.setAccessible(true);
        for (CalendarItemView c : l) { DateCounter d = (DateCounter) f.get(c); if (d.mensesStart + d.moonResId + d.heartResId + d.upperLineColor + d.lowerLineColor != 0) System.out.println(DateUtil.formatDate(d.date) + " ms=" + d.mensesStart + " moon=" + d.moonResId + " heart=" + d.heartResId + " up=" + d.upperLineColor + " lo=" + d.lowerLineColor); }
    }
    static CalendarDailyActivity daily(String d) {
        return Robolectric.buildActivity(CalendarDailyActivity.class, new Intent().putExtra("selectDate", d)).setup().get();
    }
    @Test
    public void explore() throws Exception {
        StoreHolder.getInstance().cache = new Clock() { public Date now() { return new Date(126, 5, 20, 10, 0); } };
        CalendarDailyActivity d = daily("2026/06/15");
        for (int f : new int[]{R.id.tv_daily_bw, R.id.tv_daily_bfp}) {
            d.findViewById(f).performClick();
            View keys = shadowOf(d.getApplication()).getLatestPopupWindow().getContentView();
            for (int key : new int[] {R.id.key5, R.id.key5, R.id.keydot, R.id.key5, R.id.keyok}) keys.findViewById(key).performClick();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " text " + ((TextView) d.findViewById(f)).getText());
            d.findViewById(f).performClick();
            keys = shadowOf(d.getApplication()).getLatestPopupWindow().getContentView();
            for (int key : new int[] {R.id.key1, R.id.key5, R.id.key5, R.id.key5, R.id.keyok}) keys.findViewById(key).performClick();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " text " + ((TextView) d.findViewById(f)).getText() + " showing " + shadowOf(d.getApplication()).getLatestPopupWindow().isShowing());
            keys.findViewById(R.id.keycancel).performClick();
        }
        d = daily("2026/06/15");
        System.out.println("bw " + ((TextView) d.findViewById(R.id.tv_daily_bw)).getText() + " bfp " + ((TextView) d.findViewById(R.id.tv_daily_bfp)).getText());
        shadowOf(d).clickMenuItem(R.id.action_bar_item_overflow);
        android.support.v7.widget.PopupMenu popup = org.robolectric.util.ReflectionHelpers.getField(d, "popupMenu");
        System.out.println("popup " + popup);
        popup.getMenu().performIdentifierAction(R.id.popup_menu_item_today, 0);
        System.out.println("today " + ((TextView) d.findViewById(R.id.tv_selected_date)).getText());
        popup.getMenu().performIdentifierAction(R.id.popup_menu_item_help, 0);
        System.out.println("help " + shadowOf(d).getNextStartedActivity());
        popup.getMenu().performIdentifierAction(R.id.popup_menu_item_howtouse, 0);
        System.out.println("howto " + shadowOf(d).getNextStartedActivity());
    }
}
