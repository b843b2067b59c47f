/*
 * Restores the period alarm screen's alert time label to its period_bg1 background when a dialog
 * closes, whether it was closed by a choice or by cancel.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * ダイアログを閉じた時に表示を元に戻すリスナーを定義するクラス.
 */
final class AlarmPeriodDismissListener implements DialogInterface.OnDismissListener {

	final AlarmSettingPeriodActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity 画面アクティビティ
	 */
	AlarmPeriodDismissListener(AlarmSettingPeriodActivity activity) {
		this.activity = activity;
	}

	/**
	 * The listener only resets the label's background and does not change any stored setting.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// 属性の戻し
		activity.alertTimeText.setBackgroundResource(R.drawable.period_bg1);
	}
}
