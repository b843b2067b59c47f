/*
 * Drives the alarm feature end to end under Robolectric. The settings screen opens the alarm list,
 * and the edit screens save alarms through their OK buttons. Assertions then read what was given
 * to AlarmManager, the notifications posted and the rows shown. Time is pinned by replacing the
 * store's Clock through now(). Each scheduled alarm is fired by passing its saved intent straight
 * to AlarmSettingReceiver. The DatabaseHelper singleton is cleared before each test, so the helper
 * is created again for that test's application.
 */
package jp.co.velmetia.android.lunalunakaigai.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.AlarmSettingActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.AlarmSettingPeriodActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.AlarmSettingShowActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.AlarmSettingUserAnyActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.CalendarDailyActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.SettingActivityForDrawer;
import jp.co.velmetia.android.lunalunakaigai.control.receiver.AlarmSettingReceiver;
import jp.co.velmetia.android.lunalunakaigai.control.service.AlertStore;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.store.base.Clock;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Alarms (issue 13): settings screens, AlarmManager, the receiver; "now" is set through the app's Clock. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void freshDatabase() {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }

    /** month 1-12 */
    private static Date at(int month, int day, int hour, int minute) {
        // The deprecated Date constructor counts years from 1900 and months from 0, hence month -
        // 1; the result is in the default time zone, like the trigger times compared against it.
        return new Date(126, month - 1, day, hour, minute);
    }

    private static void now(final Date date) {
        Clock clock = new Clock() {
            @Override
            public Date now() {
                return date;
            }
        };
        // The replacement Clock copies localeSetting from the current cache object, so only the
        // time changes and the locale setting carries over.
        clock.localeSetting = StoreHolder.getInstance().cache.localeSetting;
        StoreHolder.getInstance().cache = clock;
    }

    /** The alarm screen as the settings screen's alarm row opens it. */
    private static AlarmSettingActivity alarmScreen() {
        SettingActivityForDrawer settings = Robolectric.buildActivity(SettingActivityForDrawer.class).setup().get();
        settings.findViewById(R.id.ll_setting_alarm).performClick();
        // The intent that the alarm row started is replayed into a new AlarmSettingActivity, so
        // the screen opens with the same extras the settings row would give it.
        return Robolectric.buildActivity(AlarmSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks the row-th child of the alert list and returns the intent that click started; in
     * these tests rows 0 and 1 open AlarmSettingPeriodActivity and row 2 opens
     * AlarmSettingUserAnyActivity.
     */
    private static Intent openRow(AlarmSettingActivity screen, int row) {
        ((ViewGroup) screen.findViewById(R.id.list_alert_root)).getChildAt(row).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void pickTime(int hour, int minute) {
        // The picker must be the most recent dialog, so this is called right after the click that
        // opens it; the positive button applies the time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private ScheduledAlarm next() {
        // Returns the earliest alarm still scheduled, or null if there is none; the tests use null
        // to check that an alarm was cancelled or never set.
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    /** Delivers the scheduled alarm's broadcast to the receiver. */
    private void deliver(ScheduledAlarm alarm) {
        // Instead of running the clock forward, the receiver is called directly with the
        // PendingIntent's saved intent, so the test's Clock decides what now is at delivery.
        new AlarmSettingReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
    }

    /**
     * Opens the user alarm row, chooses daily repeat and a time, names the alarm and saves. The
     * result code is passed back to the list screen by hand, so it handles the save as it would on
     * return.
     */
    private AlarmSettingActivity saveDailyAlarm(String name, int hour, int minute) {
        AlarmSettingActivity screen = alarmScreen();
        Intent edit = openRow(screen, 2);
        AlarmSettingUserAnyActivity user = Robolectric.buildActivity(AlarmSettingUserAnyActivity.class, edit).setup().get();
        user.findViewById(R.id.ll_alarm_daily).performClick();
        user.findViewById(R.id.ll_alarm_daily_time).performClick();
        pickTime(hour, minute);
        ((EditText) user.findViewById(R.id.edit_alarm_name)).setText(name);
        user.findViewById(R.id.tv_setting_ok).performClick();
        assertTrue(user.isFinishing());
        shadowOf(screen).receiveResult(edit, shadowOf(user).getResultCode(), null);
        return screen;
    }

    @Test
    public void dailyUserAlarmIsScheduledAtItsNextTime() {
        now(at(6, 20, 8, 0));
        AlarmSettingActivity screen = saveDailyAlarm("Vitamins", 9, 15);
        // With now at 08:00 and a 09:15 alarm, the trigger is 09:15 on the same day, and the saved
        // intent carries that time as a formatted string.
        assertEquals(at(6, 20, 9, 15).getTime(), next().triggerAtTime);
        assertEquals("2026/06/20 09:15", shadowOf(next().operation).getSavedIntent().getStringExtra("alert_date_time"));
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.list_alert_root)).getChildAt(2);
        assertEquals("Vitamins", ((TextView) row.findViewById(R.id.tv_row_title)).getText().toString());
        assertEquals("09:15", ((TextView) row.findViewById(R.id.tv_row_time)).getText().toString());
        // its switch turns it off and cancels the alarm
        row.findViewById(R.id.image_row_enable).performClick();
        assertNull(next());
        // The user alarm is row 2 on screen but item 3 in AlertStore, whose enable flag becomes
        // "0" once the switch is pressed.
        assertEquals("0", new AlertStore(screen).getItem(3).enable);

        // already past today's 07:00: tomorrow
        now(at(6, 20, 8, 0));
        saveDailyAlarm("Vitamins", 7, 0);
        // At 08:00 a 07:00 time has already passed, so the earliest alarm left is 07:00 on the
        // following day.
        assertEquals(at(6, 21, 7, 0).getTime(), next().triggerAtTime);
    }

    @Test
    public void receiverAtDueTimeNotifiesThenPlansNext() {
        now(at(6, 20, 8, 0));
        AlarmSettingActivity screen = saveDailyAlarm("Vitamins", 9, 15);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        now(at(6, 20, 9, 15));
        deliver(next());
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Vitamins", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Cycle Diary reminder", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Delivery at exactly the trigger time posts one notification whose text is the alarm
        // name, and the receiver then schedules the same time one day later.
        assertEquals(at(6, 21, 9, 15).getTime(), next().triggerAtTime);

        // handled a minute late: dropped
        now(at(6, 21, 9, 16));
        deliver(next());
        // The count stays at 1 because the late delivery posts nothing, yet an alarm is still
        // scheduled for the next day, as the delivery below shows.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // pop-up mode starts the show screen; closing its message closes it
        screen.findViewById(R.id.ll_pop_up).performClick();
        now(at(6, 22, 9, 15));
        deliver(next());
        // In pop-up mode the receiver starts AlarmSettingShowActivity from the application context
        // instead of posting, which is why the notification count is still 1 afterwards.
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmSettingShowActivity.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getStringExtra("alarm_message").startsWith("Vitamins\n"));
        AlarmSettingShowActivity shown = Robolectric.buildActivity(AlarmSettingShowActivity.class, show).setup().get();
        assertEquals(show.getStringExtra("alarm_message"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        // The OK click only finishes the show screen once the main looper has run the work it
        // queued.
        ShadowLooper.idleMainLooper();
        assertTrue(shown.isFinishing());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // boot days later re-plans from the new "now"
        now(at(6, 25, 7, 0));
        // A boot broadcast plans from the Clock's current time, so a daily 09:15 alarm after a
        // 07:00 boot falls on the same day.
        new AlarmSettingReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(at(6, 25, 9, 15).getTime(), next().triggerAtTime);
    }

    /**
     * Marks date as a period start with the daily screen's checkbox and asserts the confirming
     * toast, so a refused save fails here rather than in a later check.
     */
    private static void markPeriodStart(String date) {
        CalendarDailyActivity daily = Robolectric.buildActivity(CalendarDailyActivity.class,
                new Intent().putExtra("selectDate", date)).setup().get();
        daily.findViewById(R.id.chk_daily_period).performClick();
        assertEquals("Period start saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void periodAlarmOneDayBeforeFollowsForecast() {
        now(at(6, 8, 10, 0));
        // The two starts are 28 days apart, so the forecast falls 28 days after the second one,
        // two days after the fixed now.
        markPeriodStart("2026/04/15");
        markPeriodStart("2026/05/13");
        // forecast: 2026/06/10; the period alarm's default is "1 day before"
        AlarmSettingActivity screen = alarmScreen();
        AlarmSettingPeriodActivity period = Robolectric.buildActivity(AlarmSettingPeriodActivity.class,
                openRow(screen, 0)).setup().get();
        period.findViewById(R.id.ll_alert_time).performClick();
        pickTime(21, 0);
        period.findViewById(R.id.tv_setting_ok).performClick();
        assertTrue(period.isFinishing());
        // One day before the forecast at the picked 21:00 gives 21:00 on the day after now.
        assertEquals(at(6, 9, 21, 0).getTime(), next().triggerAtTime);

        // a new period today: cycles 28 and 26 give the forecast 2026/07/05
        markPeriodStart("2026/06/08");
        // Saving the new start plans the alarm again at once, with no visit to the alarm screens:
        // one day before the new forecast, at 21:00.
        assertEquals(at(7, 4, 21, 0).getTime(), next().triggerAtTime);

        now(at(7, 4, 21, 0));
        deliver(next());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Delivered at its trigger time, the period alarm's notification text states the forecast
        // and the day offset.
        assertEquals("Expected period start: 1 day before",
                shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void periodAlarmWithNoDayChosenIsRefused() {
        now(at(6, 8, 10, 0));
        AlarmSettingActivity screen = alarmScreen();
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.list_alert_root)).getChildAt(1);
        assertEquals("1  day before", ((TextView) row.findViewById(R.id.tv_row_repeat)).getText().toString());
        AlarmSettingPeriodActivity ovulation = Robolectric.buildActivity(AlarmSettingPeriodActivity.class,
                openRow(screen, 1)).setup().get();
        // Row 1 starts with one day chosen, so clicking that day toggles it off and leaves none.
        // The OK press is then refused with a toast, the screen stays open, item 2 stays disabled
        // and nothing is scheduled.
        ovulation.findViewById(R.id.ll_day_1).performClick();
        ovulation.findViewById(R.id.tv_setting_ok).performClick();
        assertEquals("Select at least one day.", ShadowToast.getTextOfLatestToast());
        assertFalse(ovulation.isFinishing());
        assertEquals("0", new AlertStore(app).getItem(2).enable);
        assertNull(next());
    }
}
