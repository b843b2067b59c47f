/*
 * Works out when each stored alarm should next fire and keeps one system alarm aimed at the
 * earliest pending one. save and update choose the calculator by type. Type "3" goes to
 * recalcNextDate, which follows a repeat rule (one-off, daily, weekday or day of month). Every
 * other type goes to recalcNextAlert, which counts days back from a date in the cycle record read
 * through the calendar repository. Reads and writes go through the alert DAO from settingsFactory,
 * and the current time always comes from the shared clock. clear reads the stored dates back, so
 * it reflects a change only after save or update has written it.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.control.receiver.AlarmSettingReceiver;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;
import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.data.repository.RecordRepository;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * アラームDaoクラス
 * <br/><br/>
 */
public final class AlarmDao extends DaoBase implements RecordRepository {

    /**
     * コンストラクタ
     * @param db データベース
     * @param ed エディタ
     * @param ctx コンテキスト
     */
    public AlarmDao(SQLiteDatabase db, SharedPreferences.Editor ed, Context ctx) {
        // The editor kept here is the one clear() passes to the preference store; the database and
        // context go to every alert DAO request.
        super(db, ed, ctx);
    }

    /**
     * 周期を基準に次のアラート情報を計算する。
     * @param d アラーム情報
     */
    private void recalcNextAlert(AlarmData d) {

        // Any enable value other than "0", including null, counts as on. A disabled alarm loses
        // both alertDate and title, so no old alert stays on the row.
        if ("0".equals(d.enable)) {
            d.alertDate = null;
            d.title = null;
            return;
        }

        // 開始日取得
        Period p = logicFactory.createCalendarRepository(database, context).getPeriodOrNull();

        // 生理周期未登録の場合
        if (p == null || p.avgPeriodDays == 0) {
            // A missing period or a zero p.avgPeriodDays leaves nothing to schedule.
            d.alertDate = null;
            d.title = null;
            return;
        }

        // Type "1" counts from the period's endDate and any other type from anchorDate; type "3"
        // never reaches this method because save and update send it to recalcNextDate.
        Date base = null;

        // 基準日
        if ("1".equals(d.type)) {
            base = p.endDate;
        } else {
            base = p.anchorDate;
        }

        // 基準日から何日前に通知するかのパターン
        String pattern = d.repeat;

        // 時刻
        String time = d.alertTime;

        // 次回アラート生成
        int week = 0;
        // nextAlert and week end up describing the first candidate later than now; isExit lets the
        // inner break also stop the outer loop.
        String nextAlert = null;
        boolean isExit = false;
        // Scans at most 36 cycles. The first pass keeps base as it is, and each later pass moves
        // it another avgPeriodDays forward, so the shift adds up. Position i of d.repeat holding
        // '1' asks for an alert i days before base, so d.repeat needs at least five characters.
        // The inner loop runs i from 4 down to 0, so the earliest day of a cycle is tried first.
        // Example: repeat "00101" with a 28-day average tries base-4 and base-2, then base+24 and
        // base+26, and so on.
        for (int cycle = 0; cycle < (3 * 12); cycle++) {
            base = DateUtil.shiftByDays(base, cycle == 0 ? 0 : p.avgPeriodDays);
            for (int i = 4; i >= 0; i--) {
                if ('1' == pattern.charAt(i)) {
                    nextAlert = DateUtil.formatDate(DateUtil.shiftByDays(base, -i));
                    // The two strings are compared in text order, which matches time order while
                    // both use the same zero-padded "yyyy/MM/dd HH:mm" layout; a candidate equal
                    // to the current minute is not later, so it is passed over.
                    if (DateUtil.formatWithPattern(clock.now(), "yyyy/MM/dd HH:mm")
                            .compareTo(DateUtil.joinWithSpace(nextAlert, time)) < 0) {
                        // week keeps the offset of the match, and base stays at that cycle's date;
                        // the title below is built from both.
                        week = i;
                        isExit = true;
                        break;
                    }
                }
            }
            if (isExit) {
                break;
            }
        }

        if (nextAlert == null) {
            d.alertDate = null;
            d.title = null;
        } else {
            d.alertDate = nextAlert;
            // title is "<days before>;<base date>". For example, a match two days early gives
            // "2;" followed by the base date from formatDate.
            d.title = week + ";" + DateUtil.formatDate(base);
        }
    }

