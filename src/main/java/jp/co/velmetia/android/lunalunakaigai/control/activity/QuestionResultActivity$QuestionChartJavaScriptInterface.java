package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.webkit.JavascriptInterface;

import jp.co.velmetia.android.lunalunakaigai.control.service.QuestionController;

/**
 * Bridge object for the chart page. It returns whatever question the activity holds at call time,
 * so data loaded by reloadQuestion is picked up.
 */
final class QuestionResultActivity$QuestionChartJavaScriptInterface
{

    public QuestionResultActivity$QuestionChartJavaScriptInterface(QuestionResultActivity questionactivity)
    {
        super();
        this.activity = questionactivity;
    }

    @JavascriptInterface
    public final String getQuestionResultData()
    {
        QuestionController questioncontroller = this.activity.questionRepository;
        return QuestionController.toJson(this.activity.question);
    }

    final QuestionResultActivity activity;
}
