/*
 * Waits for an answer animation to finish, then opens QuestionResultActivity. It passes the
 * question id, the tapped answer's id and a true isDoAnswerQuestion flag, and finally leaves the
 * current question screen.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

final class QuestionAnswerAnimationListener implements Animation.AnimationListener {

	private final QuestionAnswerActivity activity;

	private final View targetView;

	QuestionAnswerAnimationListener(QuestionAnswerActivity activity, View targetView) {
		this.activity = activity;
		this.targetView = targetView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Start and repeat need no action; only the end of the animation triggers navigation.
		return;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		return;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		//回答結果画面へ画面遷移
		final Intent intent = new Intent(activity, QuestionResultActivity.class);
		final Bundle extras = new Bundle();
		extras.putInt("questionID", activity.question.getQuestionId());
		// The target view's tag must be a String holding an integer. A tag of "2" becomes answerID
		// 2, and any other tag type fails the cast.
		extras.putInt("answerID", Integer.valueOf((String)targetView.getTag()));
		extras.putBoolean("isDoAnswerQuestion", true);
		intent.putExtras(extras);
		activity.startActivity(intent);
		activity.navigateBack();
	}

}
