/*
 * Read-side service for the calendar screen that hands each request to a repository obtained from
 * BaseStore, opening the database where that repository takes one and using preferences for the
 * calendar setting. Cycle lookups need schedules and a period in the CalendarData, while the
 * scroll-limit check gets no database handle. Only clearCalendarSetting writes: it resets the
 * "CALENDAR" key and commits the editor.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.control.model.CalendarDayMark;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;
import jp.co.velmetia.android.lunalunakaigai.data.model.ScheduleEntry;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;

public final class CalendarStore extends BaseStore {
    public CalendarStore(Context context) {
        super(context);
    }
    /**
     * 周期の取得.
     * @param date 周期対象
     * @param value 周期データ
     * @return 周期, データが揃っていないときは-1
     */
    public final int predictCycleLength(Date date, CalendarData value) {
        // All three checks must pass before the database is opened; a null value, or missing
        // schedules or period, returns -1 without touching the repository.
        if (null != value && null != value.getSchedules() && null != value.getPeriod()) {
            final SQLiteDatabase db;
            db = this.openDatabase();
            return BaseStore.getCalendarRepository(db, this.context).indexOf(date, value);
        }
        return -1;
    }

    /**
     * 周期の一覧.
     * @param value 周期
     * @return 周期アイテム
     */
    public final List<ScheduleEntry> getCycleItems(CalendarData value) {
        final SQLiteDatabase db;
        db = this.openDatabase();
        return BaseStore.getCalendarRepository(db, this.context).listSchedules(value);
    }

    /**
     * カレンダー設定が存在するか.
     * @return カレンダー設定がtrue
     */
    public final boolean isCalendarEnabled() {
        // Passes null where clearCalendarSetting passes an editor, since only contains is called
        // on the "CALENDAR" key.
        final ProfilePrefs prefs = BaseStore.getProfilePrefs(null, this.context);
        return prefs.contains("CALENDAR");
    }

    /**
     * 表示範囲を超えるか.
     * @param date 表示されている月
     * @param scroll スクロール方向
     * @return 範囲を超えるなら true
     */
    public final boolean isBeyondScrollLimit(Date date, int scroll) {
        return BaseStore.getChartRepository(null, this.context).isBeyondScrollLimit(date, scroll);
    }

    /**
     * DateCounterの生成.
     * @param dates 日付の[]
     * @param schedules 周期アイテム
     * @return 日付カウンタの[]
     */
    public final CalendarDayMark[] buildCalendarDays(Date[] dates, List<ScheduleEntry> schedules) {
        final SQLiteDatabase db = this.openDatabase();
        // The schedules may come from getCycleItems, which returns the same ScheduleEntry list
        // type this chart builder takes.
        return BaseStore.getChartRepository(db, this.context).buildChart(dates, schedules);
    }

    /**
     * カレンダー設定のクリア.
     */
    public final void clearCalendarSetting() {
        final SharedPreferences.Editor editor = this.openPreferenceEditor();
        final ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        // The reset goes through the editor wrapped by ProfilePrefs, so it takes effect only once
        // commit runs on the next line.
        prefs.reset("CALENDAR");
        editor.commit();
    }
}