    /**
     * 繰り返し設定を基準に次のアラート情報を計算する。
     * @param d アラーム情報
     */
    private void recalcNextDate(AlarmData d) {

        // Only alertDate is cleared here; title keeps its old value.
        if ("0".equals(d.enable)) {
            d.alertDate = null;
        } else {

            // 繰り返し種別
            String pattern = d.repeat;

            // 現在日時
            Date base = clock.now();
            // today holds the current date and minute in the same layout that the branches below
            // compare against.
            String today = DateUtil.formatWithPattern(base, "yyyy/MM/dd HH:mm");
            today.substring(0, 10);

            // 時刻
            String time = d.alertTime;

            // One-off pattern "0": d.setDate holds the date. If it is already past, no later branch
            // matches "0", so alertDate ends up null.
            if ("0".equals(pattern)) {
                String baseTime = d.setDate;
                if (today.compareTo(DateUtil.joinWithSpace(baseTime, time)) < 0) {
                    d.alertDate = baseTime;
                    return;
                }
            }

            // 毎日
            if ("1".equals(pattern)) {

                // 現在の日時
                String baseTime = DateUtil.formatDate(base);
                baseTime = DateUtil.joinWithSpace(baseTime, time);

                // Daily: the alert is today while today's alertTime is still ahead, otherwise
                // tomorrow. Example: alertTime "07:30" checked at 08:00 gives tomorrow's date.
                if (DateUtil.formatWithPattern(clock.now(), "yyyy/MM/dd HH:mm").compareTo(baseTime) < 0) {
                    d.alertDate = DateUtil.formatDate(base);
                } else {
                    d.alertDate = DateUtil.formatDate(DateUtil.shiftByDays(base, 1));
                }
                return;
            } else
                // 曜日設定
                if ("2".equals(pattern)) {

                    String v = d.setDate;

                    // 選択値を曜日番号（日曜=1）に合わせる
                    // 日曜
                    int nextDay = 1;
                    // setDate "0" to "6" map Sunday to Saturday onto 1 to 7; any other value stays
                    // at Sunday.
                    if ("1".equals(v)) {
                        // 月曜
                        nextDay = 2;
                    } else if ("2".equals(v)) {
                        // 火曜
                        nextDay = 3;
                    } else if ("3".equals(v)) {
                        // 水曜
                        nextDay = 4;
                    } else if ("4".equals(v)) {
                        // 木曜
                        nextDay = 5;
                    } else if ("5".equals(v)) {
                        // 金曜
                        nextDay = 6;
                    } else if ("6".equals(v)) {
                        // 土曜
                        nextDay = 7;
                    }

                    // 現在の曜日（日曜=1）
                    int currentDay = base.getDay() + 1;

                    // 次へ
                    int diff = nextDay - currentDay;
                    // Date.getDay counts Sunday as 0, hence the +1 above. A positive diff lies
                    // later this week, and a negative one wraps by adding 7. Example: Monday (2)
                    // seen on a Friday (6) gives diff -4, so the alert falls 3 days ahead.
                    if (diff > 0) {

                        d.alertDate = DateUtil.formatDate(DateUtil.shiftByDays(base, diff));
                        return;

                    } else if (diff < 0) {

                        d.alertDate = DateUtil.formatDate(DateUtil.shiftByDays(base, diff + 7));
                        return;
                    }


                    // diff 0 means today is the chosen weekday: today is kept while alertTime is
                    // still ahead, otherwise the alert moves one week on.
                    String nextDate = DateUtil.formatDate(base);
                    String nextDT = DateUtil.joinWithSpace(nextDate, time);

                    if (DateUtil.formatWithPattern(clock.now(), "yyyy/MM/dd HH:mm").compareTo(nextDT) < 0) {
                        d.alertDate = nextDate;
                    } else {
                        d.alertDate = DateUtil.formatDate(DateUtil.shiftByDays(base, 7));
                    }

                    return;
                } else
                    // 日設定
                    if ("3".equals(pattern)) {

                        // Day of month: "99" asks for the month's last day. Any other value must
                        // parse as an integer, or Integer.valueOf throws NumberFormatException.
                        String v = d.setDate;

                        // 末日設定
                        if ("99".equals(v)) {

                            // 当月の末日
                            String nextDate = DateUtil.formatDate(DateUtil.addMonthsToLastDay(base, 0));
                            // If this month's last day at alertTime has already passed, the next
                            // month's last day is used.
                            String nextDT = DateUtil.joinWithSpace(nextDate, time);

                            // 現在より過去の場合、来月の末日
                            if (DateUtil.formatWithPattern(clock.now(), "yyyy/MM/dd HH:mm").compareTo(nextDT) < 0) {
                                d.alertDate = nextDate;
                            } else {
                                d.alertDate = DateUtil.formatDate(DateUtil.addMonthsToLastDay(base, +1));
                            }

                            return;
                        }

                        // 値取得
                        int nextDay = Integer.valueOf(v);

                        // 現在の日
                        int currentDay = base.getDate();

                        // 次へ
                        int diff = nextDay - currentDay;
                        // The day is still ahead this month. If this month is too short for it,
                        // the day is set on the first of next month instead; for example, day 31
                        // asked in a 30-day month starts from next month's first day.
                        if (diff > 0) {

                            // 当月の日数以内の場合、当月の指定日にする
                            if (nextDay <= DateUtil.daysInMonth(base)) {

                                d.alertDate = DateUtil.formatDate(DateUtil.shiftByDays(base, diff));
                                return;

                            } else {

                                // 来月の１日
                                Date nextMonth = DateUtil.addMonthsToFirstDay(base, 1);

                                // 指定日を設定
                                nextMonth.setDate(nextDay);

                                d.alertDate = DateUtil.formatDate(nextMonth);

                                return;
                            }

                        } else if (diff < 0) {

                            // 来月の末日
                            Date nextMonth = DateUtil.addMonthsToLastDay(base, 1);
                            // A day already past this month moves to next month when that month
                            // has that many days, otherwise to the month after it. Example: day 31
                            // asked on the 15th, with a 30-day next month, lands two months on.
                            if (nextDay <= nextMonth.getDate()) {
                                nextMonth.setDate(nextDay);
                            } else {
                                // 再来月の１日
                                nextMonth = DateUtil.addMonthsToFirstDay(base, 2);
                                nextMonth.setDate(nextDay);
                            }
                            d.alertDate = DateUtil.formatDate(nextMonth);

                            return;
                        }


                        // diff 0: the alert is today while alertTime is still ahead, otherwise the
                        // same next-month rule as above applies.
                        String nextDate = DateUtil.formatDate(base);
                        String nextDT = DateUtil.joinWithSpace(nextDate, time);

                        if (DateUtil.formatWithPattern(clock.now(), "yyyy/MM/dd HH:mm").compareTo(nextDT) < 0) {
                            d.alertDate = nextDate;
                        } else {

                            // 来月の末日
                            Date nextMonth = DateUtil.addMonthsToLastDay(base, 1);

                            if (nextDay <= nextMonth.getDate()) {
                                nextMonth.setDate(nextDay);
                            } else {
                                // 再来月の１日
                                nextMonth = DateUtil.addMonthsToFirstDay(base, 2);
                                nextMonth.setDate(nextDay);
                            }
                            d.alertDate = DateUtil.formatDate(nextMonth);
                        }

                        return;
                    }

                    // アラートが無い場合
                    d.alertDate = null;
        }
    }

