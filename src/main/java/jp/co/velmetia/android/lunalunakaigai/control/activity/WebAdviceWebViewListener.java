/*
 * Load callback for the advice screen's main web view. It keeps primaryPage.loading and the
 * primary progress view in step with the load. It opens links to other pages through an
 * ACTION_VIEW intent, and retries the load when it finished without being ready.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;
import jp.co.velmetia.android.lunalunakaigai.view.WebPageCallback;

/**
 * Webビューの読込コールバック.
 */
final class WebAdviceWebViewListener implements WebPageCallback {

	final WebAdviceActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity WebAdviceActivity
	 */
	WebAdviceWebViewListener(WebAdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleUrl(String url) {

		boolean result = false;

		// A URL that differs, ignoring case, from the primary page's URL is handed to another app.
		// A null URL or the page's own URL returns false.
		if ((url != null) && !url.equalsIgnoreCase(activity.primaryPage.url)) {

			// 外部ブラウザを開く
			try {
				// The URL is resolved by the helper before parsing. Any exception from resolving
				// or starting the activity is logged, and false is returned.
				Uri uri = Uri.parse(activity.webViewHelper.resolveUrl(url));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				result = true;
			} catch (Exception ex) {
				LogUtil.error("WebAdviceActivity", ex.getMessage(), ex);
			}
		}
		return result;
	}

	@Override
	public final void onLoadStarted() {

		// 読込中
		activity.primaryPage.loading = true;

		// プログレス表示
		activity.primaryProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * The reload happens only while primaryFinished is false and isPrimaryReady is false.
	 * updateViewState and onPageLoadFinished run in both cases.
	 */
	@Override
	public final void onLoadFinished() {

		// 読込完了
		activity.primaryPage.loading = false;

		// プログレス非表示
		activity.primaryProgress.setVisibility(View.GONE);

		// 読込結果の確認
		if (!activity.primaryFinished && !activity.webViewHelper.isPrimaryReady()) {
			// 再度ロードを試みる
			activity.webViewHelper.reloadPrimary();
		}

		// 表示状態の更新
		activity.updateViewState();

		// ページ読込完了時の処理
		activity.onPageLoadFinished();
	}

	/**
	 * The loading flag is cleared and the progress view hidden before onPrimaryLoadFailed runs,
	 * with no retry.
	 */
	@Override
	public final void onLoadFailed() {

		// 読込終了
		activity.primaryPage.loading = false;

		// プログレス非表示
		activity.primaryProgress.setVisibility(View.GONE);

		// 読込失敗時の処理
		activity.onPrimaryLoadFailed();
	}

}
