/*
 * Submits the answer whose id came in the launching intent. The outcome is forwarded as message 2
 * carrying the ApiResult error code, which QuestionResultHandler turns into a toast or a move to
 * the main screen.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import jp.co.velmetia.android.lunalunakaigai.control.model.ApiResult;
import jp.co.velmetia.android.lunalunakaigai.control.service.QuestionController;

final class QuestionResultSubmitRunnable implements Runnable {
	
	private final QuestionResultActivity activity;
	
	QuestionResultSubmitRunnable(QuestionResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Intent intent = activity.getIntent();
		final Bundle bundle = intent.getExtras();
		// The intent must carry extras. A missing "answerID" key reads as 0 through getInt's
		// default.
		final int answerId = bundle.getInt("answerID");
		//回答を登録する
		final QuestionController service = new QuestionController(activity.getApplicationContext());
		ApiResult result = service.addAnswer(activity.question.getQuestionId(), answerId);
		if (activity.handler != null) {
			Message msg = activity.handler.obtainMessage(2, result.errorCode);
			activity.handler.sendMessage(msg);
		}
	}

}
