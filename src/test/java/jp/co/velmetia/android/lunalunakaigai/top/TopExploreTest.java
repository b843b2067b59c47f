package jp.co.velmetia.android.lunalunakaigai.top;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.IconIntroductionDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValueArray;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController2;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopExploreTest {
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
            + " preg=" + t(a, R.id.tv_pregnancy_possible) + " skin=" + t(a, R.id.tv_index_skin_stage_text)
            + " diet=" + t(a, R.id.tv_index_diet_stage_text)
            + " luna=" + t(a, R.id.tv_luna_cafe_text) + " textad=" + t(a, R.id.tv_text_ad_text));
        vis(a, "insert", R.id.ll_period_insert_card); vis(a, "index", R.id.ll_index_card); vis(a, "err", R.id.ll_error_period_insert_card);
        vis(a, "past", R.id.ll_period_past_error_card); vis(a, "cycleerr", R.id.ll_period_cycle_error_card); vis(a, "enq", R.id.ll_ads_enquate_frame);
        System.out.println();
    }

    @Test
    public void normal() {
        addStart(40);
        addStart(10);
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        dumpTop(a);
        System.out.println("next activity " + shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.fl_forecast_card).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println("forecast -> " + i);
        TodaysOracleActivity o = Robolectric.buildActivity(TodaysOracleActivity.class, i).setup().get();
        System.out.println("oracle next=" + t(o, R.id.tv_next_menses_date) + t(o, R.id.tv_next_menses_day) + " ov=" + t(o, R.id.tv_next_ovulation_date)
            + " avg=" + t(o, R.id.tv_avg_period_days) + " high=" + t(o, R.id.tv_stage_content_high) + " low=" + t(o, R.id.tv_stage_content_low));
        vis(o, "normal", R.id.ll_period_normal); vis(o, "abn", R.id.ll_period_abnormal); System.out.println();
        a.findViewById(R.id.fl_index_skin_card).performClick();
        i = shadowOf(a).getNextStartedActivity();
        System.out.println("skin -> " + i + " " + i.getExtras());
        IndexDetailActivity d = Robolectric.buildActivity(IndexDetailActivity.class, i).setup().get();
        ViewPager p = (ViewPager) d.findViewById(R.id.vp_index_content);
        System.out.println("page " + p.getCurrentItem() + " title=" + t(d, R.id.tv_index_indextype) + " prev=" + t(d, R.id.tv_index_prev_index) + " next=" + t(d, R.id.tv_index_next_index));
        View pg = p.getChildAt(0);
        for (int k = 0; k < p.getChildCount(); k++) {
            View c = p.getChildAt(k);
            TextView ad = c.findViewById(R.id.tv_index_detail_tbc_ad_title);
            System.out.println(" child " + k + " stage=" + ((TextView) c.findViewById(R.id.tv_indexStage_detail)).getText() + " ad=" + (ad == null ? "-" : ad.getText()));
        }
        d.findViewById(R.id.ll_index_next_index).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("page " + p.getCurrentItem() + " title=" + t(d, R.id.tv_index_indextype) + " prev=" + t(d, R.id.tv_index_prev_index) + " next=" + t(d, R.id.tv_index_next_index));
        d.findViewById(R.id.ll_index_next_index).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("page " + p.getCurrentItem() + " title=" + t(d, R.id.tv_index_indextype) + " prev=" + t(d, R.id.tv_index_prev_index) + " next=" + t(d, R.id.tv_index_next_index));
        vis(d, "nextbtn", R.id.ll_index_next_index); System.out.println();
        // top popup menu / action bar
        shadowOf(a).clickMenuItem(R.id.action_bar_item_calendar);
        System.out.println("calendar -> " + shadowOf(a).getNextStartedActivity());
        // quick entry: invalid future date
        a.findViewById(R.id.fl_period_insert).performClick();
        System.out.println("dialog " + ShadowDialog.getLatestDialog());
    }

    @Test
    public void overdue() {
        addStart(70);
        addStart(40);
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        dumpTop(a);
        a.findViewById(R.id.fl_error_period_insert).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + dlg + " showing " + dlg.isShowing());
        android.app.DatePickerDialog dp = (android.app.DatePickerDialog) dlg;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 3);
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        dp.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("toast future " + ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.fl_error_period_insert).performClick();
        dp = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        dp.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("toast ok " + ShadowToast.getTextOfLatestToast());
        dumpTop(a);
    }

    @Test
    public void nodata() {
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        dumpTop(a);
        System.out.println("dialog " + ShadowDialog.getLatestDialog());
        Intent tut = shadowOf(a).getNextStartedActivity();
        System.out.println("tut " + tut);
        TutorialActivity ta = Robolectric.buildActivity(TutorialActivity.class, tut).setup().get();
        ViewPager vp = (ViewPager) ta.findViewById(R.id.vp_tutorial_content);
        System.out.println("tut count " + vp.getAdapter().getCount() + " cur " + vp.getCurrentItem() + " children " + vp.getChildCount());
        for (int k = 0; k < 5; k++) {
            View page = findPage(vp, vp.getCurrentItem());
            page.findViewById(R.id.iv_tutorial_arrow_right).performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("cur " + vp.getCurrentItem());
        }
        vis(ta, "ind", R.id.ll_index_page_indicator); vis(ta, "top", R.id.fl_move_to_top); System.out.println();
        findPage(vp, 5).findViewById(R.id.iv_tutorial_arrow_left).performClick();
        System.out.println("cur " + vp.getCurrentItem());
        ta.findViewById(R.id.fl_move_to_top).performClick();
        System.out.println("use now -> " + shadowOf(ta).getNextStartedActivity() + " finishing " + ta.isFinishing());
        for (int k = 2; k <= 7; k++) {
            Intent h = new Intent(RuntimeEnvironment.getApplication(), HowToUseActivity.class).putExtra("howtouseKbn", k);
            HowToUseActivity hu = Robolectric.buildActivity(HowToUseActivity.class, h).setup().get();
            System.out.println("howto " + k + " ok " + hu.findViewById(R.id.fl_how_to_use));
        }
        for (int k = 0; k <= 2; k++) {
            IconIntroductionDialog dd = new IconIntroductionDialog(a, k);
            dd.show();
            System.out.println("icon " + k + " title " + ((TextView) dd.findViewById(R.id.tv_dialog_title)).getText());
            dd.findViewById(R.id.tv_icon_introduction_close).performClick();
            System.out.println(" showing " + dd.isShowing());
        }
    }
    static View findPage(ViewPager vp, int pos) {
        for (int k = 0; k < vp.getChildCount(); k++) {
            View c = vp.getChildAt(k);
            android.support.v4.view.ViewPager.LayoutParams lp = (ViewPager.LayoutParams) c.getLayoutParams();
            try { java.lang.reflect.Field f = ViewPager.LayoutParams.class.getDeclaredField("position"); f.setAccessible(true); if (f.getInt(lp) == pos) return c; } catch (Exception e) { throw new RuntimeException(e); }
        }
        return null;
    }
}
