/*
 * Runs the question-status update through QuestionController and reports back to the activity's
 * handler. It sends message 1 on success and message 3 when the result carries the invalid-version
 * code; other failures send nothing.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.control.model.ApiResult;
import jp.co.velmetia.android.lunalunakaigai.control.service.QuestionController;
import jp.co.velmetia.android.lunalunakaigai.util.ApiErrorCode;

final class QuestionResultCheckRunnable implements Runnable {
	
	private final QuestionResultActivity activity;
	
	QuestionResultCheckRunnable(QuestionResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final QuestionController service = new QuestionController(activity.getApplicationContext());
		// The call runs on whatever thread executes this Runnable, and results reach the screen
		// only through handler messages.
		ApiResult result = service.updateQuestionStatus(activity.question.getQuestionId());
		if (result.success) {
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(1);
			}
		} else {
			//version error
			if (result.errorCode == ApiErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR) {
				activity.handler.sendEmptyMessage(3);
			}
		}
	}

}
