/*
 * Keeps questionnaire navigation inside the WebView and shows the activity's progress bar while
 * each page loads. It marks the questionnaire completed once a finished page's URL contains "/3/".
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.velmetia.android.lunalunakaigai.control.service.CycleController;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

final class QuestionnaireWebViewClient extends WebViewClient {
	
	private final QuestionnaireActivity activity;
	
	QuestionnaireWebViewClient(QuestionnaireActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps links in this WebView instead of handing
		// them to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
        //プログレスバーを表示する
    	activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		//URLに"/3/"を含む場合、アンケートを回答済みにする
		if (TextUtil.isNotBlank(url) && url.contains("/3/")) {
			final CycleController service = new CycleController(activity.getApplicationContext());
			service.markQuestionnaireCompleted();
		}
		//プログレスバーを非表示にする
		activity.progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

}
