/*
 * Shows two web pages stacked and loads the second only after the first is done. onCreate reads
 * both URLs from the intent extras, wires each WebView to its own listener and a chrome client,
 * hides the second container through updateViewState and starts the first load. The shared state
 * is each WebPage's loading flag together with primaryFinished, secondaryFinished and
 * secondaryRequested. updateViewState derives the finished flags from the loading flags,
 * onPageLoadFinished starts the second page once, and the refresh item resets the flags so the
 * sequence can run again. PageHelper adds tracking parameters only when a view has no URL yet.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.service.NewsFlagStore;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.util.WebViewHelper;
import jp.co.velmetia.android.lunalunakaigai.view.ContentWebViewClient;

/**
 * アドバイスのWeb画面.<br>
 * 1ページ目（primary）と2ページ目（secondary）の2つのWebビューを表示する。
 * 表示するURLはIntentの"LINK_URL"（1ページ目）と"SECOND_LINK_URL"（2ページ目）で受け取る。
 */
public class WebAdviceActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * 1ページ分のWebビューの状態.
     */
    static final class WebPage {
        /** ページのURL */
        String url;
        /** 読込中フラグ */
        boolean loading;
        /** Webビュー */
        WebView webView;
    }

    /**
     * 2つのWebビューの読込を扱うヘルパー.
     */
    final class PageHelper {

        /** 遷移先URLにトラッキングパラメータを付ける */
        String resolveUrl(String url) {
            // This depends on urlResolver, which onCreate sets before the first load.
            return urlResolver.appendTrackingParams(url);
        }

        /** 1ページ目に内容が表示されているか */
        boolean isPrimaryReady() {
            // A page counts as ready only when its content height is above zero, so a loaded but
            // empty page reads as not ready.
            return primaryPage.webView.getContentHeight() > 0;
        }

        /** 2ページ目に内容が表示されているか */
        boolean isSecondaryReady() {
            // updateViewState uses this to keep the second container hidden when the second page
            // finished without content.
            return secondaryPage.webView.getContentHeight() > 0;
        }

        /** 1ページ目を読み込み直す */
        void reloadPrimary() {
            // The refresh menu item uses this.
            load(primaryPage);
        }

        /** 2ページ目を読み込み直す */
        void reloadSecondary() {
            load(secondaryPage);
        }

        /** ページのURLを読み込む（Webビューに表示中のURLがあれば再読込） */
        void load(WebPage page) {
            // A view with no URL yet loads page.url with tracking parameters; once a URL is
            // showing, reload() repeats the view's current page, which after navigation may not be
            // page.url.
            if (TextUtil.isBlank(page.webView.getUrl())) {
                page.webView.loadUrl(resolveUrl(page.url));
            } else {
                page.webView.reload();
            }
        }
    }

    /** 1ページ目 */
    final WebPage primaryPage = new WebPage();

    /** 2ページ目 */
    final WebPage secondaryPage = new WebPage();

    /** 1ページ目のプログレスバー */
    View primaryProgress;

    /** 2ページ目のプログレスバー */
    View secondaryProgress;

    /** 1ページ目の読込が終わった（成功・失敗とも。以後は自動で読み込み直さない） */
    boolean primaryFinished;

    /** 2ページ目の読込が終わった（成功・失敗とも。以後は自動で読み込み直さない） */
    boolean secondaryFinished;

    /** Webビューのヘルパー */
    final PageHelper webViewHelper = new PageHelper();

    /** 2ページ目の読込を始めたか */
    private boolean secondaryRequested;

    /** URL変換 */
    private NewsFlagStore urlResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_advice);
        setupActionBar("");

        // This must be set before the load at the end of onCreate, because resolveUrl depends on
        // it.
        urlResolver = new NewsFlagStore(getApplicationContext());

        Bundle bundle = getIntent().getExtras();
        // Without extras, both URLs stay null.
        if (bundle != null) {
            primaryPage.url = bundle.getString("LINK_URL");
            secondaryPage.url = bundle.getString("SECOND_LINK_URL");
        }

        primaryPage.webView = (WebView) findViewById(R.id.wv_advice_primary);
        secondaryPage.webView = (WebView) findViewById(R.id.wv_advice_secondary);
        primaryProgress = findViewById(R.id.wv_advice_primary_progress);
        secondaryProgress = findViewById(R.id.wv_advice_secondary_progress);

        // Each view gets its own listener and its own chrome client instance.
        WebViewHelper.setupWebView(primaryPage.webView,
                new ContentWebViewClient(new WebAdviceWebViewListener(this)),
                new WebAdviceChromeClient(this));
        WebViewHelper.setupWebView(secondaryPage.webView,
                new ContentWebViewClient(new WebAdviceSecondWebViewListener(this)),
                new WebAdviceChromeClient(this));

        // 2ページ目は1ページ目の読込後に読み込む
        updateViewState();
        // Only the first page is loaded here; onPageLoadFinished starts the second.
        webViewHelper.load(primaryPage);
    }

    /**
     * 表示状態を更新する。読込中でなくなったページは読込完了とし、2ページ目は読込が終わって内容があるときだけ表示する。
     */
    void updateViewState() {
        // Both conditions are needed: before the first load has set a URL, loading is false but
        // the URL is blank, so primaryFinished stays false.
        if (!primaryPage.loading && !TextUtil.isBlank(primaryPage.webView.getUrl())) {
            primaryFinished = true;
        }
        // Without the secondaryRequested check, the idle loading flag of a second page that was
        // never requested would mark it finished.
        if (secondaryRequested && !secondaryPage.loading) {
            secondaryFinished = true;
        }
        // The container shows only when both are true; for example, a finished second page with
        // content height 0 stays hidden.
        boolean showSecondary = secondaryFinished && webViewHelper.isSecondaryReady();
        findViewById(R.id.fl_advice_secondary).setVisibility(showSecondary ? View.VISIBLE : View.GONE);
    }

    /**
     * ページ読込完了時の処理。1ページ目の読込が終わったら2ページ目を読み込む。
     */
    void onPageLoadFinished() {
        // All three conditions must hold. A blank SECOND_LINK_URL means the second view is never
        // loaded, and because secondaryFinished then stays false, it stays hidden.
        if (primaryFinished && !secondaryRequested && TextUtil.isNotBlank(secondaryPage.url)) {
            // Set before loading, so later calls skip this branch until the refresh item clears
            // it.
            secondaryRequested = true;
            webViewHelper.load(secondaryPage);
        }
    }

    /**
     * 1ページ目の読込失敗時の処理。読込完了とし、2ページ目の読込へ進む。
     */
    void onPrimaryLoadFailed() {
        // A failure still counts as finished, so the second page is still tried.
        primaryFinished = true;
        onPageLoadFinished();
    }

    /**
     * 2ページ目の読込失敗時の処理。読込完了とし、2ページ目を隠す。
     */
    void onSecondaryLoadFailed() {
        secondaryFinished = true;
        // The container is hidden directly here, not through updateViewState.
        findViewById(R.id.fl_advice_secondary).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        inflateMenu(R.menu.menu_only_overflow, menu, new WebAdviceOverflowMenuListener(this));
        return true;
    }

    /**
     * Labels and icons reflect the loading and forward-history state at the moment the menu opens.
     */
    @Override
    public void showPopupMenu(View anchor, int menuId, PopupMenu.OnMenuItemClickListener listener) {
        // The items are updated only when they are non-null, and popupMenu is shown after them
        // either way.
        super.createPopupMenu(anchor, menuId, listener);

        if (refreshOrStopItem != null) {
            // If either page is loading, the item offers stop.
            if (primaryPage.loading || secondaryPage.loading) {
                refreshOrStopItem.setTitle(getString(R.string.str_popupmenu_item_stop));
                refreshOrStopItem.setIcon(R.drawable.shiftkey_stop);
            } else {
                refreshOrStopItem.setTitle(getString(R.string.str_popupmenu_item_refresh));
                refreshOrStopItem.setIcon(R.drawable.shiftkey_update);
            }
        }
        if (forwardItem != null) {
            // Forward is enabled only from the first page's history.
            forwardItem.setEnabled(primaryPage.webView.canGoForward());
        }
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
        case R.id.popup_menu_item_forward:
            if (primaryPage.webView.canGoForward()) {
                primaryPage.webView.goForward();
            }
            break;
        case R.id.popup_menu_item_refresh_or_stop:
            // 読込中なら中止、そうでなければ1ページ目から読み込み直す
            if (primaryPage.loading || secondaryPage.loading) {
                // The flags are cleared along with stopLoading, so the next time the menu opens it
                // offers refresh.
                primaryPage.loading = false;
                secondaryPage.loading = false;
                primaryPage.webView.stopLoading();
                secondaryPage.webView.stopLoading();
            } else {
                // All three flags are reset so the first-then-second sequence can repeat; if
                // secondaryRequested stayed true, onPageLoadFinished would never reload the second
                // page.
                primaryFinished = false;
                secondaryFinished = false;
                secondaryRequested = false;
                webViewHelper.reloadPrimary();
            }
            break;
        default:
            // Other ids return false and are left unhandled.
            ret = false;
            break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // Webビューを破棄
        WebViewHelper.destroyWebView(primaryPage.webView);
        WebViewHelper.destroyWebView(secondaryPage.webView);
        // super.onDestroy runs only after both web views are destroyed.
        super.onDestroy();
    }
}
