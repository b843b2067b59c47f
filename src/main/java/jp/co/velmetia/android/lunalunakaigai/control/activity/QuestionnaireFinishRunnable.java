/*
 * Goes back from the questionnaire screen by calling navigateBack on the activity reached through
 * the given JavaScriptInterface.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

final class QuestionnaireFinishRunnable implements Runnable {
	
	private final QuestionnaireActivity.JavaScriptInterface jsInterface;

	QuestionnaireFinishRunnable(QuestionnaireActivity.JavaScriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
    public void run() {
		//一つ前の画面に戻る
		jsInterface.activity.navigateBack();
	}

}
