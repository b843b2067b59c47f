/*
 * Sends the dismissal of a dialog to the alarm display screen's dismissAlarm method, so every way
 * of closing that dialog ends in the same handling.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

/**
 * ダイアログを閉じた時のイベントリスナークラス.
 */
final class AlarmSettingShowDismissListener implements DialogInterface.OnDismissListener {

	final AlarmSettingShowActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	AlarmSettingShowDismissListener(AlarmSettingShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// OnDismissListener also fires after a cancel, so this call runs for cancel as well.
		activity.dismissAlarm();
	}

}
