/*
 * Walks a first start of the app: the agree button of PermissionActivity, then
 * PeriodStartDateMainActivity and one of its routes. The routes are two past start dates, one
 * start date plus a cycle length, the web link, or skip. Afterwards the test checks what
 * CycleController reads back from storage. clickOnSetup leaves the main screen in a field, which
 * later steps use to send it results or check that it finished.
 */
package jp.co.velmetia.android.lunalunakaigai.start;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.service.CycleController;
import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the period setup of a first start, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created after the singleton reset, so it reads the same fresh database the screens write to.
     */
    private CycleController cycles;

    @Before
    public void freshDatabase() {
        // the helper is a process-wide singleton: open this test's own database
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        cycles = new CycleController(app);
    }

    /**
     * Keeps the current time of day; a negative n gives a day in the future.
     */
    private static Calendar daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return c;
    }

    private static String text(Calendar c) {
        return DateUtil.formatDate(c.getTime());
    }

    private static void pickDate(Activity a, int field, Calendar c) {
        a.findViewById(field).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog takes a zero-based month, the same as Calendar.MONTH returns.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private PeriodStartDateMainActivity main;

    /** The launcher, agree, then one button of the setup screen; returns the next intent. */
    private Intent clickOnSetup(int button) {
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        p.findViewById(R.id.tv_agree).performClick();
        // The agree click starts the setup screen; its intent is used to build that screen.
        main = Robolectric.buildActivity(PeriodStartDateMainActivity.class, shadowOf(p).getNextStartedActivity())
                .setup().get();
        main.findViewById(button).performClick();
        // The route button's started intent is returned so the caller can build the route screen
        // from it.
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> T fromLauncher(int button, Class<T> screen) {
        return Robolectric.buildActivity(screen, clickOnSetup(button)).setup().get();
    }

    private void assertOpensTopPage(Activity a) {
        assertEquals(TopPageActivityForNewUI.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Each route screen finishes itself after it opens the top page.
        assertTrue(a.isFinishing());
    }

    @Test
    public void twoDatesRouteStoresAndOpensTopPage() {
        PeriodStartDatesActivity a = fromLauncher(R.id.btn_period_start_dates, PeriodStartDatesActivity.class);
        // Starts 5 and 35 days ago are 30 days apart, so the forecast below has an average of 30
        // days and starts from the newest date.
        pickDate(a, R.id.tv_period_start_pre_date, daysAgo(5));
        pickDate(a, R.id.tv_period_start_pre_pre_date, daysAgo(35));
        a.findViewById(R.id.tv_pregnant_hope_type).performClick();
        Dialog hope = ShadowDialog.getLatestDialog();
        hope.findViewById(R.id.btn_pregnancy).performClick();
        hope.findViewById(R.id.tv_setting_ok).performClick();
        assertEquals(a.getString(R.string.str_pregnant_hope_item_pregnancy),
                ((TextView) a.findViewById(R.id.tv_pregnant_hope_type)).getText().toString());
        a.findViewById(R.id.tv_ok).performClick();
        assertOpensTopPage(a);
        // The main screen started the route for a result; sending RESULT_OK back makes it finish
        // too.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());

        List<Schedule> periods = cycles.getAllPeriods();
        assertEquals(2, periods.size());
        assertEquals(text(daysAgo(5)), DateUtil.formatDate(periods.get(0).start)); // newest first
        assertEquals(text(daysAgo(35)), DateUtil.formatDate(periods.get(1).start));
        Period forecast = cycles.loadStore().getPeriod();
        assertEquals(30, forecast.avgPeriodDays);
        assertEquals(text(daysAgo(5)), DateUtil.formatDate(forecast.startDate));
        assertTrue(cycles.isPregnantHopeType());
    }

    @Test
    public void cycleRouteStoresAndOpensTopPage() {
        PeriodStartDateCycleActivity a = fromLauncher(R.id.btn_period_start_date_cycle, PeriodStartDateCycleActivity.class);
        pickDate(a, R.id.tv_period_start_pre_date, daysAgo(10));
        a.findViewById(R.id.tv_period_start_cycle).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView items = choice.findViewById(R.id.list_items);
        assertEquals(22, items.getCount()); // 24..45 days
        // Position 8 of a list that begins at 24 days selects 24 + 8 = 32 days.
        items.performItemClick(null, 8, 8);
        choice.findViewById(R.id.tv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("32" + a.getString(R.string.str_period_start_cycle_day),
                ((TextView) a.findViewById(R.id.tv_period_start_cycle)).getText().toString());
        a.findViewById(R.id.tv_ok).performClick();
        assertOpensTopPage(a);

        List<Schedule> periods = cycles.getAllPeriods();
        assertEquals(1, periods.size());
        assertEquals(text(daysAgo(10)), DateUtil.formatDate(periods.get(0).start));
        assertEquals(32, cycles.getStartCycle());
        Period forecast = cycles.loadStore().getPeriod();
        assertEquals(32, forecast.avgPeriodDays);
        // The forecast end is the start 10 days ago plus 32 days, which is 22 days ahead,
        // daysAgo(-22).
        assertEquals(text(daysAgo(-22)), DateUtil.formatDate(forecast.endDate));
    }

    @Test
    public void badDatesRefusedWithTheirMessage() {
        PeriodStartDateCycleActivity c = fromLauncher(R.id.btn_period_start_date_cycle, PeriodStartDateCycleActivity.class);
        // OK with no date picked gives the missing-date message. A start 3 days ahead then gives
        // the future-day message.
        c.findViewById(R.id.tv_ok).performClick();
        assertEquals(c.getString(R.string.str_prev_period_date_noinput_msg), ShadowToast.getTextOfLatestToast());
        pickDate(c, R.id.tv_period_start_pre_date, daysAgo(-3));
        c.findViewById(R.id.tv_ok).performClick();
        assertEquals(c.getString(R.string.str_prev_period_date_futureday_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());

        // The two-dates screen is built directly, without going through the launcher.
        PeriodStartDatesActivity d = Robolectric.buildActivity(PeriodStartDatesActivity.class).setup().get();
        pickDate(d, R.id.tv_period_start_pre_date, daysAgo(5));
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals(d.getString(R.string.str_prev_prev_period_date_noinput_msg), ShadowToast.getTextOfLatestToast());
        // The same day for both starts is refused with the range message.
        pickDate(d, R.id.tv_period_start_pre_pre_date, daysAgo(5));
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals(d.getString(R.string.str_prev_prev_period_date_rang_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());
        assertNull(shadowOf(d).getNextStartedActivity());
        // None of the refused attempts stored a period.
        assertTrue(cycles.getAllPeriods().isEmpty());
    }

    @Test
    public void webSkipAndSecondStart() {
        // The web button starts a browser view on the start-page URL resource.
        Intent web = clickOnSetup(R.id.btn_forweb);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(main.getString(R.string.str_web_url_start_lnln), web.getDataString());
        main.findViewById(R.id.ll_skip).performClick();
        assertOpensTopPage(main);
        // not yet on the top page: a restart still asks for the periods
        assertEquals(PeriodStartDateMainActivity.class.getName(), StartTest.launch(0));
        // Building the top page once is what changes the launch target from the setup screen to
        // the top page.
        Robolectric.buildActivity(TopPageActivityForNewUI.class).setup();
        assertEquals(TopPageActivityForNewUI.class.getName(), StartTest.launch(0));
    }
}
