/*
 * Shows a web page inside the app. The launching intent's action picks the start URL and the
 * action-bar title: COMMUNITY, SHOP and LUNANEWS take the URL from string resources, and NOTIFY
 * takes it from the LINK_URL extra. The WebPageCallback methods keep the loading and errorOccurred
 * flags and the progress bar in step with the page. The popup menu reads loading to offer Stop or
 * Refresh, and onLoadFinished reads errorOccurred before marking news as read. URLs accepted by
 * handleUrl, and downloads, are opened in other apps through ACTION_VIEW intents.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.service.NewsFlagStore;
import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.util.WebViewHelper;
import jp.co.velmetia.android.lunalunakaigai.view.ContentWebViewClient;
import jp.co.velmetia.android.lunalunakaigai.view.WebPageCallback;

/**
 * アプリ内ブラウザ画面（Drawer有タイプ）.<br>
 * 画面遷移時に受け取ったURIをアプリ内のブラウザで再生する。<br>
 *
 */
public class UrlWebActivityForDrawer extends BaseActivity implements PopupMenu.OnMenuItemClickListener, DownloadListener, WebPageCallback {

	/** ファイル選択コールバック */
	private ValueCallback<Uri> filePathCallback;

    /** Dataproviderインスタンス */
    private NewsFlagStore urlResolver= null;

	/** WebView */
	protected WebView webView = null;
	/** プログレスバー */
	private ProgressBar progressBar = null;
	/** Webview関連のユーティリティ */
	private WebViewHelper webViewHelper = new WebViewHelper();
	/** アクセス先URL */
	private String pageUrl = null;
	/** ページ読み込み中フラグ */
	private boolean loading = false;
	/** エラーの発生フラグ */
	private boolean errorOccurred = false;
	
	/**
	 * Runs the inherited createPopupMenu, then adjusts the inherited item fields. The combined
	 * item reads Stop while loading is true and Refresh otherwise, and Forward is enabled only
	 * when the WebView has forward history. Each item is skipped when null.
	 */
	@Override
	public final void showPopupMenu(final View anchor, final int menuId, final PopupMenu.OnMenuItemClickListener listener) {
		super.createPopupMenu(anchor, menuId, listener);
		
		if (refreshOrStopItem != null) {
			if (loading) {
				refreshOrStopItem.setTitle(getString(R.string.str_popupmenu_item_stop));
				refreshOrStopItem.setIcon(R.drawable.shiftkey_stop);
			}
			else {
				refreshOrStopItem.setTitle(getString(R.string.str_popupmenu_item_refresh));
				refreshOrStopItem.setIcon(R.drawable.shiftkey_update);
			}
		}
		
        if (forwardItem != null) {
        	if (webView.canGoForward()) {
        		forwardItem.setEnabled(true);
        	} else {
        		forwardItem.setEnabled(false);
        	}
        }
        
        // 表示
        popupMenu.show();
	}

	/**
	 * Returns true for the two items handled here and false for any other id.
	 */
	@Override
	public final boolean onMenuItemClick(final MenuItem item) {
	    boolean ret = true;

	    // メニューアイテム決定
	    switch (item.getItemId()) {

        case R.id.popup_menu_item_forward:
            if (webView.canGoForward()) {
                webView.goForward();
            }
            break;

	    case R.id.popup_menu_item_refresh_or_stop:
	    	// While loading, the item acts as Stop and clears the flag at once, so the next menu
	    	// offers Refresh.
	    	if (loading) {
	    		loading = false;
	    		webView.stopLoading();
	    	}
	    	else {
				// A refresh starts from a clean error state; that is the only place errorOccurred
				// is reset.
				errorOccurred = false;
	    		// リロード（WebViewのURLが空の場合はページURLを読み込む）
	    		if (TextUtil.isBlank(webView.getUrl())){
		    		webView.loadUrl(pageUrl);
	    		}else{
                    webView.reload();
	    		}
	    		loading = true;
	    	}
	        break;

	    default:
	        ret = false;
	        break;
	    }

	    return ret;
	}

	/**
	 * Decides whether a URL leaves the app. Outside LUNANEWS only non-http(s) URLs go out: under
	 * SHOP, "tel:123" opens another app and returns true, while a URL starting with "https:"
	 * returns false. Under LUNANEWS every URL goes out except one equal to pageUrl ignoring case,
	 * which returns false. The scheme test is case-sensitive, and a null url returns false.
	 */
	@Override
	public final boolean handleUrl(final String url) {
	    boolean ret = false;

	    if (url != null) {
	        String action = getIntent().getAction();

			// ページ内 or HTTP/HTTPS URLは別アプリ起動しない.<br>
	        if ( ("LUNANEWS".equals(action) ||
	                !(url.startsWith("http:") || url.startsWith("https:"))) &&
	                !("LUNANEWS".equals(action) && url.equalsIgnoreCase(pageUrl)) ) {
	            // Uri解析とIntentの生成
	            try {
	                // 解析したUriでIntentを作成
	            	Uri uri = Uri.parse(urlResolver.appendTrackingParams(url));
		    		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	            	ret = true;
	            }
	            catch (Exception e) {
	            	// Any exception, such as ActivityNotFoundException when no app can handle the
	            	// URI, is logged, and the method returns false.
	            	LogUtil.error("UrlWebActivity", e.getMessage(), e);
	            }
	        }
	    }

	    return ret;
	}
	
