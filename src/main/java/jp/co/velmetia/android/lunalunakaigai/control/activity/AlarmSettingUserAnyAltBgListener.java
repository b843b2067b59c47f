/*
 * Sets the activity's current time label to the text_bg2_02 background when a dialog closes, which
 * is the drawable the weekly and monthly choice listeners apply after a pick.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * タイムラベルを別の属性に変更するリスナークラス.
 */
final class AlarmSettingUserAnyAltBgListener implements DialogInterface.OnDismissListener {

	final AlarmSettingUserAnyActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	AlarmSettingUserAnyAltBgListener(AlarmSettingUserAnyActivity activity){
		this.activity = activity;
	}

	/**
	 * Only the background changes here, and no alarm setting is written.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// 選択状態属性値のリセット
		activity.timeLabel.setBackgroundResource(R.drawable.text_bg2_02);
	}

}
