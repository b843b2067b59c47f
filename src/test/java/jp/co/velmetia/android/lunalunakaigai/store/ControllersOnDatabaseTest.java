/*
 * Calls the app's controllers directly, in the order the screens would, against the database that
 * DatabaseHelper creates for each test's fresh application, and checks the stored results. Two
 * helpers replay the daily screen's period-start and period-end check boxes. Each asks
 * PeriodController for a code, then performs the save or delete that the code selects, so the
 * tests pin both the codes and the resulting period list. Dates are counted from today at
 * midnight, so the expected strings hold on whatever day the tests run. The unit test switches the
 * stored units through SettingsController and reads the same rows back converted.
 */
package jp.co.velmetia.android.lunalunakaigai.store;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.model.DailyRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.Record;
import jp.co.velmetia.android.lunalunakaigai.control.model.TemperatureRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.WeightRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValidationErrors;
import jp.co.velmetia.android.lunalunakaigai.control.service.AlertStore;
import jp.co.velmetia.android.lunalunakaigai.control.service.CycleController;
import jp.co.velmetia.android.lunalunakaigai.control.service.MemoStore;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController;
import jp.co.velmetia.android.lunalunakaigai.control.service.WeightListController;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.control.service.StageController;
import jp.co.velmetia.android.lunalunakaigai.control.service.TemperatureController;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;
import jp.co.velmetia.android.lunalunakaigai.data.model.Memo;
import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: the controllers, called as the daily, first-run, record, memo and alarm screens call them,
 * on the SQLite database DatabaseHelper creates. (The period list's controller is driven by the
 * period list screen tests.)
 */
@RunWith(RobolectricTestRunner.class)
public class ControllersOnDatabaseTest {

    /**
     * Both fields are reassigned before each test, after the database reset.
     */
    private Application app;
    private PeriodController daily;

    @Before
    public void freshDatabase() throws Exception {
        // DatabaseHelper is a process-wide singleton: drop it so this test gets the fresh app's database.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        daily = new PeriodController(app);
    }

    /**
     * Formatting and then parsing drops the time of day, so every date is a midnight; a negative
     * count gives a day in the future.
     */
    private static Date ago(int days) {
        return DateUtil.shiftByDays(DateUtil.parseDate(DateUtil.formatDate(new Date())), -days);
    }

    /**
     * The same date as a key string, used both for lookups and in the expected texts.
     */
    private static String day(int daysAgo) {
        return DateUtil.formatDate(ago(daysAgo));
    }

    /** The daily screen's period-start check box, as CalendarDailyActivity handles it. */
    private int tapStart(int daysAgo) {
        Date date = ago(daysAgo);
        Schedule period = daily.getPeriodByKey(day(daysAgo));
        DailyRecord record = daily.loadDayInfo(date);
        // Only codes 41, 43 and 44 write anything; any other code is returned with nothing
        // changed.
        int code = daily.checkPeriodStartInput(date, period, record.isPeriodStart(), record.isPeriodEnd());
        if (code == 41) {
            daily.deletePeriod(date);
        } else if (code == 43) {
            // savePeriodRange receives the tapped date, then the found period's end, then its
            // start.
            daily.savePeriodRange(date, period.end, period.start);
        } else if (code == 44) {
            period = new Schedule();
            period.start = date;
            daily.savePeriodEntry(period);
        }
        return code;
    }

    /** The daily screen's period-end check box. */
    private int tapEnd(int daysAgo) {
        Date date = ago(daysAgo);
        Schedule period = daily.getPeriodByKey(day(daysAgo));
        DailyRecord record = daily.loadDayInfo(date);
        // The preceding period is looked up only when this day starts a period with no end yet;
        // otherwise it stays null.
        Schedule preceding = record.isPeriodStart() && period.end == null
                ? daily.findLatestPeriod(DateUtil.formatDate(period.start)) : null;
        // Code 51 extends the preceding period to this date, 52 clears the found period's end, and
        // 53 sets that end to this date; other codes write nothing.
        int code = daily.checkPeriodEndInput(date, period, preceding, record.isPeriodStart(), record.isPeriodEnd());
        if (code == 51) {
            daily.updatePeriodRange(preceding.start, date);
        } else if (code == 52) {
            daily.savePeriod(period.start, null);
        } else if (code == 53) {
            daily.savePeriod(period.start, date);
        }
        return code;
    }

    /**
     * Lists every stored period as start-end pairs, newest first as the assertions show; an open
     * period prints nothing after its dash.
     */
    private String periods() {
        StringBuilder text = new StringBuilder();
        for (Schedule s : new CycleController(app).getAllPeriods()) {
            text.append(DateUtil.formatDate(s.start)).append('-').append(DateUtil.formatDate(s.end)).append(' ');
        }
        return text.toString().trim();
    }