	/**
	 * NOTIFY, blank and unknown actions fall back to the inherited screen name; shouldTrackScreen
	 * below accepts only the three named here.
	 */
	@Override
	public final String getScreenName() {
	    // アクションごとに送信スクリーン名を変える
	    String screenName;
	    String action = getIntent().getAction();
	    if ("LUNANEWS".equals(action)) {
	        screenName = getString(R.string.analytics_type_lunanews);
	    } else if ("COMMUNITY".equals(action)) {
	        screenName = getString(R.string.analytics_type_community);
	    } else if ("SHOP".equals(action)) {
	        screenName = getString(R.string.analytics_type_shopping);
	    } else {
	        screenName = super.getScreenName();
	    }
	    return screenName;
	}
	
	@Override
	public final boolean shouldTrackScreen() {
        String action = getIntent().getAction();
        return "LUNANEWS".equals(action) || "COMMUNITY".equals(action) || "SHOP".equals(action);
	}
	
    @Override
    public final void onLoadStarted() {
        // 動作中フラグを立てる
        loading = true;
        // プログレスバー
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadFinished() {
        loading = false;
        // プログレスバー
        progressBar.setVisibility(View.GONE);
        // ニュースであれば、既読フラグを立てる
        String action = getIntent().getAction();
        // Marks news as read only for LUNANEWS, only if not yet marked, and only if no load has
        // failed since the last Refresh. Example: a failed load followed by a successful link
        // navigation does not mark news until the user chooses Refresh and that load succeeds.
        if (!errorOccurred && "LUNANEWS".equals(action) && !urlResolver.isNewsLoaded()){
            urlResolver.markNewsLoaded();
        }
    }

    @Override
    public final void onLoadFailed() {
        loading = false;
        // プログレスバー
        progressBar.setVisibility(View.GONE);
        errorOccurred = true;
    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Request code 1 carries a file-chooser result. A pending callback receives null when the
		// result is not RESULT_OK or there is no intent. It is then cleared so it is answered only
		// once.
		switch (requestCode) {
		// ----------------------------------------------------------------------------------
		// ファイル選択
		// ----------------------------------------------------------------------------------
		case 1:
			if (filePathCallback != null) {
				Uri sendValue = null;
				if (intent != null && resultCode == RESULT_OK) {
					sendValue = intent.getData();
				}
				// 結果に関わらずコールバックする
				filePathCallback.onReceiveValue(sendValue);
				filePathCallback = null;
			}
			break;
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited theme field picks the layout: the drawer theme gets the drawer layout, and
        // any other theme gets the up-button layout.
        setContentView((theme == R.style.AppNavigationDrawerTheme) ? R.layout.app_browser_notab_for_drawer : R.layout.app_browser_notab_for_up_button);

        // Dataproviderインスタンスを初期化
        urlResolver = new NewsFlagStore(getApplicationContext());

        // アクションバー作成
        String pageTitle = "";
        String action = getIntent().getAction();
        
        if (!TextUtil.isBlank(action)) {
            if ("COMMUNITY".equals(action)) {
                pageTitle = getString(R.string.str_page_title_community);
            
            } else if ("SHOP".equals(action)) {
                pageTitle = getString(R.string.str_page_title_shopping);
            
            } else if ("NOTIFY".equals(action)) {
            	// プッシュ通知の場合はタイトルを空にする
            	pageTitle = "";
            } else if ("LUNANEWS".equals(action)) {
                pageTitle = getString(R.string.str_page_title_luna_news);
            }
        }
        
        setupActionBar(pageTitle);

        // Webviewの作成とURL読み込み処理起動
        webView = (WebView)findViewById(R.id.wv_page);
        progressBar = (ProgressBar)findViewById(R.id.wv_progress);

        String urlTxt = null;
        // This local shadows the field until it is copied below. It stays null for unknown actions
        // and for NOTIFY without a LINK_URL extra.
        String pageUrl = null;
        action = getIntent().getAction();
        if (!TextUtil.isBlank(action)) {
            if ("COMMUNITY".equals(action)) {
                pageUrl = getString(R.string.str_web_url_community);
            
            } else if ("SHOP".equals(action)) {
                pageUrl = getString(R.string.str_web_url_online_shop);
            
            } else if ("NOTIFY".equals(action)) {
            	// インテントから情報を取得.<br>
        		Bundle bundle = getIntent().getExtras();
        		if (bundle != null) {
        			urlTxt = bundle.getString("LINK_URL");
        		}
        		pageUrl = urlTxt;
            
            } else if ("LUNANEWS".equals(action)) {
                pageUrl = getString(R.string.str_web_url_luna_news);
            }
        }
        
        this.pageUrl = pageUrl;

        // The clients and the download listener are attached before the first loadUrl so they are
        // in place for it.
        webViewHelper.setupWebView(webView,
                new ContentWebViewClient(this),
                new UrlWebChromeClient(this)
				);
		webView.setDownloadListener(this);
        // Only this first load appends tracking params. The pageUrl field keeps the value from
        // before the append, and Refresh and the LUNANEWS comparison in handleUrl use that value.
        webView.loadUrl(urlResolver.appendTrackingParams(pageUrl));
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		inflateMenu(R.menu.menu_only_overflow, menu, new UrlWebOverflowMenuListener(this));
        return true;
	}
	
	@Override
    protected void onDestroy() {
        // WebViewを破棄
		webViewHelper.destroyWebView(webView);
        super.onDestroy();
    }
    
    /**
     * The download URL, with tracking params appended, is offered to other apps, and failures are
     * logged.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Uri解析とIntentの生成
        try {
            // 解析したUriでIntentを作成
        	Uri uri = Uri.parse(urlResolver.appendTrackingParams(url));
    		startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch (Exception e) {
        	LogUtil.error("UrlWebActivity", e.getMessage(), e);
        }
    }
    
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret;

		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			// Back steps through the WebView's history first and calls navigateBack only when
			// there is none left.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			}
			else {
				navigateBack();
			}
			// Back is always reported as handled, so super.onKeyDown never receives the back key.
			ret = true;
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

}
