/*
 * Returns the activity's current time label to the text_bg2_01 background when a dialog closes.
 * The sibling listener applies text_bg2_02 instead, and this one changes no stored setting.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * タイムラベルをリセットするリスナークラス.
 */
final class AlarmSettingUserAnyResetBgListener implements DialogInterface.OnDismissListener {

	final AlarmSettingUserAnyActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	AlarmSettingUserAnyResetBgListener(AlarmSettingUserAnyActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// 選択状態属性値のリセット
		activity.timeLabel.setBackgroundResource(R.drawable.text_bg2_01);
	}

}
