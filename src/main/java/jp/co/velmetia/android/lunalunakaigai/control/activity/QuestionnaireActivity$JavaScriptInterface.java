package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.os.Handler;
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
        // Read once: onDestroy may set the field to null between a check and a second read.
        Handler handler = this.activity.handler;
        if (handler != null)
        {
            handler.post(new QuestionnaireFinishRunnable(this));
        }
        return;
    }

    final QuestionnaireActivity activity;
}
