/*
 * Robolectric tests of the in-app web screens. They cover the settings rows that open
 * UrlWebActivityForUpButton with one URL per row, WebAdviceActivity loading its second page only
 * after the first finishes, which links stay in the app and which go out on the news and shop
 * pages, download handoff, back and forward history, the popup menu, and the drawer share item.
 * Robolectric's WebView loads nothing, so the helpers call the WebViewClient callbacks directly
 * and read the shadow's records of loads, reloads and history moves.
 */
package jp.co.velmetia.android.lunalunakaigai.web;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HelpTopActivityForDrawer;
import jp.co.velmetia.android.lunalunakaigai.control.activity.SettingActivityForUpButton;
import jp.co.velmetia.android.lunalunakaigai.control.activity.UrlWebActivityForUpButton;
import jp.co.velmetia.android.lunalunakaigai.control.activity.WebAdviceActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * This address matches none of the pages the screens load, so it stands for an outside link.
     */
    private static final String OTHER = "http://127.0.0.1:8080/other";
    private final Application app = RuntimeEnvironment.getApplication();

    private static WebView page(Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    /** The URL the activity last asked the page to open through ACTION_VIEW. */
    private static String browserUrl(Activity activity) {
        // Consumes the next started activity and fails unless it is an ACTION_VIEW intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void selectPopupItem(BaseActivity activity, int itemId) {
        // Tapping the overflow item makes the activity build its popupMenu field, which is read by
        // reflection. performIdentifierAction must report that the item was handled.
        shadowOf(activity).clickMenuItem(R.id.action_bar_item_overflow);
        PopupMenu popup = ReflectionHelpers.getField(activity, "popupMenu");
        assertTrue(popup.getMenu().performIdentifierAction(itemId, 0));
    }

    /** The page reports that it has started and finished loading. */
    private static void finishLoading(WebView view) {
        // Both callbacks get the last loaded URL, and the favicon is null.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
        client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void eachPageTypeLoadsItsUrl() throws Exception {
        SettingActivityForUpButton settings = Robolectric.buildActivity(SettingActivityForUpButton.class).setup().get();
        // rows and urls are parallel arrays, so they must stay the same length and in the same
        // order.
        int[] rows = {R.id.ll_setting_news, R.id.ll_setting_community, R.id.ll_setting_shop};
        int[] urls = {R.string.str_web_url_luna_news, R.string.str_web_url_community, R.string.str_web_url_online_shop};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            UrlWebActivityForUpButton web = Robolectric.buildActivity(UrlWebActivityForUpButton.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            assertEquals(app.getString(urls[i]), shadowOf(page(web, R.id.wv_page)).getLastLoadedUrl());
        }

        // Web advice loads its first page, then its second one.
        Intent advice = new Intent(app, WebAdviceActivity.class)
                .putExtra("LINK_URL", "http://127.0.0.1:8080/advice1").putExtra("SECOND_LINK_URL", "http://127.0.0.1:8080/advice2");
        WebAdviceActivity adviceScreen = Robolectric.buildActivity(WebAdviceActivity.class, advice).setup().get();
        WebView first = page(adviceScreen, R.id.wv_advice_primary);
        WebView second = page(adviceScreen, R.id.wv_advice_secondary);
        assertEquals("http://127.0.0.1:8080/advice1", shadowOf(first).getLastLoadedUrl());
        // The second view loads nothing until the first reports that it has finished.
        assertNull(shadowOf(second).getLastLoadedUrl());
        finishLoading(first);
        assertEquals("http://127.0.0.1:8080/advice2", shadowOf(second).getLastLoadedUrl());
        // A link in the second view is kept out of it and handed to the browser.
        assertTrue(shadowOf(second).getWebViewClient().shouldOverrideUrlLoading(second, OTHER));
        assertEquals(OTHER, browserUrl(adviceScreen));
        // Refresh reloads the primary view. Taking the count first makes the check independent of
        // earlier reloads.
        int reloads = shadowOf(first).getReloadInvocations();
        selectPopupItem(adviceScreen, R.id.popup_menu_item_refresh_or_stop);
        assertEquals(reloads + 1, shadowOf(first).getReloadInvocations());
    }

    @Test
    public void newsPageNavigation() {
        Intent news = new Intent(app, UrlWebActivityForUpButton.class).setAction("LUNANEWS");
        UrlWebActivityForUpButton web = Robolectric.buildActivity(UrlWebActivityForUpButton.class, news).setup().get();
        WebView view = page(web, R.id.wv_page);
        ShadowWebView shadow = shadowOf(view);
        WebViewClient client = shadow.getWebViewClient();
        String newsUrl = app.getString(R.string.str_web_url_luna_news);

        // On the news page only the page itself stays inside; other links and downloads go out.
        assertFalse(client.shouldOverrideUrlLoading(view, newsUrl));
        assertTrue(client.shouldOverrideUrlLoading(view, OTHER));
        assertEquals(OTHER, browserUrl(web));
        // The arguments are URL, user agent, content disposition, MIME type and length. Only the
        // URL has to reach the browser intent.
        shadow.getDownloadListener().onDownloadStart(OTHER + ".pdf", "", "", "application/pdf", 1);
        assertEquals(OTHER + ".pdf", browserUrl(web));

        finishLoading(view);
        selectPopupItem(web, R.id.popup_menu_item_refresh_or_stop);
        // Once loading has finished, the refresh-or-stop item reloads exactly once.
        assertEquals(1, shadow.getReloadInvocations());

        // Back walks the page history, forward walks it again, then back leaves the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The history is [news, OTHER] at index 1. Back moves to 0, forward moves to 1, back moves
        // to 0 again, and a third back has nowhere to go, so the activity finishes.
        shadow.pushEntryToHistory(newsUrl);
        shadow.pushEntryToHistory(OTHER);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadow.getGoBackInvocations());
        selectPopupItem(web, R.id.popup_menu_item_forward);
        assertEquals(1, shadow.getGoForwardInvocations());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(web.isFinishing());

        // Off the news page, web links stay inside and other schemes go out.
        Intent shop = new Intent(app, UrlWebActivityForUpButton.class).setAction("SHOP");
        web = Robolectric.buildActivity(UrlWebActivityForUpButton.class, shop).setup().get();
        view = page(web, R.id.wv_page);
        client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, OTHER));
        // A tel: link is handed out through ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:0123"));
        assertEquals("tel:0123", browserUrl(web));
    }

    @Test
    public void drawerShareOpensChooser() {
        HelpTopActivityForDrawer help = Robolectric.buildActivity(HelpTopActivityForDrawer.class).setup().get();
        ListView drawer = (ListView) help.findViewById(R.id.drawer_list);
        // Position 7 of the drawer is the share item, and the list must have at least eight child
        // views for getChildAt(7) to return one. The chooser has to wrap an ACTION_SEND intent
        // that carries the share text.
        drawer.performItemClick(drawer.getChildAt(7), 7, 7);
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.str_share_contents), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
