/*
 * Receives worker messages for the question result screen on the handler's thread and turns them
 * into UI work. That work is reloading the question, showing an answer-failure toast or moving on
 * to the main screen, or opening the version-check dialog. QuestionResultCheckRunnable sends 1 and
 * 3, and QuestionResultSubmitRunnable sends 2 with the error code as obj.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.ApiErrorCode;

final class QuestionResultHandler extends Handler {
	
	private final QuestionResultActivity activity;
	
	QuestionResultHandler(QuestionResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 means the status was updated, so the question is reloaded. what 2 means an answer was
		// submitted, and obj holds its ApiErrorCode. what 3 means the version check failed.
		switch (msg.what) {
		case 1:
			QuestionResultActivity.reloadQuestion(activity);
			break;
		case 2:
			ApiErrorCode errorCode = (ApiErrorCode)msg.obj;
			// Only APP_ERROR_CODE_NO_ERROR counts as success. Any other code shows a toast, and
			// the break below skips gotoMainActivity, so the user stays on this screen.
			if (errorCode != ApiErrorCode.APP_ERROR_CODE_NO_ERROR) {
				//回答失敗メッセージ表示
				switch (errorCode) {
				case APP_ERROR_CODE_CONNECTION_ERROR:
					Toast.makeText(activity, R.string.str_toast_luna_cafe_answer_failure, Toast.LENGTH_SHORT).show();
					break;
				case APP_ERROR_CODE_OTHER_ERROR:
		    		// Other and maintenance failures use the long toast, while the rest use the
		    		// short one; unlisted codes share the connection-failure text.
		    		Toast.makeText(activity, R.string.str_toast_luna_cafe_other_failure, Toast.LENGTH_LONG).show();
					break;
				case APP_ERROR_CODE_INVALID_ANSWER_ERROR:
					Toast.makeText(activity, R.string.str_toast_luna_cafe_invalid_answer_failure, Toast.LENGTH_SHORT).show();
					break;
				case APP_ERROR_CODE_SERVER_MENTENANCE:
		    		Toast.makeText(activity, R.string.str_toast_luna_cafe_server_failure, Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(activity, R.string.str_toast_luna_cafe_answer_failure, Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
			//回答完了
			activity.gotoMainActivity();
        	break;
        case 3:
        	//バージョンチェックエラーの場合、ダイアログを表示する
			activity.showDialog(99);
			break;
        }
        
        super.handleMessage(msg);
	}
	
}
