/*
 * Load callback for the advice screen's second web view. It keeps secondaryPage.loading and the
 * secondary progress view in step with the load. It sends links to other pages out through an
 * ACTION_VIEW intent, and reloads the page once more if it finished without being ready. The
 * primary listener does the same with the primary fields.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;
import jp.co.velmetia.android.lunalunakaigai.view.WebPageCallback;

/**
 * 2ページ目にあるWebビューの読込コールバック.
 */
final class WebAdviceSecondWebViewListener implements WebPageCallback {

	final WebAdviceActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity WebAdviceActivity
	 */
	WebAdviceSecondWebViewListener(WebAdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleUrl(String url) {

		boolean result = false;

		// Any URL that differs, ignoring case, from the page's own URL is opened outside the view.
		// A null URL or the page's own URL returns false.
		if ((url != null) && !url.equalsIgnoreCase(activity.secondaryPage.url)) {

			// 外部ブラウザを開く
			try {
				// resolveUrl's result is parsed and viewed. Any exception, such as no app able to
				// handle the intent, is logged and false is returned.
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
		activity.secondaryPage.loading = true;

		// プログレス表示
		activity.secondaryProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * If secondaryFinished is false and the helper reports the page not ready, a reload starts
	 * before the view state is updated and onPageLoadFinished runs.
	 */
	@Override
	public final void onLoadFinished() {

		// 読込完了
		activity.secondaryPage.loading = false;

		// プログレス非表示
		activity.secondaryProgress.setVisibility(View.GONE);

		// 読込結果の確認
		if (!activity.secondaryFinished && !activity.webViewHelper.isSecondaryReady()) {
			// 再度ロードを試みる
			activity.webViewHelper.reloadSecondary();
		}

		// 表示状態の更新
		activity.updateViewState();

		// ページ読込完了時の処理
		activity.onPageLoadFinished();
	}

	/**
	 * A failure clears the loading flag and hides the progress view before the activity's
	 * secondary failure handling runs, and it makes no reload attempt.
	 */
	@Override
	public final void onLoadFailed() {

		// 読込終了
		activity.secondaryPage.loading = false;

		// プログレス非表示
		activity.secondaryProgress.setVisibility(View.GONE);

		// 読込失敗時の処理
		activity.onSecondaryLoadFailed();
	}
}
