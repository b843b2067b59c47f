/*
 * Robolectric tests of the top page and the screens it opens: the forecast and overdue states
 * worked out from stored period starts, quick period entry through a date picker, the first-start
 * tutorial and no-data dialog, tutorial paging, index detail paging with notices for each page,
 * the rotating text ad card, and analytics counting of a card tap. Each test stores its period
 * starts before it builds the top page, because the assertions read what the page shows straight
 * after setup. AdsAnalyticsTest reuses the static helpers periods, top and page.
 */
package jp.co.velmetia.android.lunalunakaigai.top;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.IndexDetailActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PeriodStartDateMainActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PermissionActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TodaysOracleActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TutorialActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.UrlWebActivityForUpButton;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodListController;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;
import jp.co.velmetia.android.lunalunakaigai.view.IndexDetailPagerAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopPageTest {

    @Before
    public void freshDatabase() {
        // The helper is a process-wide singleton; each test has its own data dir.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }

    /**
     * Returns now shifted by whole days, keeping the current time of day. A negative offset goes
     * into the past, so day(-40) is 40 days ago.
     */
    static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    /** Stores period starts the way the app's period screens do, oldest first. */
    static void periods(int... daysAgo) {
        // Each start goes through PeriodListController.addPeriodStart, the same path the app uses.
        // A non-null return counts as a rejection and fails the test at once.
        for (int d : daysAgo) {
            PeriodRecord r = new PeriodRecord();
            r.startDate = day(-d).getTime();
            assertNull(new PeriodListController(RuntimeEnvironment.getApplication()).addPeriodStart(r));
        }
    }

    static TopPageActivityForNewUI top() {
        return Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
    }

    /**
     * Casts to TextView, so the id must name a text view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown. INVISIBLE and GONE both count as hidden.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Works on the most recent dialog, so it must run straight after a click that opens a
     * DatePickerDialog. Idling the looper runs the work posted by the positive button before the
     * caller asserts.
     */
    static void pickDate(Calendar c) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void forecastFromTwoStoredPeriodsAndTodaysOracle() {
        // Starts 40 and 10 days ago give a 30-day cycle. The next start is 30 - 10 = 20 days
        // ahead, and ovulation is 14 days before that, 20 - 14 = 6 days from now.
        periods(40, 10);
        TopPageActivityForNewUI a = top();
        Calendar next = day(20);
        Calendar ovulation = day(6);
        // The expected strings use Locale.US, so the page has to print month/day and the weekday
        // abbreviation in that form.
        SimpleDateFormat md = new SimpleDateFormat("MM/dd", Locale.US);
        SimpleDateFormat wd = new SimpleDateFormat("(EEE)", Locale.US);

        assertEquals(a.getString(R.string.str_between_next_menses), text(a, R.id.tv_str_between_today_and_next_menses));
        assertEquals("20", text(a, R.id.tv_days_between_today_and_next_menses));
        assertEquals(md.format(next.getTime()), text(a, R.id.tv_next_menses_date));
        assertEquals(wd.format(next.getTime()), text(a, R.id.tv_next_menses_day_in_week));
        assertEquals(md.format(ovulation.getTime()), text(a, R.id.tv_next_ovulation_date));
        assertEquals(wd.format(ovulation.getTime()), text(a, R.id.tv_next_ovulation_day_in_week));
        assertTrue(shown(a, R.id.ll_index_card));
        assertFalse(shown(a, R.id.ll_period_insert_card));
        assertFalse(shown(a, R.id.ll_error_period_insert_card));

        a.findViewById(R.id.fl_forecast_card).performClick();
        TodaysOracleActivity o = Robolectric.buildActivity(TodaysOracleActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(md.format(next.getTime()), text(o, R.id.tv_next_menses_date));
        // The oracle screen reports the single 30-day cycle as the average.
        assertEquals("30", text(o, R.id.tv_avg_period_days));
        assertTrue(shown(o, R.id.ll_period_normal));
        assertFalse(shown(o, R.id.ll_period_abnormal));
    }

    @Test
    public void overdueState() {
        // Starts 70 and 40 days ago give a 30-day cycle. The next start was due 40 - 30 = 10 days
        // ago, so the page shows an overdue count of 10.
        periods(70, 40);
        TopPageActivityForNewUI a = top();
        assertEquals(a.getString(R.string.str_over_next_menses), text(a, R.id.tv_str_between_today_and_next_menses));
        assertEquals("10", text(a, R.id.tv_days_between_today_and_next_menses));
        assertFalse(shown(a, R.id.ll_index_card));
        assertTrue(shown(a, R.id.ll_error_period_insert_card));
        // More than 7 days overdue: the over-week notice replaces the within-week one.
        assertTrue(shown(a, R.id.fl_error_card_over_week));
        assertFalse(shown(a, R.id.ll_error_card_with_week));
    }

    @Test
    public void quickPeriodEntryNearTheExpectedDate() {
        // Starts 55 and 25 days ago give a 30-day cycle, so the next start is 5 days ahead. The
        // page prints it as two digits, "05", and that is close enough to show the insert card.
        periods(55, 25);
        ActivityController<TopPageActivityForNewUI> page =
                Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup();
        TopPageActivityForNewUI a = page.get();
        assertEquals("05", text(a, R.id.tv_days_between_today_and_next_menses));
        assertTrue(shown(a, R.id.ll_period_insert_card));

        a.findViewById(R.id.fl_period_insert).performClick();
        // A date two days ahead is refused with the future-day toast. The countdown stays at "05"
        // and the card is disabled until the screen is left.
        pickDate(day(2));
        assertEquals(a.getString(R.string.str_peroid_start_futureday_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("05", text(a, R.id.tv_days_between_today_and_next_menses));
        assertFalse(a.findViewById(R.id.fl_period_insert).isEnabled());

        // Another screen and back: the card takes a date again.
        page.pause().stop().restart().start().resume();
        assertTrue(a.findViewById(R.id.fl_period_insert).isEnabled());
        a.findViewById(R.id.fl_period_insert).performClick();
        pickDate(day(-1));
        assertEquals(a.getString(R.string.str_toast_add_menses_start), ShadowToast.getTextOfLatestToast());
        // Cycles of 30 and 24 days average 27, counted from yesterday's start.
        assertEquals("26", text(a, R.id.tv_days_between_today_and_next_menses));
        // Once a start is recorded and 26 days remain, the insert card is hidden again.
        assertFalse(shown(a, R.id.ll_period_insert_card));
    }

    @Test
    public void firstStartShowsNoDataDialogOnceAndTutorialOnce() {
        // With no stored periods, the first setup starts the tutorial and shows the no-data
        // dialog. Its confirm button opens the period start entry screen.
        TopPageActivityForNewUI a = top();
        assertEquals(TutorialActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Dialog noData = ShadowDialog.getLatestDialog();
        assertTrue(noData.isShowing());
        noData.findViewById(R.id.tv_confirm_edit).performClick();
        assertEquals(PeriodStartDateMainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A second top page must show no new dialog, so the latest dialog is still the first one,
        // and it must start no tutorial.
        TopPageActivityForNewUI again = top();
        assertSame(noData, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void tutorialPageFlow() {
        TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class, new Intent()).setup().get();
        ViewPager pager = (ViewPager) t.findViewById(R.id.vp_tutorial_content);
        // There are six pages, so five right-arrow taps reach the last index, 5. On that page the
        // indicator is hidden and the move-to-top control is shown.
        assertEquals(6, pager.getAdapter().getCount());
        for (int i = 1; i <= 5; i++) {
            page(pager).findViewById(R.id.iv_tutorial_arrow_right).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        assertFalse(shown(t, R.id.ll_index_page_indicator));
        assertTrue(shown(t, R.id.fl_move_to_top));
        // Going back one page to index 4 brings the indicator back.
        page(pager).findViewById(R.id.iv_tutorial_arrow_left).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(shown(t, R.id.ll_index_page_indicator));

        // The close button starts the top page and finishes the tutorial.
        page(pager).findViewById(R.id.iv_tutorial_close_button).performClick();
        assertEquals(TopPageActivityForNewUI.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        assertTrue(t.isFinishing());
    }

    /** The page view the pager shows now. */
    static View page(ViewPager pager) {
        // ViewPager keeps neighbouring pages as children too, so child order cannot say which page
        // is current. The private position field of each child's layout params is compared with
        // the current item instead. If no attached child matches, the test fails with an
        // AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            int position = ReflectionHelpers.getField(v.getLayoutParams(), "position");
            if (position == pager.getCurrentItem()) {
                return v;
            }
        }
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    @Test
    public void indexDetailFromTheSkinCard() {
        periods(40, 10);
        TopPageActivityForNewUI a = top();
        // The skin stage text is read on the top page so the detail page can be checked against
        // it.
        String skinLevel = text(a, R.id.tv_index_skin_stage_text);
        a.findViewById(R.id.fl_index_skin_card).performClick();
        IndexDetailActivity d = Robolectric.buildActivity(IndexDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) d.findViewById(R.id.vp_index_content);

        // The skin card opens index 1, with diet before it and body after it. Pages 0 to 3 are
        // therefore diet, skin, body and beauty.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(d.getString(R.string.str_skin_status_title), text(d, R.id.tv_index_indextype));
        assertEquals(d.getString(R.string.str_diet_status_abbreviation), text(d, R.id.tv_index_prev_index));
        assertEquals(d.getString(R.string.str_body_status_abbreviation), text(d, R.id.tv_index_next_index));
        assertEquals(skinLevel, ((TextView) page(pager).findViewById(R.id.tv_indexStage_detail)).getText().toString());

        // Each page with a banner shows a notice of its own key; the skin page has none.
        IndexDetailPagerAdapter pages = (IndexDetailPagerAdapter) pager.getAdapter();
        // Clearing earlier starts lets the later null check see only what the beauty banner tap
        // starts.
        shadowOf(d).clearNextStartedActivities();
        assertEquals("Diet tips for this stage", notice(pages.getPage(0)).getText().toString());
        assertEquals("Gentle stretches for your body", notice(pages.getPage(2)).getText().toString());

        // Two next taps move from 1 to 3. On the last page the next control is hidden.
        d.findViewById(R.id.ll_index_next_index).performClick();
        d.findViewById(R.id.ll_index_next_index).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(d.getString(R.string.str_beauty_status_title), text(d, R.id.tv_index_indextype));
        assertFalse(shown(d, R.id.ll_index_next_index));
        // A notice with no link hides its arrow and opens nothing.
        assertEquals("Beauty notes are updated every week", notice(pages.getPage(3)).getText().toString());
        assertEquals(View.GONE, pages.getPage(3).findViewById(R.id.img_index_detail_notify_lead_arrow).getVisibility());
        pages.getPage(3).findViewById(R.id.ll_index_detail_csv_banner).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());

        // One previous tap returns to the body page, index 2, whose notice has a link that opens
        // the browser.
        d.findViewById(R.id.ll_index_prev_index).performClick();
        ShadowLooper.idleMainLooper();
        pages.getPage(2).findViewById(R.id.ll_index_detail_csv_banner).performClick();
        Intent browser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://127.0.0.1:8080/notice/body"));
    }

    static TextView notice(View page) {
        return (TextView) page.findViewById(R.id.tv_index_detail_csv_msg_content);
    }

    @Test
    public void textAdCardRotatesNoticesAndOpensTheirLinks() {
        periods(40, 10);
        TopPageActivityForNewUI a = top();
        shadowOf(a).clearNextStartedActivities();
        boolean inApp = false;
        boolean browser = false;
        // The card picks one of the top page's two notices at random every 10 seconds.
        for (int tick = 0; tick < 60 && !(inApp && browser); tick++) {
            a.findViewById(R.id.fl_text_ad_card).performClick();
            Intent opened = shadowOf(a).getNextStartedActivity();
            // The text now showing decides which destination to expect: the weight notice opens in
            // the in-app web screen with a LINK_URL extra, and the shop notice goes out through
            // ACTION_VIEW.
            if (text(a, R.id.tv_text_ad_text).equals("New: track your weight on the calendar")) {
                assertEquals(UrlWebActivityForUpButton.class.getName(), opened.getComponent().getClassName());
                assertEquals("http://127.0.0.1:8080/notice/weight", opened.getStringExtra("LINK_URL"));
                inApp = true;
            } else {
                assertEquals("Our shop has a spring sale", text(a, R.id.tv_text_ad_text));
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertTrue(opened.getDataString().startsWith("http://127.0.0.1:8080/notice/shop"));
                browser = true;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        }
        assertTrue(inApp && browser);
    }

    @Test
    public void indexCardTapIsCountedOnce() throws Exception {
        periods(40, 10);
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Agreeing turns analytics on. Comparing the counts before and after means hits from
        // earlier screens do not matter, and the tap must add exactly one.
        p.findViewById(R.id.tv_agree).performClick();
        Tracker tracker = GoogleAnalytics.getInstance(p).getTracker(p.getString(R.string.google_analytics_account));
        String label = p.getString(R.string.analytics_item_top_skin_index);
        int before = hits(tracker, label);
        top().findViewById(R.id.fl_index_skin_card).performClick();
        Thread.sleep(300);
        assertEquals(before + 1, hits(tracker, label));
    }

    /**
     * Counts the sent hits whose event label parameter "&el" equals the given label. Hits with no
     * label never match.
     */
    static int hits(Tracker tracker, String label) {
        int n = 0;
        for (Map<String, String> hit : tracker.getSentHits()) {
            if (label.equals(hit.get("&el"))) {
                n++;
            }
        }
        return n;
    }
}
