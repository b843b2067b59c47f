/*
 * Relays a WebView's page lifecycle to a WebPageCallback. Start, finish and error events each
 * become one callback call, and each URL navigation is first offered to the callback's handleUrl.
 * Certificate errors stop the load without telling the callback. Every relay method dereferences
 * the callback given to the constructor, so it must be non-null.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * コンテンツ用のWebViewClient
 */
public final class ContentWebViewClient extends WebViewClient {

    /** コールバック */
    private WebPageCallback callback = null;

    /**
     * コンストラクタ
     * @param callback コールバック
     */
    public ContentWebViewClient(WebPageCallback callback) {
        super();
        this.callback = callback;
    }

    /*
     * (非 Javadoc)
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        // The callback is notified before the base class runs, whereas onPageStarted calls the
        // base class first.
        this.callback.onLoadFinished();
        super.onPageFinished(view, url);
    }

    /*
     * (非 Javadoc)
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.callback.onLoadStarted();
    }

    /*
     * (非 Javadoc)
     * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only this four-argument error overload is overridden, so the callback learns of the
        // failure but receives no code, description or URL.
        this.callback.onLoadFailed();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /*
     * (非 Javadoc)
     * @see android.webkit.WebViewClient#onReceivedSslError(android.webkit.WebView, android.webkit.SslErrorHandler,
     *      android.net.http.SslError)
     */
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 証明書エラー時は読み込みを中止する
        handler.cancel();
    }

    /*
     * (非 Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true from handleUrl means the callback took the URL, so the WebView does not load it;
        // otherwise the base class makes the decision.
        return this.callback.handleUrl(url) ? true : super.shouldOverrideUrlLoading(view, url);
    }
}
