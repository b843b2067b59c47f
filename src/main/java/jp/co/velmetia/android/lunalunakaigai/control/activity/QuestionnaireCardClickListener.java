/*
 * Handles an answer on the top page questionnaire card. It always records an analytics click event
 * first. Then it either warns that no network is available, or opens the questionnaire screen and
 * closes the card's dialog.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.QuestionnaireDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.QuestionnaireListener;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;

/**
 * アンケートカード押下時イベントリスナークラス.
 */
final class QuestionnaireCardClickListener implements QuestionnaireListener {

	private final QuestionnaireDialog dialog;
	final TopPageActivityForNewUI activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 * @param dialog アンケートダイアログ
	 */
	QuestionnaireCardClickListener(TopPageActivityForNewUI activity, QuestionnaireDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onAnswer() {

		// The event is sent before the network check, so a click is recorded even when no screen
		// opens.
		AnalyticsTracker.sendEvent(activity.getScreenName(),
				activity.getString(R.string.analytics_event_click),
				activity.getString(R.string.analytics_item_top_questionnaire_card));

		// Without a network, only a short toast is shown and the dialog stays open so the user can
		// try again.
		if (!activity.isNetworkAvailable()) {
			// ネットワークが使えない
			Toast.makeText(activity.getApplicationContext(), R.string.str_err_msg_no_network, Toast.LENGTH_SHORT).show();
		} else {
			// ネットワークが使える
			Intent intent = new Intent(activity.getApplicationContext(), QuestionnaireActivity.class);
			activity.startActivity(intent);
			// The dialog is dismissed only after the questionnaire screen has been started, and
			// only on the network path.
			dialog.dismiss();
		}
	}
}
