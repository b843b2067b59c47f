/*
 * Loads a questionnaire web page whose URL is built from a string resource and a random UUID.
 * JavaScript is enabled and a bridge named "questionnaire" is added. When the page calls
 * clickOnCompletedBtn, the bridge posts a finish runnable to the activity's handler. onDestroy
 * clears the handler first, so calls after that post nothing.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.UUID;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;

/**
 * Questionnaire universal page.
 * 
 */
public class QuestionnaireActivity extends BaseActivity
{

    private WebView webView = null;
    ProgressBar progressBar = null;
    Handler handler = new Handler();

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_questionnaire);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionnaire);

        webView = (WebView) findViewById(R.id.webview_page);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        // A new random UUID is put into the URL each time the activity is created.
        String url = getString(R.string.str_mti_qusetionnaire_url, UUID.randomUUID().toString());

    
        webView.getSettings().setJavaScriptEnabled(true);

        webView.addJavascriptInterface(new JavaScriptInterface(this), "questionnaire");

        webView.setWebViewClient(new QuestionnaireWebViewClient(this));

        webView.loadUrl(url);
    }
    
    
    @Override
    protected void onDestroy() {

        // Once this is null, clickOnCompletedBtn posts nothing.
        handler = null;

        super.onDestroy();
    }

    static final class JavaScriptInterface
    {

        JavaScriptInterface(QuestionnaireActivity activity)
        {
            super();
            this.activity = activity;
        }

        @JavascriptInterface
        public final void clickOnCompletedBtn()
        {
            // Read once: onDestroy may set the field to null between a check and a second read.
            Handler handler = this.activity.handler;
            if (handler != null)
            {
                // Posting moves the finish work from the WebView's bridge thread onto the main
                // thread, where the handler was created along with the activity.
                handler.post(new QuestionnaireFinishRunnable(this));
            }
            return;
        }

        final QuestionnaireActivity activity;
    }
}