    /**
     * The stored forecast, which is null before any period dates are saved.
     */
    private Period forecast() {
        return daily.loadStore().getPeriod();
    }

    @Test
    public void dailyPeriodMarksReturnTheirCodesAndChangeThePeriods() {
        // Starts 60 and 30 days ago, then an end 25 days ago closes the newer period, giving 30-25
        // and an open 60.
        assertEquals(44, tapStart(60));
        assertEquals(44, tapStart(30));
        assertEquals(53, tapEnd(25));
        assertEquals(day(30) + "-" + day(25) + " " + day(60) + "-", periods());
        // A start 27 days ago, inside 30-25, splits it: 27-25 keeps the end and 30 is left open.
        assertEquals(43, tapStart(27));
        assertEquals(day(27) + "-" + day(25) + " " + day(30) + "- " + day(60) + "-", periods());
        // Two days ahead returns 6 and writes nothing, so the next end tap still finds 27-25.
        assertEquals(6, tapStart(-2));
        // The end tap on 25 clears that end (52); the end tap on 27, an open start, finds the
        // period from 30 and extends it to 27 (51), leaving 30-27.
        assertEquals(52, tapEnd(25));
        assertEquals(51, tapEnd(27));
        assertEquals(day(30) + "-" + day(27) + " " + day(60) + "-", periods());
        // The cycle is 30 days, the gap between the starts 60 and 30 days ago.
        assertEquals(30, forecast().avgPeriodDays);
        // Tapping the start 30 days ago deletes that whole period.
        assertEquals(41, tapStart(30));
        assertEquals(day(60) + "-", periods());
    }

    @Test
    public void firstRunDatesAreCheckedAndSetTheForecast() {
        CycleController cycle = new CycleController(app);
        // The first message id names the first problem found: no previous date, a previous date
        // without the one before it, a future previous date, then an earlier date that is not
        // earlier.
        assertEquals(R.string.str_prev_period_date_noinput_msg, cycle.savePeriodDates(null, null, null, null).messageIds[0]);
        assertEquals(R.string.str_prev_prev_period_date_noinput_msg, cycle.savePeriodDates(null, ago(10), null, null).messageIds[0]);
        assertEquals(R.string.str_prev_period_date_futureday_msg, cycle.savePeriodDates(null, ago(-1), ago(20), null).messageIds[0]);
        assertEquals(R.string.str_prev_prev_period_date_rang_msg, cycle.savePeriodDates(null, ago(10), ago(5), null).messageIds[0]);
        assertNull(forecast());

        // Starts 40 and 12 days ago give a 28-day cycle; the forecast starts at the latest start
        // and ends 28 days later, 16 days ahead; a null result means no errors.
        assertNull(cycle.savePeriodDates(null, ago(12), ago(40), null));
        assertEquals(28, forecast().avgPeriodDays);
        assertEquals(day(12), DateUtil.formatDate(forecast().startDate));
        assertEquals(day(-16), DateUtil.formatDate(forecast().endDate));

        // A given cycle length holds while only one period is stored; a second period drops it.
        daily.deletePeriod(ago(12));
        daily.deletePeriod(ago(40));
        // With one start 5 days ago and a given 35-day cycle, the forecast ends 30 days ahead; a
        // start added 33 days ago resets the stored cycle to 0, and the 28-day gap moves the end
        // to 23 days ahead.
        assertNull(cycle.savePeriodDates(null, ago(5), null, 35));
        assertEquals(35, cycle.getStartCycle());
        assertEquals(day(-30), DateUtil.formatDate(forecast().endDate));
        assertEquals(44, tapStart(33));
        assertEquals(0, cycle.getStartCycle());
        assertEquals(day(-23), DateUtil.formatDate(forecast().endDate));
    }

