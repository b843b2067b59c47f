/*
 * A WebChromeClient for the URL web screen that overrides no callbacks, so all of them keep the
 * default behavior. It only holds its activity.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.webkit.WebChromeClient;

/**
 * WebView 関係のコールバック用クライアント.
 */
final class UrlWebChromeClient extends WebChromeClient {

	final UrlWebActivityForDrawer activity;

	/**
	 * コンストラクタ.
	 * @param activity UrlWebActivity
	 */
	UrlWebChromeClient(UrlWebActivityForDrawer activity) {
		this.activity = activity;
	}

}
