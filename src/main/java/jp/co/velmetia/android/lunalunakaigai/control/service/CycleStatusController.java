/*
 * Builds the current cycle summary for display: the next menses and ovulation dates with weekday
 * labels, the days remaining, and a level text. Both public methods open the database and load
 * CalendarData through CalendarRepository. They then check the period's avgPeriodDays against the
 * calendar's cycle-day limits. getCycleStatus turns the result into text fields on a CycleStatus,
 * while getCurrentPeriod asks the repository for a DateRecord that starts at the last schedule.
 * Today's date comes from the inherited clock, so the results depend on when they are called.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.DateRecord;
import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;
import jp.co.velmetia.android.lunalunakaigai.data.repository.CalendarRepository;
import jp.co.velmetia.android.lunalunakaigai.control.model.CycleStatus;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

public final class CycleStatusController extends BaseStore {

    public CycleStatusController(Context dbContext) {
        super(dbContext);
    }

    /**
     * Returns null when there is no calendar or no schedules. It also returns null when the period
     * is missing or its avgPeriodDays is not positive and there are fewer than two schedules.
     */
    public CycleStatus getCycleStatus() {
        SQLiteDatabase database = openDatabase();

        // Read once, so every day count and index query in this call uses the same today.
        Date today = this.clock.now();
        CalendarRepository domainDao = BaseStore.getCalendarRepository(database, context);
        ResourceText t = ResourceText.getInstance();
        // Stays null unless one of the branches below creates it, which gives the null results
        // described above.
        CycleStatus status = null;
        CalendarData calendar = domainDao.getCalendarData();

        Date maxDate = null;
        if (calendar != null && calendar.getSchedules() != null && calendar.getSchedules().size() > 0) {

            Period period = calendar.getPeriod();
            if (period != null && period.avgPeriodDays > 0) {
                status = new CycleStatus();

                int periodIndex = period.avgPeriodDays;
                status.avgPeriodDays = periodIndex;
                // period.avgPeriodDays is used as an index. Outside [getMinCycleDays, getMaxCycleDays] only the
                // level -1 text is set, and no dates are filled.
                if (periodIndex < calendar.getMinCycleDays() || periodIndex > calendar.getMaxCycleDays()) {
                    status.statusText = t.getLevelText(-1);

                } else {
                    // endDate is treated as the next menses date and may be null here. The text
                    // calls still receive it, but the day count below is guarded by a null check
                    // and is then left unset.
                    maxDate = period.endDate;
                    status.nextMensesDateText = t.formatMonthDayOrUnknown(maxDate);
                    status.nextMensesWeekdayText = t.getWeekdayLabel(
                            DateUtil.getWeekdayName(maxDate));

                    Date anchorDate = period.anchorDate;
                    status.nextOvulationDateText = t.formatMonthDayOrUnknown(anchorDate);
                    status.nextOvulationWeekdayText = t.getWeekdayLabel(
                            DateUtil.getWeekdayName(anchorDate));

                    if (maxDate != null) {
                        // The code reads a non-negative count as the date still ahead. For
                        // example, 5 is stored as "5", while -2 (the date has passed) is shown as
                        // "--".
                        int daysUntilNextMenses = DateUtil.daysBetween(today, maxDate);
                        if (daysUntilNextMenses >= 0) {
                            status.daysUntilNextMenses = String.valueOf(daysUntilNextMenses);
                        } else {
                            status.daysUntilNextMenses = "--";
                        }
                    }

                    // Below getMinNormalCycleDays the dates are still shown, but the level stays -1 and
                    // index is left unset.
                    if (periodIndex < calendar.getMinNormalCycleDays()) {
                        status.statusText = t.getLevelText(-1);
                    } else {
                        // The index and the level text come from two separate repository queries
                        // for today. Both take the calendar loaded above.
                        status.index = domainDao.indexOf(today, calendar);
                        int scheduleIndex = domainDao.countOn(today, calendar);
                        status.statusText = t.getLevelText(scheduleIndex);
                    }
                }

            } else {
                // No usable average: two or more schedules give a status that carries only the
                // level -1 text, while exactly one schedule leaves the result null.
                if (calendar.getSchedules().size() >= 2) {
                    status = new CycleStatus();
                    status.statusText = t.getLevelText(-1);
                }
            }
        }

        return status;
    }

    /**
     * Returns a DateRecord built from the last schedule's start and the average period days. It
     * returns null when there are no schedules, no period or end date, or the average lies outside
     * [getMinNormalCycleDays, getMaxCycleDays].
     */
    public DateRecord getCurrentPeriod() {
        SQLiteDatabase database = openDatabase();
        CalendarRepository domainDao = BaseStore.getCalendarRepository(database, context);
        CalendarData calendar = domainDao.getCalendarData();

        List<Schedule> schedules = calendar.getSchedules();
        Period period = calendar.getPeriod();

        if (schedules == null || schedules.size() <= 0) {
            return null;
        }

        // Unlike getCycleStatus, a missing endDate rejects the whole result here.
        if (period == null || period.endDate == null) {
            return null;
        }

        int periodIndex = period.avgPeriodDays;
        // The valid range here is [getMinNormalCycleDays, getMaxCycleDays]. This is narrower than the range
        // getCycleStatus accepts for showing dates.
        if (periodIndex < calendar.getMinNormalCycleDays()) {
            return null;
        }

        if (periodIndex > calendar.getMaxCycleDays()) {
            return null;
        }

        // The last list element is used as the latest schedule, so this depends on the order
        // getCalendarData returns.
        Schedule last = schedules.get(schedules.size() - 1);
        return domainDao.buildDateRecord(last.start, periodIndex, calendar);
    }
}