    @Test
    public void temperatureWeightAndFatAreSavedDeletedAndShownInTheCurrentUnit() {
        SettingsController settings = new SettingsController(app);
        // Inputs are typed without a decimal point: "365" becomes 36.5, "605" becomes 60.5 and
        // "225" becomes 22.5, as the read-back shows.
        settings.saveProfile(TemperatureUnit.C, WeightUnit.kg);
        TemperatureRecord bbt = new TemperatureRecord();
        bbt.date = day(0);
        bbt.unit = daily.getTemperatureUnit();
        bbt.value = daily.formatMark("365");
        WeightRecord weight = new WeightRecord();
        weight.date = day(0);
        weight.unit = daily.getWeightUnit();
        weight.weight = daily.formatMeasure("605");
        WeightRecord fat = new WeightRecord();
        fat.date = day(0);
        fat.fatPercent = daily.formatPair("225");
        assertTrue(daily.updateEntry(bbt) && daily.updateMeasure(weight) && daily.updateDetail(fat));
        DailyRecord record = daily.loadDayInfo(ago(0));
        assertEquals("36.5 60.5 22.5", record.getBbt() + " " + record.getWeight() + " " + record.getFat());

        // After switching to Fahrenheit and pounds, the same rows read converted (36.5 °C is 97.7
        // °F, 60.5 kg is 133.38 lb), the fat percentage is unchanged, and both list controllers
        // show the same values.
        settings.saveProfile(TemperatureUnit.F, WeightUnit.lb);
        record = daily.loadDayInfo(ago(0));
        assertEquals("97.7 133.38 22.5", record.getBbt() + " " + record.getWeight() + " " + record.getFat());
        assertEquals("97.7", new TemperatureController(app).getTemperatures(ago(0)).get(0).value);
        WeightRecord row = new WeightListController(app).getRecordList(ago(0)).get(0);
        assertEquals("133.38 22.5 lb", row.weight + " " + row.fatPercent + " " + row.unit);

        // A temperature of 30.0 is refused; empty strings then clear all three fields, and the
        // updates still report success.
        bbt.value = "30.0";
        assertFalse(new TemperatureController(app).saveTemperature(bbt));
        bbt.value = "";
        weight.weight = "";
        fat.fatPercent = "";
        assertTrue(daily.updateEntry(bbt) && daily.updateMeasure(weight) && daily.updateDetail(fat));
        record = daily.loadDayInfo(ago(0));
        assertEquals("||", record.getBbt() + "|" + record.getWeight() + "|" + record.getFat());
    }

    @Test
    public void theTopPagesEmptyStatusTakesTheFirstSofyTexts() {
        // The empty status takes the name and detail texts at index 0.
        Record empty = new StageController(app).createEmptyStatus();
        assertEquals(app.getString(R.string.index_sofy_0), empty.sofyName);
        assertEquals(app.getString(R.string.index_sofy_detail_0), empty.sofyDetail);
    }

    @Test
    public void memoIsSavedEditedAndDeleted() {
        MemoStore memos = new MemoStore(app);
        DailyRecord memo = new DailyRecord();
        memo.setDate(day(2));
        memo.setMemo("first");
        memos.insertMemo(memo);
        List<Memo> stored = memos.findMemos(day(2));
        assertEquals(1, stored.size());
        // The number read back from the store is needed to update and delete the same memo; the
        // edit shows through loadDayInfo.
        memo.setMemoNumber(stored.get(0).number);
        memo.setMemo("edited");
        memos.updateMemo(memo);
        assertEquals("edited", daily.loadDayInfo(ago(2)).getMemo());
        memos.deleteMemo(memo.getMemoNumber());
        assertTrue(memos.findMemos(day(2)).isEmpty());
    }

    @Test
    public void alarmsGetTheirNextDateFromTheRepeatRuleOrTheForecast() {
        // Starts 100 and 72 days ago give a 28-day cycle, which puts the forecast start 44 days
        // ago.
        new CycleController(app).savePeriodDates(null, ago(72), ago(100), null);
        AlertStore alerts = new AlertStore(app);
        AlarmData beforePeriod = alerts.getItem(1);
        beforePeriod.enable = "1";
        beforePeriod.alertTime = "09:00";
        beforePeriod.repeat = "01000";
        alerts.saveItem(beforePeriod);
        // The forecast (44 days ago) is past: the alarm moves on whole cycles, to the day before day -12.
        assertEquals(day(-11), alerts.getItem(1).alertDate);
        assertEquals("1;" + day(-12), alerts.getItem(1).title);

        AlarmData everyDay = alerts.getItem(3);
        everyDay.enable = "1";
        everyDay.alertTime = "00:00";
        // The alarm repeats daily at midnight; today's midnight has passed, so the next one is
        // tomorrow.
        everyDay.repeat = "1";
        alerts.saveItem(everyDay);
        assertEquals(day(-1), alerts.getItem(3).alertDate);
        AlarmData weekly = alerts.getItem(4);
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.setTime(ago(-3));
        weekly.enable = "1";
        weekly.alertTime = "00:00";
        weekly.repeat = "2";
        // The weekday of three days ahead is stored as DAY_OF_WEEK minus 1, and the alarm lands on
        // that day.
        weekly.setDate = String.valueOf(inThreeDays.get(Calendar.DAY_OF_WEEK) - 1);
        alerts.saveItem(weekly);
        assertEquals(day(-3), alerts.getItem(4).alertDate);
        // The shared preference holds the earliest of the three alarms, tomorrow at midnight, and
        // the alarm manager is set for that same instant.
        assertEquals(day(-1) + " 00:00",
                app.getSharedPreferences("app_shared", Context.MODE_PRIVATE).getString("next_alert_time", ""));
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(ago(-1).getTime(), shadowOf(manager).getNextScheduledAlarm().triggerAtTime);

        // A period change recomputes the period-based alarm from the new forecast.
        assertEquals(44, tapStart(12));
        assertEquals(day(-15), alerts.getItem(1).alertDate);
    }
}
