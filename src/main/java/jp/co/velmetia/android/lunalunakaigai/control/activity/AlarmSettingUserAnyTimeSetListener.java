/*
 * Formats a time picked in a time dialog as HH:mm. It saves that text into the alarm setting field
 * that matches whichever time label is current, then shows the text on that label.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * 時間設定イベントリスナークラス.
 */
final class AlarmSettingUserAnyTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final AlarmSettingUserAnyActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	AlarmSettingUserAnyTimeSetListener(AlarmSettingUserAnyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hrs, int min) {

		// 選択された時刻を「HH:mm」形式にする
		String newTime = new StringBuilder().append(TextUtil.twoDigits(hrs))
				.append(":")
				.append(TextUtil.twoDigits(min))
				.toString();

		// 対象ラジオの設定を保存
		switch (activity.timeLabel.getId()) {

		// The label's view id chooses which schedule gets the time. A label with any other id gets
		// the new text, but no setting is saved. For example, hrs 9 and min 5 become "09:05".
		case R.id.tv_alarm_daily_time:
			activity.settingState.dailyTime = newTime;
			break;

		case R.id.tv_alarm_weekly_time:
			activity.settingState.weeklyTime = newTime;
			break;

		case R.id.tv_alarm_monthly_time:
			activity.settingState.monthlyTime = newTime;
			break;

		case R.id.tv_alarm_once_time:
			activity.settingState.onceTime = newTime;
			break;
		}

		// テキストを更新
		activity.timeLabel.setText(newTime);
	}

}
