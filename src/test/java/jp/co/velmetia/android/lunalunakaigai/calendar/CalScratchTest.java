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
        System.out.println("moon01=" + R.drawable.monthly_moon01 + " moon02=" + R.drawable.monthly_moon02 + " egg=" + R.drawable.monthly_egg01 + " m03=" + R.drawable.monthly_03 + " easy=" + R.color.calendarEasySlimDateColor + " preg=" + R.color.calendarEasyPregnancyDateColor);
        daily("2026/05/13").findViewById(R.id.chk_daily_period).performClick();
        System.out.println(ShadowToast.getTextOfLatestToast());
        daily("2026/06/10").findViewById(R.id.chk_daily_period).performClick();
        System.out.println(ShadowToast.getTextOfLatestToast());
        ActivityController<CalendarMainActivityForDrawer> c = Robolectric.buildActivity(CalendarMainActivityForDrawer.class).setup();
        CalendarMainActivityForDrawer a = c.get();
        dump(a);
        a.findViewById(R.id.iv_next_calendar).performClick(); dump(a);
        a.findViewById(R.id.iv_next_calendar).performClick(); dump(a);
        a.findViewById(R.id.iv_last_calendar).performClick(); dump(a);
        for (int i = 0; i < 40; i++) a.findViewById(R.id.iv_next_calendar).performClick();
        System.out.println("max " + ((TextView) a.findViewById(R.id.txt_month_part_ym)).getText());
        a.onMenuItemClick(shadowOf(a).getOptionsMenu().findItem(R.id.action_bar_item_help) == null ? null : new org.robolectric.fakes.RoboMenuItem(R.id.popup_menu_item_this_month));
        System.out.println("this month " + ((TextView) a.findViewById(R.id.txt_month_part_ym)).getText());
        for (int i = 0; i < 40; i++) a.findViewById(R.id.iv_last_calendar).performClick();
        System.out.println("min " + ((TextView) a.findViewById(R.id.txt_month_part_ym)).getText());
        shadowOf(a).clickMenuItem(R.id.action_bar_item_overflow);
        android.widget.PopupMenu pm = null;
        System.out.println("latest popup " + org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu());
        CalendarDailyActivity d = daily("2026/06/20");
        shadowOf(d).clickMenuItem(R.id.action_bar_item_overflow);
        System.out.println("latest popup daily " + org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu());
        d.findViewById(R.id.ll_calendar_daily_prev_day).performClick();
        System.out.println("prev " + ((TextView) d.findViewById(R.id.tv_selected_date)).getText());
        d.findViewById(R.id.ll_calendar_daily_next_day).performClick();
        d.findViewById(R.id.ll_calendar_daily_next_day).performClick();
        System.out.println("next " + ((TextView) d.findViewById(R.id.tv_selected_date)).getText() + " enabled " + d.findViewById(R.id.chk_daily_period).isEnabled());
        CalendarDailyActivity old = daily("2026/03/20");
        System.out.println("old bbt enabled " + old.findViewById(R.id.tv_daily_bbt).isEnabled() + " period " + old.findViewById(R.id.chk_daily_period).isEnabled());
    }
}
