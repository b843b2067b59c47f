/*
 * Takes the date chosen in a date picker dialog and stores its year, month and day on the
 * activity. It then writes that date as the one-time alarm day, both as formatted setting text and
 * as the shown label.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

/**
 * 日付設定イベントリスナークラス.
 */
final class AlarmSettingUserAnyDateSetListener implements DatePickerDialog.OnDateSetListener {

	final AlarmSettingUserAnyActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	AlarmSettingUserAnyDateSetListener(AlarmSettingUserAnyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {

		// The values are stored as the picker delivers them, so the month here is zero-based.
		activity.year = year;
		activity.month = month;
		activity.day = day;

		// createDate needs a one-based month. For example, picking March arrives as month 2 and is
		// passed on as 3.
		Date date = DateUtil.createDate(activity.year, (activity.month+1), activity.day);

		// 日付の形式を合わせる
		activity.settingState.onceDay = DateUtil.formatDate(date);
		// 表示用テキストの更新
		activity.timeLabel.setText(ResourceText.getInstance().formatDate(date));

	}

}
