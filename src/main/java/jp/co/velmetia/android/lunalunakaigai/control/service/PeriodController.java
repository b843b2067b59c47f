/*
 * Day-level editing service for period records: it checks period start and end input, builds a
 * DailyRecord for one date from settings, period schedules, temperature, weight, body-fat and memo
 * tables, and saves each of those back. Each write runs in one database transaction that is marked
 * successful only after the repository calls finish, then ended and closed in finally. Period
 * changes also call the inherited syncCycle inside that transaction, and its preference edits are
 * committed only after the transaction is marked successful. Temperature and weight are converted
 * into the units held in preferences when loaded and when formatted.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.control.model.DailyRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.WeightRecord;
import jp.co.velmetia.android.lunalunakaigai.data.repository.DayRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MarkRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MeasureRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MemoRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ScheduleRepository;
import jp.co.velmetia.android.lunalunakaigai.data.model.Mark;
import jp.co.velmetia.android.lunalunakaigai.data.model.Measure;
import jp.co.velmetia.android.lunalunakaigai.data.model.Memo;
import jp.co.velmetia.android.lunalunakaigai.data.model.Pair;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.data.model.Setting;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.util.UnitConverter;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

public final class PeriodController extends SyncController {
    public PeriodController(Context context) { super(context); }

    /**
     * 生理終了の入力チェック.
     * @param date 指定日付
     * @param scheduleFrom 期間
     * @param scheduleTo 期間
     * @param periodStart 生理開始フラグ
     * @param periodEnd 生理終了フラグ
     * @return チェック結果
     */
    public final int checkPeriodEndInput(Date date, Schedule scheduleFrom, Schedule scheduleTo, boolean periodStart, boolean periodEnd) {
        final SQLiteDatabase db = this.openDatabase();
        // Pure delegation: the int result comes unchanged from DayRepository.checkPeriodEndInput,
        // with both schedules and both flags passed through.
        return BaseStore.getDayRepository(db, this.context).checkPeriodEndInput(date, scheduleFrom, scheduleTo, periodStart, periodEnd);
    }

    /**
     * 生理開始の入力チェック.
     * @param date 指定日付
     * @param schedule 期間
     * @param periodStart 生理開始フラグ
     * @param periodEnd 生理終了フラグ
     * @return チェック結果
     */
    public final int checkPeriodStartInput(Date date, Schedule schedule,
                                boolean periodStart, boolean periodEnd) {
        final SQLiteDatabase db = this.openDatabase();
        // Like checkPeriodEndInput but with a single schedule; the int result is whatever the day
        // repository returns.
        return BaseStore.getDayRepository(db, this.context).checkPeriodStartInput(date, schedule, periodStart, periodEnd);
    }

    /**
     * 体温の単位の取得.
     * @return 単位
     */
    public final TemperatureUnit getTemperatureUnit() {
        final SharedPreferences.Editor editor = this.openPreferenceEditor();
        // The unit is read through ProfilePrefs built on an editor; nothing is written or
        // committed here.
        final ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        return prefs.getTemperatureUnit();
    }

    /**
     * 日付Stringから期間を取得.
     * @param displayedDate 日付String
     * @return 期間
     */
    public final Schedule findLatestPeriod(String displayedDate) {
        final SQLiteDatabase db = this.openDatabase();
        // Differs from getPeriodByKey only in the repository call: getLatestPeriodBefore here,
        // getLatestPeriodOnOrBefore there.
        return BaseStore.getScheduleRepository(db, this.context).getLatestPeriodBefore(displayedDate);
    }

    /**
     * 日付からDBの内容を取得.
     * @param date 日付
     * @return 日付の情報
     */
    public final DailyRecord loadDayInfo(Date date) {
        // Most lookups below use this formatted string as their key; getPeriodOn and hasDate take
        // the Date itself.
        final String key = DateUtil.formatDate(date);
        final SQLiteDatabase db = this.openDatabase();

        final DayRepository dayRepository = BaseStore.getDayRepository(db, this.context);
        Setting setting = dayRepository.getSetting(key);
        // With no stored setting, a blank Setting carrying only the key is used, so the record's
        // date is still filled, and sex and pill stay false unless a stored value is "1".
        if (null == setting) {
            setting = new Setting();
            setting.date = key;
        }

        final ScheduleRepository scheduleRepository = BaseStore.getScheduleRepository(db, this.context);
        // scheduleFrom is looked up by the Date and scheduleTo by the formatted key; either being
        // non-null sets the matching flag below, which may be cleared again later.
        final Schedule scheduleFrom = scheduleRepository.getPeriodOn(date);
        final Schedule scheduleTo = scheduleRepository.getPeriodEndingOn(key);

        final MarkRepository markRepository = BaseStore.getMarkRepository(db, this.context);
        final Mark temp = markRepository.findByName(key);
        final MeasureRepository measureRepository = BaseStore.getMeasureRepository(db, this.context);
        final Measure weight = measureRepository.findByName(key);
        final MemoRepository memoRepository = BaseStore.getMemoRepository(db, this.context);
        final Pair condition = memoRepository.findByKey(key);
        final List<Memo> noteList = BaseStore.getNoteRepository(db, this.context).findByDate(key);

        final DailyRecord profile = new DailyRecord();

        profile.setDate(setting.date);

        if ((null != scheduleFrom)) {
            profile.setPeriodStart(true);
        }
        if ((null != scheduleTo)) {
            profile.setPeriodEnd(true);
        }
        if ("1".equals(setting.sex)) {
            profile.setSex(true);
        }
        if ("1".equals(setting.pill)) {
            profile.setPill(true);
        }

        // Units come from preferences, not from the stored rows: each stored value is converted
        // from its own unit into the preferred one, so a reading saved in one unit shows in
        // whichever unit is current.
        profile.setTemperatureUnit(this.getTemperatureUnit());
        if (null != temp) {
            profile.setBbt(UnitConverter.convertTemperature(temp.value, temp.unit, profile.getTemperatureUnit()));
        }

        profile.setWeightUnit(this.getWeightUnit());
        if (null != weight) {
            profile.setWeight(UnitConverter.convertWeight(weight.value, weight.unit, profile.getWeightUnit()));
        }

        if (null != condition) {
            profile.setFat(condition.value);
        }

        // Only the first memo of the list goes into the record; any further memos for the date are
        // not loaded here.
        if (null != noteList) {
            if (noteList.size() > 0) {
                profile.setMemoNumber(noteList.get(0).number);
                profile.setMemo(noteList.get(0).value);
            }
        }

        // A found period's flag is cleared when dayRepository.hasDate reports the date, so each
        // final flag is true only when a period was found and hasDate returned false.
        if (null != scheduleFrom) {
            if (dayRepository.hasDate(date)) {
                profile.setPeriodStart(false);
            }
        }
        if (null != scheduleTo) {
            if (dayRepository.hasDate(date)) {
                profile.setPeriodEnd(false);
            }
        }

        // 3か月以上前の日付は値を表示しない
        final Date now = this.clock.now();
        // Whole calendar months are counted and days are ignored: month 10 of one year against
        // month 1 of the next gives 12 + (1 - 10) = 3, above 2, so values are blanked, while month
        // 11 gives 12 + (1 - 11) = 2 and keeps them. Future dates give negative counts and are
        // kept.
        final int year = (now.getYear() - date.getYear()) * 12;
        final int month = (now.getMonth() - date.getMonth()) + year;
        if (month > 2) {
            profile.setBbt("");
        }

        // Weight and body fat are blanked by the same month test as temperature; the period, sex,
        // pill and memo fields are kept at any age.
        if (month > 2) {
            profile.setWeight("");
            profile.setFat("");
        }

        // The database opened at the top is closed here, after all lookups and the hasDate checks
        // that use it.
        if (null != db) {
            db.close();
        }

        return profile;
    }

    /**
     * 期間の保存.
     * @param start 開始日
     * @param end 終了日
     */
    public final void savePeriod(Date start, Date end) {
        SQLiteDatabase db = null;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            final ScheduleRepository scheduleRepository = BaseStore.getScheduleRepository(db, this.context);
            // deletePeriod with the same start runs before addPeriod in one transaction, so the
            // removal and the new entry commit or roll back together.
            scheduleRepository.deletePeriod(start);

            final Schedule schedule = new Schedule();
            schedule.start = start;
            schedule.end = end;
            scheduleRepository.addPeriod(schedule);

            final SharedPreferences.Editor prefEditor = this.openPreferenceEditor();
            // syncCycle rebuilds the calendar from the schedule table as it stands inside this
            // transaction, so it must follow the add; it writes preferences only through
            // prefEditor.
            this.syncCycle(db, prefEditor);

            // The database is marked successful before the preferences are committed; if anything
            // above throws, commit is never reached and endTransaction rolls the database back, so
            // neither side is saved.
            db.setTransactionSuccessful();
            prefEditor.commit();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 期間の保存.
     * @param start 開始日
     * @param end 終了日
     * @param from 別に登録する開始日
     */
    public final void savePeriodRange(Date start, Date end, Date from) {
        SQLiteDatabase db = null;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            final ScheduleRepository scheduleRepository = BaseStore.getScheduleRepository(db, this.context);
            final Schedule schedule = new Schedule();
            // The period stored at from gets a start only, with no end; the start..end period is
            // then added without a delete at start.
            schedule.start = from;
            scheduleRepository.deletePeriod(schedule.start);
            scheduleRepository.addPeriod(schedule);

            final Schedule scheduleStartFrom = new Schedule();
            scheduleStartFrom.start = start;
            scheduleStartFrom.end = end;
            scheduleRepository.addPeriod(scheduleStartFrom);

            final SharedPreferences.Editor prefEditor = this.openPreferenceEditor();
            // Same sync-then-commit order as savePeriod, so the calendar reflects both added
            // periods.
            this.syncCycle(db, prefEditor);

            db.setTransactionSuccessful();
            prefEditor.commit();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 期間の保存.
     * @param schedule 期間
     */
    public final void savePeriodEntry(Schedule schedule) {
        SQLiteDatabase db = null;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            final ScheduleRepository scheduleRepository = BaseStore.getScheduleRepository(db, this.context);
            // Unlike savePeriod, nothing is deleted first; the schedule is added as given.
            scheduleRepository.addPeriod(schedule);

            final SharedPreferences.Editor prefEditor = this.openPreferenceEditor();
            this.syncCycle(db, prefEditor);

            db.setTransactionSuccessful();
            prefEditor.commit();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * フラグの保存.
     * @param profile 引数
     */
    public final void saveDayInfo(DailyRecord profile) {
        final Setting setting = new Setting();
        setting.date = profile.getDate();
        // sex and pill are set to "1" only when true; otherwise they keep what the Setting
        // constructor gives, and loadDayInfo reads anything other than "1" as false.
        if (profile.isSex()) {
            setting.sex = "1";
        }
        if (profile.isPill()) {
            setting.pill = "1";
        }

        SQLiteDatabase db = null;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            // The whole Setting for the date is passed under profile.getDate(), so both flags are
            // written together.
            BaseStore.getDayRepository(db, this.context).putSetting(profile.getDate(), setting);

            db.setTransactionSuccessful();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 単一の項目の保存.
     * <p>値が空のときは削除する.</p>
     * @param setting 入力
     * @return 保存に成功したか
     */
    public final boolean updateEntry(jp.co.velmetia.android.lunalunakaigai.control.model.TemperatureRecord setting) {
        // Built before the branch but only used when the value is not blank.
        final Mark mark = new Mark(setting.date, setting.unit, setting.value);
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            final MarkRepository markRepository = BaseStore.getMarkRepository(db, this.context);
            // A blank value means delete, and that path always reports success. Otherwise the
            // result is whatever update returns. The transaction is committed either way.
            if (TextUtil.isBlank(setting.value)) {
                markRepository.delete(setting.date);
                success = true;
            } else {
                success = markRepository.update(setting.date, mark);
            }

            db.setTransactionSuccessful();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
        return success;
    }

    /**
     * 単一の項目の保存.
     * <p>値が空のときは削除する.</p>
     * @param status 項目
     * @return ok
     */
    public final boolean updateMeasure(WeightRecord status) {
        // Same rule as updateEntry: a blank weight deletes and reports success.
        final Measure weight = new Measure(status.date, status.unit, status.weight);
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            final MeasureRepository measure = BaseStore.getMeasureRepository(db, this.context);
            if (TextUtil.isBlank(status.weight)) {
                measure.delete(status.date);
                success = true;
            } else {
                // The Measure carries the date, the unit from the WeightRecord and the weight text
                // as entered; conversion into the preferred unit happens only in loadDayInfo.
                success = measure.update(status.date, weight);
            }

            db.setTransactionSuccessful();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
        return success;
    }

    /**
     * 体重の単位の取得.
     * @return 単位
     */
    public final WeightUnit getWeightUnit() {
        final SharedPreferences.Editor editor = this.openPreferenceEditor();
        final ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        // Same read pattern as getTemperatureUnit, for the weight unit.
        return prefs.getWeightUnit();
    }

    /**
     * 期間の削除.
     * @param start 開始日
     */
    public final void deletePeriod(Date start) {
        SQLiteDatabase db = null;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            final ScheduleRepository scheduleRepository = BaseStore.getScheduleRepository(db, this.context);
            // Only the deletion and the resync run here; preferences edited by syncCycle are
            // committed after the transaction is marked successful.
            scheduleRepository.deletePeriod(start);

            final SharedPreferences.Editor prefEditor = this.openPreferenceEditor();
            this.syncCycle(db, prefEditor);

            db.setTransactionSuccessful();
            prefEditor.commit();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 期間の更新.
     * @param start 開始日
     * @param end 終了日
     */
    public final void updatePeriodRange(Date start, Date end) {
        SQLiteDatabase db = null;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            final ScheduleRepository scheduleRepository = BaseStore.getScheduleRepository(db, this.context);

            scheduleRepository.deletePeriod(start);

            final Schedule scheduleStartFrom = new Schedule();
            scheduleStartFrom.start = start;
            scheduleStartFrom.end = end;
            scheduleRepository.addPeriod(scheduleStartFrom);

            // deletePeriod is called with end after the new start..end entry is added, all in one
            // transaction and before syncCycle rebuilds the calendar.
            scheduleRepository.deletePeriod(end);

            final SharedPreferences.Editor prefEditor = this.openPreferenceEditor();
            this.syncCycle(db, prefEditor);

            db.setTransactionSuccessful();
            prefEditor.commit();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 日付Stringから期間を取得.
     * @param displayedDate 日付String
     * @return 期間
     */
    public final Schedule getPeriodByKey(String displayedDate) {
        final SQLiteDatabase db = this.openDatabase();
        // Same date-string lookup as findLatestPeriod, but through getLatestPeriodOnOrBefore.
        return BaseStore.getScheduleRepository(db, this.context).getLatestPeriodOnOrBefore(displayedDate);
    }

    /**
     * 単一の項目の保存.
     * <p>値が空のときは削除する.</p>
     * @param status 項目
     * @return ok
     */
    public final boolean updateDetail(WeightRecord status) {
        // The Pair holds the date and the body-fat text; loadDayInfo reads it back through
        // findByKey as the fat value.
        final Pair pair = new Pair(status.date, status.fatPercent);
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            final MemoRepository memoRepository = BaseStore.getMemoRepository(db, this.context);
            // Same blank-means-delete rule as updateEntry, tested on fatPercent; a blank value
            // reports success.
            if (TextUtil.isBlank(status.fatPercent)) {
                memoRepository.delete(status.date);
                success = true;
            } else {
                success = memoRepository.update(status.date, pair);
            }

            db.setTransactionSuccessful();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }

        return success;
    }

    /**
     * 指定日付のフラグの削除.
     * @param date 日付
     */
    public final void deleteRecordsOn(Date date) {
        SQLiteDatabase db = null;
        try {
            db = this.openDatabase();
            db.beginTransaction();

            final DayRepository settingRepository = BaseStore.getDayRepository(db, this.context);
            // Uses the same DateUtil.formatDate key that loadDayInfo reads settings with; only the
            // day setting is removed, not periods, measurements or memos.
            settingRepository.removeSetting(DateUtil.formatDate(date));

            db.setTransactionSuccessful();
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 値の文字列化.
     * @param text テキスト
     * @return String
     */
    public final String formatMark(String text) {
        // A throwaway Mark with no date and the current preferred unit; formatTemperature gets no
        // database handle.
        final Mark mark = new Mark(null, this.getTemperatureUnit(), text);
        return BaseStore.getMarkRepository(null, this.context).formatTemperature(mark);
    }

    /**
     * 値の文字列化.
     * @param text テキスト
     * @return String
     */
    public final String formatMeasure(String text) {
        // Same as formatMark for weight, using the preferred weight unit and toText.
        final Measure weight = new Measure(null, this.getWeightUnit(), text);
        return BaseStore.getMeasureRepository(null, this.context).toText(weight);
    }

    /**
     * 値の文字列化.
     * @param text テキスト
     * @return String
     */
    public final String formatPair(String text) {
        // The Pair has no date and no unit; the text comes back through toJson on the memo
        // repository.
        final Pair pair = new Pair(null, text);
        return BaseStore.getMemoRepository(null, this.context).toJson(pair);
    }
}