    /**
     * すべてのアラート情報を取得する。
     * @return アラートリスト
     */
    @Override
    public final List<AlarmData> findAll() {
        // Each query here gets an alert DAO from settingsFactory with this object's database and
        // context and returns its result unchanged.
        return settingsFactory.createAlertDao(database, context).findAll();
    }

    /**
     * 適合するアラート情報を取得する。
     * @param name 名前
     * @return アラートリスト
     */
    @Override
    public final List<AlarmData> findByName(String name) {
        return settingsFactory.createAlertDao(database, context)
                .findByDateTime(name);
    }

    /**
     * 対象のIDに適合するアラート情報を取得する。
     * @param id アラートID
     * @return アラート情報
     */
    @Override
    public final AlarmData findById(int id) {
        return settingsFactory.createAlertDao(database, context).findById(id);
    }

    /**
     * アラート情報を保存する。
     * @param d アラート情報
     */
    @Override
    public final void save(AlarmData d) {
        // save recomputes and then always writes the whole record with update, while update()
        // below writes only date and title, and only when they changed.
        if ("3".equals(d.type)) {
            // 繰り返し設定から次回アラート取得
            recalcNextDate(d);
        } else {
            // 周期から次回アラート取得
            recalcNextAlert(d);
        }

        settingsFactory.createAlertDao(database, context).update(d);
    }

