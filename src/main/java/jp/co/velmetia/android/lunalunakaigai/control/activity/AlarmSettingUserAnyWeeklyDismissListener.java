package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ChoiceDialog;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

/**
 * 曜日選択ダイアログの閉じる処理実行クラス.
 */
final class AlarmSettingUserAnyWeeklyDismissListener implements DialogInterface.OnDismissListener {

	final AlarmSettingUserAnyActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	AlarmSettingUserAnyWeeklyDismissListener(AlarmSettingUserAnyActivity activity){
		this.activity = activity;
	}

	/**
	 * The dialog must be a ChoiceDialog or the cast throws. The selected key is read on every
	 * dismissal, including cancel, and overwrites weeklyDay.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// ダイアログから選択された値の取り出し
		activity.settingState.weeklyDay = ((ChoiceDialog) dialog).getSelectedKey();
		// 表示用テキストの更新
		activity.timeLabel.setText(ResourceText.getInstance()
				.getAlarmWeekdayName(activity.settingState.weeklyDay));
		// 選択状態属性値のリセット
		activity.timeLabel.setBackgroundResource(R.drawable.text_bg2_02);
	}

}
