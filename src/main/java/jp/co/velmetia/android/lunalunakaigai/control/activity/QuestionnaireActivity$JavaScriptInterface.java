package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.webkit.JavascriptInterface;

final class QuestionnaireActivity$JavaScriptInterface
{

    QuestionnaireActivity$JavaScriptInterface(QuestionnaireActivity questionnaireactivity)
    {
        super();
        this.activity = questionnaireactivity;
    }

    /**
     * Called by the page script on a thread other than the main one. The work is posted to the
     * activity's handler, which was created on the main thread.
     */
    @JavascriptInterface
    public final void clickOnCompletedBtn()
    {
        if (this.activity.handler != null)
        {
            this.activity.handler.post(new QuestionnaireFinishRunnable(this));
        }
        return;
    }

    final QuestionnaireActivity activity;
}
