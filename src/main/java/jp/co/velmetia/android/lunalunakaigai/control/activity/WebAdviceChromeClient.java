/*
 * A WebChromeClient for the advice web screen that overrides no callbacks, so all of them keep the
 * default behavior.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.webkit.WebChromeClient;

/**
 * WebView 関係のコールバック用クライアント.
 */
final class WebAdviceChromeClient extends WebChromeClient {

	final WebAdviceActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity WebAdviceActivity
	 */
	WebAdviceChromeClient(WebAdviceActivity activity) {
		this.activity = activity;
	}

}