    /**
     * 最近のアラート情報を取得する。
     * @return アラートリスト
     */
    @Override
    public final List<AlarmData> findRecent() {
        return settingsFactory.createAlertDao(database, context)
                .findEnabled();
    }

    /**
     * アラート情報を更新する。
     * @param d アラート情報
     */
    @Override
    public final void update(AlarmData d) {
        // null and empty count as equal here. The row is written only when alertDate or title
        // changed, so other edits to d are not persisted by this call.
        String oldNextAlert = TextUtil.nullToEmpty(d.alertDate);
        String oldAlertInfo = TextUtil.nullToEmpty(d.title);

        if ("3".equals(d.type)) {
            // 繰り返し設定から次回アラート取得
            recalcNextDate(d);
        } else {
            // 周期から次回アラート取得
            recalcNextAlert(d);
        }

        String newNextAlert = TextUtil.nullToEmpty(d.alertDate);
        String newAlertInfo = TextUtil.nullToEmpty(d.title);
        if (!oldNextAlert.equals(newNextAlert) || !oldAlertInfo.equals(newAlertInfo)) {
            // Only alertDate and title are written. For example, a recalculation that gives null
            // where the field was empty skips the write.
            settingsFactory.createAlertDao(database, context).updateDateAndTitle(d);
        }
    }

    /**
     * すべてのアラート情報を取得する。
     * @return アラートリスト
     */
    @Override
    public final List<AlarmData> findAllOrdered() {
        return settingsFactory.createAlertDao(database, context)
                .findActiveByType();
    }

    /**
     * 次回アラートのアラームを登録する。次回アラートが無い場合は解除する。
     */
    @Override
    public final void clear() {

        // 現在時刻以降の次回アラート日時取得
        String nextAlert = settingsFactory.createAlertDao(database, context)
                .findNextAlertDateTime(DateUtil.formatWithPattern(clock.now(), "yyyy/MM/dd HH:mm"));

        String date = null;
        // 次のアラートがある場合
        if (TextUtil.isNotBlank(nextAlert)) {

            date = nextAlert;

            // Parsed with the same pattern used for the query, giving the epoch milliseconds that
            // AlarmManager needs.
            Date time = DateUtil.parseWithPattern(nextAlert, "yyyy/MM/dd HH:mm");

            // アラーム登録
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Both branches use the same receiver and request code 0, and intent matching ignores
            // extras, so the cancel below hits the PendingIntent set here; FLAG_UPDATE_CURRENT
            // puts in the newest alert_date_time extra.
            Intent alertBootIntent = new Intent(context, AlarmSettingReceiver.class);
            alertBootIntent.putExtra("alert_date_time", nextAlert);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alertBootIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // AlarmManager.set replaces an earlier alarm that has a matching PendingIntent, so
            // only one such alarm is kept. RTC does not wake the device, so delivery can wait
            // until the device is awake.
            alarmManager.set(AlarmManager.RTC, time.getTime(), pendingIntent);

            // 保存
            settingsFactory.createPreferenceStore(editor, context).putString("next_alert_time", date);

        } else {

            // アラーム解除
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alertBootIntent = new Intent(context, AlarmSettingReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alertBootIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);

            // The preference follows the alarm: it is stored with the scheduled time and removed
            // when no alert is left.
            settingsFactory.createPreferenceStore(editor, context).remove("next_alert_time");
        }
    }
}
