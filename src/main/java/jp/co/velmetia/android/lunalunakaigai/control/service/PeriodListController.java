/*
 * Serves the period history screen: it builds display records from the calendar store and adds,
 * edits or deletes period rows. Each write opens one database transaction, validates through
 * ScheduleRepository, writes, then calls the inherited syncCycle so derived cycle values in
 * preferences match the new rows. The transaction is marked successful before the preference
 * editor commits. Validation failures map a status code to a message id and an analytics id
 * through errorMessageIds, and nothing is written in that case.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;
import jp.co.velmetia.android.lunalunakaigai.data.repository.CalendarRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ScheduleRepository;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValidationErrors;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

public final class PeriodListController extends SyncController {

    public PeriodListController(Context context) {
        super(context);
    }

    /**
     * Walks the schedules from the last element backwards, so the first record is the newest; a
     * null store or a null schedule list yields an empty list rather than null.
     */
    public List<PeriodRecord> getPeriodList(CalendarData calendarData) {
        List<PeriodRecord> records = new ArrayList<PeriodRecord>();
        if (calendarData == null || calendarData.getSchedules() == null) {
            return records;
        }
        Date today = this.clock.now();
        CalendarRepository calendarRepository = getCalendarRepository(null, this.context);
        List<Schedule> schedules = calendarData.getSchedules();
        int size = schedules.size();
        int count = 0;
        boolean last = false;
        // Newest first, at most 12 records; the oldest one shown gets no interval
        for (int i = size - 1; i >= 0 && count < 12; i--, count++) {
            // Only the twelfth record sets this; with fewer than 12 schedules it stays false and
            // only i == 0 blanks the interval.
            if (count == 11) {
                last = true;
            }
            PeriodRecord record = new PeriodRecord();
            Schedule schedule = schedules.get(i);
            int period;
            // The newest entry takes the store's average length, or 0 without a period summary;
            // older entries use their own cycleDays. A length of 0 is below the normal range
            // unless getMinNormalCycleDays is 0 or less, so no end is derived.
            if (i == size - 1) {
                if (calendarData.getPeriod() != null) {
                    period = calendarData.getPeriod().avgPeriodDays;
                } else {
                    period = 0;
                }
            } else {
                period = schedule.cycleDays;
            }
            Date begin = schedule.start;
            Date end = schedule.end;
            if (i == 0 || last) {
                record.cycleText = "";
            } else {
                // The interval is counted from the preceding schedule's start to this one's, so an
                // interval of 28 is shown later as "(28)".
                Schedule previous = schedules.get(i - 1);
                int interval = DateUtil.daysBetween(previous.start, schedule.start);
                record.cycleText = String.valueOf(interval);
            }
            // record.savedEndDate keeps the stored end, possibly null. A derived end below only feeds the
            // displayed end.
            record.savedEndDate = end;
            // An end is derived only when there is no stored end and the length lies within
            // getMinNormalCycleDays..getMaxCycleDays inclusive.
            if (end == null && period >= calendarData.getMinNormalCycleDays() && period <= calendarData.getMaxCycleDays()) {
                // day2 of the date record built from this start and length serves as the derived
                // end.
                end = calendarRepository.buildDateRecord(begin, period, calendarData).day2;
            }
            record.startDate = begin;
            // ResourceText formats the date for display; startDate is always set, unlike endDate.
            record.startDateText = ResourceText.getInstance().formatDate(record.startDate);
            // An end that fails this day check against today leaves endDate and endDateText unset.
            if (end != null && DateUtil.dayCount(end, today) <= 0) {
                record.endDate = end;
                record.endDateText = ResourceText.getInstance().formatDate(end);
            }
            // Only a non-blank interval is wrapped, so records with no interval keep an empty
            // string.
            if (TextUtil.isNotBlank(record.cycleText)) {
                record.cycleText = "(" + record.cycleText + ")";
            }
            records.add(record);
        }
        return records;
    }

    // Returns {message id, analytics id}; both 0 for an unknown status
    private static int[] errorMessageIds(int status) {
        // Statuses 4 and 5 map to the same pair of ids, so callers cannot tell them apart from the
        // result.
        int msg = R.string.str_peroid_start_abnormal_msg;
        int analytics = R.string.analytics_item_startdate_err_abnormal;
        if (status == 2) {
            msg = R.string.str_peroid_start_futureday_msg;
            analytics = R.string.analytics_item_startdate_err_futureday;
        } else if (status == 3) {
            msg = R.string.str_peroid_start_afterend_msg;
            analytics = R.string.analytics_item_startdate_err_afterend;
        } else if (status == 4) {
            msg = R.string.str_peroid_start_abnormal_msg;
            analytics = R.string.analytics_item_startdate_err_abnormal;
        } else if (status == 5) {
            msg = R.string.str_peroid_start_abnormal_msg;
            analytics = R.string.analytics_item_startdate_err_abnormal;
        } else if (status == 11) {
            msg = R.string.str_peroid_end_futureday_msg;
            analytics = R.string.analytics_item_enddate_err_futureday;
        } else if (status == 12) {
            msg = R.string.str_peroid_end_beforestart_msg;
            analytics = R.string.analytics_item_enddate_err_beforestart;
        } else if (status == 13) {
            msg = R.string.str_peroid_end_afternext_msg;
            analytics = R.string.analytics_item_enddate_err_afternext;
        } else if (status == 21) {
            msg = R.string.str_peroid_repeat_msg;
            analytics = R.string.analytics_item_startdate_err_repeat;
        } else if (status == 22) {
            msg = R.string.str_peroid_before36_msg;
            analytics = R.string.analytics_item_startdate_err_before36;
        } else {
            msg = 0;
            analytics = 0;
        }
        return new int[]{msg, analytics};
    }

    /**
     * Adds a start at record.startDate only when validateRegistration reports 0. Returns null on
     * success; otherwise it returns the message ids and nothing is written.
     */
    public ValidationErrors addPeriodStart(PeriodRecord record) {
        ValidationErrors vm = null;
        Schedule schedule = new Schedule();
        schedule.start = record.startDate;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.beginTransaction();
            ScheduleRepository schedRepository = getScheduleRepository(db, this.context);
            int status = schedRepository.validateRegistration(schedule.start);
            if (status == 0) {
                schedRepository.updatePeriod(schedule);
                SharedPreferences.Editor editor = openPreferenceEditor();
                syncCycle(db, editor);
                db.setTransactionSuccessful();
                editor.commit();
            } else {
                vm = new ValidationErrors();
                vm.messageIds = errorMessageIds(status);
            }
        } finally {
            // endTransaction rolls back whenever the success mark was not reached, including after
            // an exception from validation or syncCycle.
            if (db != null) {
                db.endTransaction();
            }
        }
        return vm;
    }

    /**
     * Edits one stored period: the row keyed by last's start date is replaced with current's start
     * and end. flag chooses which check runs: start-date checks with all three neighbouring
     * records, or end-date checks with last and prev only; maybeMiddle is passed only to the start
     * check. Returns null on success, otherwise the ids from errorMessageIds with no change
     * written.
     */
    public ValidationErrors updatePeriod(PeriodRecord last, PeriodRecord maybeMiddle, PeriodRecord prev, PeriodRecord current, boolean flag) {
        ValidationErrors vm = null;
        Schedule schedule = new Schedule();
        schedule.start = current.startDate;
        schedule.end = current.endDate;
        // The replacement is keyed by last's original start date, formatted before the transaction
        // opens.
        String oldDate = DateUtil.formatDate(last.startDate);
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.beginTransaction();
            ScheduleRepository schedRepository = getScheduleRepository(db, this.context);
            int status;
            if (flag) {
                status = schedRepository.validateStartDate(last, maybeMiddle, prev, schedule.start);
            } else {
                status = schedRepository.validateEndDate(last, prev, schedule.end);
            }
            if (status == 0) {
                schedRepository.replacePeriod(oldDate, schedule);
                SharedPreferences.Editor editor = openPreferenceEditor();
                syncCycle(db, editor);
                db.setTransactionSuccessful();
                editor.commit();
            } else {
                vm = new ValidationErrors();
                vm.messageIds = errorMessageIds(status);
            }
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return vm;
    }

    /**
     * Deletes by each record's start date and then recalculates once, all in one transaction, so a
     * failure partway leaves every row in place. An empty list deletes nothing but still runs
     * syncCycle and commits.
     */
    public void deletePeriods(List<PeriodRecord> items) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.beginTransaction();
            ScheduleRepository schedRepository = getScheduleRepository(db, this.context);
            for (PeriodRecord item : items) {
                schedRepository.deletePeriod(item.startDate);
            }
            SharedPreferences.Editor editor = openPreferenceEditor();
            syncCycle(db, editor);
            db.setTransactionSuccessful();
            editor.commit();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * True when the "MENSELIST" key exists in profile preferences; clearMensesList resets that key
     * and commits.
     */
    public boolean hasMensesList() {
        ProfilePrefs prefs = getProfilePrefs(null, this.context);
        return prefs.contains("MENSELIST");
    }

    public void clearMensesList() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs prefs = getProfilePrefs(editor, this.context);
        prefs.reset("MENSELIST");
        editor.commit();
    }
}
