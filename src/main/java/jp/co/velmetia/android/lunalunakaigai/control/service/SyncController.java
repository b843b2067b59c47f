/*
 * Shared resync logic for period-editing services: after schedules change it rebuilds the calendar
 * data, decides whether the stored "start_cycle" value still applies, clears three popup
 * preference flags and refreshes alarms. Every preference write goes through the caller's editor
 * and every table change through the caller's database, so callers own the transaction and the
 * commit.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.repository.CalendarRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;
import jp.co.velmetia.android.lunalunakaigai.data.repository.RecordRepository;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;

public class SyncController extends BaseStore {
    public SyncController(Context context) { super(context); }

    private static void clearPopupFlags(ProfilePrefs prefs) {
        prefs.remove("popup_show_no_period_data");
        prefs.remove("popup_show_abnormal_period_cycle");
        prefs.remove("popup_show_over_hesitateday");
    }

    /**
     * Each alarm from findAllOrdered is passed back to update in order, then clear runs; a null
     * list skips the updates, but clear still runs.
     */
    private void clearAlerts(SQLiteDatabase db, SharedPreferences.Editor editor) {
        final RecordRepository repository = BaseStore.getRecordRepository(db, editor, this.context);
        final List<AlarmData> alarms = repository.findAllOrdered();
        if (null != alarms) {
            for (AlarmData alarm : alarms) {
                repository.update(alarm);
            }
        }
        repository.clear();
    }

    /**
     * スケジュールをカレンダーに適用.
     * <p>期間が1件で開始周期が設定されているときはその周期を使い, それ以外は開始周期を消す.</p>
     *
     * @param db DB
     * @param editor 編集
     */
    protected final void syncCycle(SQLiteDatabase db, SharedPreferences.Editor editor) {
        final CalendarRepository calendarRepository = BaseStore.getCalendarRepository(db, this.context);
        final CalendarData calendarData = calendarRepository.getCalendarData();
        final List<Schedule> schedules = calendarData.getSchedules();
        final ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        final int mainCycle = prefs.getInt("start_cycle");
        // Example: start_cycle 28 with exactly one schedule applies the data at 28; with zero or
        // two schedules, or a stored value of 0 or less, the data is set plainly and the key is
        // removed, so a later call will not reuse it.
        final boolean hasFixedStart = mainCycle > 0 && null != schedules && schedules.size() == 1;
        if (hasFixedStart) {
            calendarRepository.setDataAt(calendarData, mainCycle);
        } else {
            calendarRepository.setData(calendarData);
            prefs.remove("start_cycle");
        }

        SyncController.clearPopupFlags(prefs);
        this.clearAlerts(db, editor);
    }

    /**
     * 開始周期を指定してスケジュールをカレンダーに適用.
     *
     * @param db DB
     * @param editor 編集
     * @param value 周期
     */
    protected final void syncCycleWithStart(SQLiteDatabase db, SharedPreferences.Editor editor, int value) {
        final CalendarRepository calendarRepository = BaseStore.getCalendarRepository(db, this.context);

        // Unlike syncCycle, the value is applied whatever the schedule count, and it is stored as
        // "start_cycle" so the next syncCycle reuses it while exactly one schedule remains.
        calendarRepository.setDataAt(calendarRepository.getCalendarData(), value);
        final ProfilePrefs prefs = BaseStore.getProfilePrefs(editor, this.context);
        prefs.setInt("start_cycle", value);

        // Same cleanup as syncCycle, so both paths leave the popup flags and alarms reset.
        SyncController.clearPopupFlags(prefs);
        this.clearAlerts(db, editor);
    }
}
