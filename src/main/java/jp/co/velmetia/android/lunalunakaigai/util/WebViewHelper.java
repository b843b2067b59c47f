/*
 * Configures and tears down Android WebViews: setupWebView clears the cache, turns on JavaScript,
 * disables caching, password saving and multiple windows, then installs whichever clients are
 * non-null. destroyWebView stops loading, detaches both clients, then destroys the view. Both do
 * nothing for a null view.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewヘルパー
 */
public final class WebViewHelper {

	/**
	 * WEBVIEWをセットアップする
	 * <p>
	 * パスワード保存を無効、キャッシュを無効、複数ウィンドウ起動を無効にする.JavaScriptは有効
	 * </p>
	 * 
	 * @param webView セットアップ対象
	 * @param webViewClient WebViewClient
	 * @param webChromeClient WebChromeClient
	 */
	public static void setupWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
		if (webView == null) {
			return;
		}
		webView.clearCache(true);

		final WebSettings webSettings = webView.getSettings();

		webSettings.setSavePassword(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// A null client leaves whatever client the view already has in place rather than clearing
		// it.
		if (webViewClient != null) {
			webView.setWebViewClient(webViewClient);
		}
		if (webChromeClient != null) {
			webView.setWebChromeClient(webChromeClient);
		}
	}

	/**
	 * WebViewを破棄する
	 * 
	 * @param wv 破棄対象
	 */
	public static void destroyWebView(WebView wv) {
		if (wv != null) {
			wv.stopLoading();

			// The clients are detached before destroy so the view no longer holds references to
			// them.
			wv.setWebViewClient(null);
			wv.setWebChromeClient(null);

			wv.destroy();
		}
	}
}
