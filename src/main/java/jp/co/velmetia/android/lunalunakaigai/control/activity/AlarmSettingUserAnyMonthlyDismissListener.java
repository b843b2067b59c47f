package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ChoiceDialog;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

/**
 * 毎月リスナークラス.
 */
final class AlarmSettingUserAnyMonthlyDismissListener implements DialogInterface.OnDismissListener {

	final AlarmSettingUserAnyActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	AlarmSettingUserAnyMonthlyDismissListener(AlarmSettingUserAnyActivity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog must be a ChoiceDialog. monthlyDay is overwritten on any dismissal. The label
	 * depends on both the key and appState.localeSetting.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// ダイアログの選択値取得
		ChoiceDialog choiceDialog = (ChoiceDialog) dialog;
		activity.settingState.monthlyDay = choiceDialog.getSelectedKey();

		// 表示用テキスト設定
		activity.timeLabel.setText(ResourceText.getInstance()
				.getAlarmDayLabel(activity.settingState.monthlyDay, activity.appState.localeSetting));

		// テキストの属性を選択状態から選択済み状態に変更
		activity.timeLabel.setBackgroundResource(R.drawable.text_bg2_02);
	}

}
