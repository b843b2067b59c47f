/*
 * Answers the questionnaire prompt on the main period-start screen. Without a network it only
 * shows a short error toast; otherwise it opens QuestionnaireActivity and closes the managed
 * dialog with id 1.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.QuestionnaireListener;

final class MainNetworkCheckListener implements QuestionnaireListener {

	private final PeriodStartDateMainActivity activity;

	MainNetworkCheckListener(PeriodStartDateMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnswer() {

		// ネットワーク接続チェック
		if (!activity.isNetworkAvailable()) {
			Toast.makeText(activity.getApplicationContext(), R.string.str_err_msg_no_network, Toast.LENGTH_SHORT).show();
		} else {
			//アンケートページ画面へ遷移
			Intent intent = new Intent(activity, QuestionnaireActivity.class);
			activity.startActivity(intent);
			// The dialog is dismissed only on this path, so after the no-network toast it stays
			// open for another try.
			activity.dismissDialog(1);
		}

	}

}
