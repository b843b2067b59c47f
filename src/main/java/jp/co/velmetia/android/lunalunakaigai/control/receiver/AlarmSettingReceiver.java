/*
 * Shows alarms when a broadcast arrives. Boot, time-change and timezone-change actions are only
 * logged. Any other action carries an "alert_date_time" extra, which is compared with the cached
 * current time formatted to the minute. On an exact match, notifyAlarms loads the records stored
 * under that string and shows each one, either as a popup activity or as a system notification,
 * depending on the stored mode. onReceive creates the store before anything else and calls its
 * clearAllItems on every path. notifyAlarms copies the mode and vibration setting into fields
 * once, before its loop.
 */
package jp.co.velmetia.android.lunalunakaigai.control.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.AlarmSettingShowActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI;
import jp.co.velmetia.android.lunalunakaigai.control.service.AlertStore;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;
import jp.co.velmetia.android.lunalunakaigai.util.AppConstants;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * アラームを通知するレシーバクラス.<br>
 */
public class AlarmSettingReceiver extends BroadcastReceiver {

    /**
     * メソッド名:onReceive. <br>
     * 説明:アラーム時刻の通知を行う.<br>
     *
     * @param context コンテキスト
     * @param intent 受信したインテント
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmSettingReceiver", "onReceive start");

        // Assigned before any branch, because both notifyAlarms and the final clearAllItems call
        // read this field.
        this.alarmStore = new AlertStore(context);

        String action = intent.getAction();
        // None of these three system actions leads to a popup or notification.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) ||
                Intent.ACTION_TIME_CHANGED.equals(action) ||
                Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            Log.d("AlarmSettingReceiver", "onReceive action=" + action);
        } else {
            // 分単位の時刻同士で比較する。
            String alertDateTime = intent.getStringExtra("alert_date_time");
            // Both sides use "yyyy/MM/dd HH:mm". An alarm set for 09:30 and handled at 09:30:45
            // still matches, while one handled at 09:31 is only logged.
            String nowTime = DateUtil.formatWithPattern(StoreHolder.getInstance().cache.now(), "yyyy/MM/dd HH:mm");

            Log.d("AlarmSettingReceiver", "onReceive alertDateTime=" + alertDateTime);
            // A missing extra gives null here; equals then returns false, so nothing is shown.
            if (nowTime.equals(alertDateTime)) {
                notifyAlarms(context, alertDateTime);
            } else {
                Log.d("AlarmSettingReceiver", "onReceive nowTime=" + nowTime);
            }
        }

        // Runs after either branch, including the three system actions.
        this.alarmStore.clearAllItems();

        Log.d("AlarmSettingReceiver", "onReceive end");
    }

    /**
     * メソッド名:notifyAlarms. <br>
     * 説明:設定された時刻に経過したアラーム情報を通知する.<br>
     *
     * @param context コンテキスト
     * @param alertDateTime 時刻
     */
    private void notifyAlarms(Context context, String alertDateTime) {

        // Read once per call; every record in the loop below uses these same two values.
        this.alarmMode = this.alarmStore.getAlertMode();
        this.vibrationSetting = this.alarmStore.getAlertVibration();
        // Records are looked up by the exact minute string that matched. A null or empty result
        // shows nothing.
        List<AlarmData> alarmDatas = this.alarmStore.getItemsByName(alertDateTime);
        if (alarmDatas != null && alarmDatas.size() > 0) {
            for (int i = 0 ; i < alarmDatas.size(); i++) {

                String alerteType = alarmDatas.get(i).type;
                String contentText = alarmDatas.get(i).title;
                String contentTitle = "";

                String dateText = "";
                String timeText = "";
                // Type "1" title must be "<dayCount>;<date>". With 0 the plain day text is used,
                // with 1 the _before_2 string, and with 2 or more the _before string, e.g. 3 gives
                // "3" plus day_before.
                if ("1".equals(alerteType)) {
                    String[] textParts = contentText.split(";");
                    // A title without a leading number throws NumberFormatException. A title
                    // without ";" throws on textParts[1].
                    int dayCount = Integer.valueOf(textParts[0]);
                    dateText = textParts[1];
                    Date targetDate = DateUtil.parseDate(dateText);
                    // For types 1 and 2 the formatted date appears only in the popup text, and
                    // timeText stays empty, so the popup has no time line.
                    dateText = ResourceText.getInstance().formatAlarmDate(targetDate);

                    String dayText = context.getString(R.string.str_alarm_setting_day);
                    if (dayCount > 0) {
                        if (dayCount == 1) {
                            dayText = dayCount + context.getString(R.string.str_alarm_setting_day_before_2);
                        } else {
                            dayText = dayCount + context.getString(R.string.str_alarm_setting_day_before);
                        }
                    }
                    contentText = context.getString(R.string.str_alarm_message_menses, dayText);
                } else if ("2".equals(alerteType)) {
                    // Type "2" is parsed exactly like type "1" but uses the ovulation message
                    // instead.
                    String[] textParts = contentText.split(";");
                    int dayCount = Integer.valueOf(textParts[0]);
                    dateText = textParts[1];
                    Date targetDate = DateUtil.parseDate(dateText);
                    dateText = ResourceText.getInstance().formatAlarmDate(targetDate);

                    String dayText = context.getString(R.string.str_alarm_setting_day);
                    if (dayCount > 0) {
                        if (dayCount == 1) {
                            dayText = dayCount + context.getString(R.string.str_alarm_setting_day_before_2);
                        } else {
                            dayText = dayCount + context.getString(R.string.str_alarm_setting_day_before);
                        }
                    }
                    contentText = context.getString(R.string.str_alarm_message_ovulation, dayText);
                } else {
                    // Other types take date and time from the record instead of the title. timeText
                    // needs the hour at 0-1 and the minute at 3-4, e.g. "09:30" gives "09" and
                    // "30"; a shorter value throws.
                    dateText = alarmDatas.get(i).alertDate;
                    Date targetDate = DateUtil.parseDate(dateText);
                    dateText = ResourceText.getInstance().formatAlarmDate(targetDate);

                    String hourText = alarmDatas.get(i).alertTime.substring(0, 2);
                    String minuteText = alarmDatas.get(i).alertTime.substring(3, 5);
                    timeText = context.getString(R.string.str_alarm_message_time_fmt, hourText, minuteText);
                    // A blank title falls back to the generic alarm name.
                    if (TextUtil.isBlank(contentText)) {
                        contentText = context.getString(R.string.str_alarm_setting_name);
                    }
                }
                // Compared exactly with "pop up". Any other value, null included, takes the
                // notification path.
                if ("pop up".equals(this.alarmMode)) {
                    // 表示メッセージ.
                    StringBuffer msgBuffer = new StringBuffer();
                    msgBuffer.append(contentText);
                    msgBuffer.append("\n");
                    msgBuffer.append(dateText);
                    if (TextUtil.isNotBlank(timeText)) {
                        msgBuffer.append("\n");
                        msgBuffer.append(timeText);
                    }

                    // The popup text is the content, then the date, then the time when present,
                    // each on its own line.
                    Intent updateIntent = new Intent(context, AlarmSettingShowActivity.class);
                    // A receiver context needs NEW_TASK to start an activity. Adding MULTIPLE_TASK
                    // gives each record in the loop its own task, so one popup does not replace
                    // another.
                    updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    updateIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    updateIntent.putExtra("alarm_message", msgBuffer.toString());
                    updateIntent.putExtra("alarm_vibration", vibrationSetting);
                    context.startActivity(updateIntent);
                } else {
                    // 通知用IDの設定.
                    int notificationId = alarmDatas.get(i).id;
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);

                    Intent intent = new Intent(context, TopPageActivityForNewUI.class);
                    // CLEAR_TOP removes activities above an existing top page when the
                    // notification is tapped.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 0 and the same flags make every notification share one
                    // PendingIntent to the top page.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    int icon = R.drawable.notif_icon_lunaluna;
                    CharSequence tickerText = "";
                    // Uses the system clock rather than the cached time compared in onReceive.
                    long when = System.currentTimeMillis();

                    context.getApplicationContext();
                    // 通知に表示されるタイトル
                    contentTitle = context.getString(R.string.str_alarm_content_title);
                    Notification.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From O the channel decides vibration, so each vibration setting has its
                        // own channel.
                        boolean vibrate = "ON".equals(vibrationSetting);
                        String channelId = vibrate ? "alarm_vibration" : "alarm";
                        // Called for every notification. Android leaves the vibration settings of
                        // an already-created channel id unchanged, so each id keeps its first
                        // configuration.
                        NotificationChannel channel = new NotificationChannel(channelId, contentTitle,
                                NotificationManager.IMPORTANCE_DEFAULT);
                        channel.enableVibration(vibrate);
                        if (vibrate) {
                            channel.setVibrationPattern(AppConstants.ALARM_VIBRATION_PATTERN);
                        }
                        notificationManager.createNotificationChannel(channel);
                        builder = new Notification.Builder(context, channelId);
                    } else {
                        builder = new Notification.Builder(context);
                    }
                    // The ticker is empty, so no ticker text is shown.
                    builder.setSmallIcon(icon).setTicker(tickerText).setWhen(when)
                            .setContentTitle(contentTitle).setContentText(contentText)
                            .setContentIntent(contentIntent);
                    Notification notification = builder.build();
                    // Assignment replaces the builder's flags with AUTO_CANCEL alone, so tapping
                    // dismisses the notification.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                    // 通知にバイブ機能をつける
                    if ("ON".equals(vibrationSetting)) {
                        // Vibration applies only when the setting is exactly "ON"; the pattern
                        // comes from AppConstants.ALARM_VIBRATION_PATTERN.
                        notification.defaults = Notification.DEFAULT_VIBRATE;
                        // These fields take effect only on releases before O.
                        notification.vibrate = AppConstants.ALARM_VIBRATION_PATTERN;
                    }

                    // Posting with an id that is already showing updates that notification in
                    // place.
                    notificationManager.notify(notificationId, notification);
                }
            }
        }
     }

    /**
     * アラーム機能のアラーム種別.
     */
    private String alarmMode;
    /**
     * アラーム機能のバイブ設定.
     */
    private String vibrationSetting;
    /**
     * アラーム機能の永続化.
     */
    private AlertStore alarmStore;
}
