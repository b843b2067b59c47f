package jp.co.velmetia.android.lunalunakaigai.top;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.fakes.RoboMenuItem;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValueArray;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController2;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopExplore3Test {
    @Before
    public void fresh() {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }
    static Date daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n);
        return c.getTime();
    }
    static void addStart(int n) {
        PeriodRecord r = new PeriodRecord();
        r.startDate = daysAgo(n);
        ValueArray v = new PeriodController2(RuntimeEnvironment.getApplication()).clearPopupFlags(r);
        System.out.println("add " + n + " -> " + (v == null ? "ok" : v.messageIds[0]));
    }
    static String t(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? "<none>" : String.valueOf(((TextView) v).getText()) + (v.isShown() ? "" : "(hidden)");
    }
    static void vis(Activity a, String n, int id) {
        View v = a.findViewById(id);
        System.out.print(n + "=" + (v == null ? "none" : v.getVisibility() == View.VISIBLE ? "V" : "G") + " ");
    }
    void dumpTop(TopPageActivityForNewUI a) {
        System.out.println("between=" + t(a, R.id.tv_str_between_today_and_next_menses) + " days=" + t(a, R.id.tv_days_between_today_and_next_menses)
            + " next=" + t(a, R.id.tv_next_menses_date) + t(a, R.id.tv_next_menses_day_in_week)
            + " ov=" + t(a, R.id.tv_next_ovulation_date) + t(a, R.id.tv_next_ovulation_day_in_week)
            + " preg=" + t(a, R.id.tv_pregnancy_possible) + " luna=" + t(a, R.id.tv_luna_cafe_text)
            + " err1=" + t(a, R.id.tv_period_cycle_error_content_1));
        vis(a, "insert", R.id.ll_period_insert_card); vis(a, "index", R.id.ll_index_card); vis(a, "err", R.id.ll_error_period_insert_card);
        vis(a, "past", R.id.ll_period_past_error_card); vis(a, "withweek", R.id.ll_error_card_with_week); vis(a, "overweek", R.id.fl_error_card_over_week); vis(a, "cycleerr", R.id.ll_period_cycle_error_card); vis(a, "arrow", R.id.ll_arrow);
        System.out.println();
    }

    @Test
    public void shortCycle() {
        addStart(25);
        addStart(5);
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        dumpTop(a);
        a.findViewById(R.id.fl_forecast_card).performClick();
        TodaysOracleActivity o = Robolectric.buildActivity(TodaysOracleActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        vis(o, "normal", R.id.ll_period_normal); vis(o, "abn", R.id.ll_period_abnormal); System.out.println(" avg=" + t(o, R.id.tv_avg_period_days));
        a.findViewById(R.id.fl_luna_cafe_card).performClick();
        System.out.println("luna -> " + shadowOf(a).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
        ListView dl = (ListView) a.findViewById(R.id.drawer_list);
        System.out.println("drawer count " + dl.getAdapter().getCount());
        shadowOf(dl).performItemClick(1);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("drawer 1 -> " + shadowOf(a).getNextStartedActivity());
        a.onMenuItemClick(new RoboMenuItem(R.id.popup_menu_item_howtouse));
        System.out.println("howto -> " + shadowOf(a).getNextStartedActivity());
        a.onMenuItemClick(new RoboMenuItem(R.id.popup_menu_item_help));
        System.out.println("help -> " + shadowOf(a).getNextStartedActivity());
        a.onMenuItemClick(new RoboMenuItem(R.id.popup_menu_item_setting));
        Intent s = shadowOf(a).getNextStartedActivity();
        System.out.println("setting -> " + s);
        Robolectric.buildActivity(SettingActivityForUpButton.class, s).setup();
    }

    @Test
    public void outOfRange() {
        addStart(70);
        addStart(10);
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        dumpTop(a);
    }

    @Test
    public void overdueWithinWeek() {
        addStart(63);
        addStart(33);
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        dumpTop(a);
    }

    @Test
    public void nearDate() {
        addStart(55);
        addStart(25);
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        dumpTop(a);
    }

    @Test
    public void overWeekLink() {
        addStart(70);
        addStart(40);
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        a.findViewById(R.id.fl_error_card_over_week).performClick();
        System.out.println("overweek -> " + shadowOf(a).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
    }
}
