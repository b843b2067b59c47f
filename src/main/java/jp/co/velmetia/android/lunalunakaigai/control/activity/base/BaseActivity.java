/*
 * Base class for the app's screens. onCreate reads the theme declared for the activity, and
 * setupActionBar uses it to decide whether to configure the action bar and whether to build the
 * eight-entry navigation drawer. A drawer tap only stores pendingIntent; DrawerToggleListener
 * performs the move once the drawer has closed, and it also sets drawerOpened, which makes
 * createPopupMenu rebuild the popup. onStop records start type 2 when no process of this package
 * is in the foreground, and the next onResume of most screens then opens PasswordActivity if a
 * password exists. Back key and the up button both go through navigateBack, and analytics screen
 * views and events are sent along the way.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity.base;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.Summary;
import jp.co.velmetia.android.lunalunakaigai.control.CrashHandler;
import jp.co.velmetia.android.lunalunakaigai.control.activity.CalendarMainActivityForDrawer;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HelpTopActivityForDrawer;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PasswordActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PeriodListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.SettingActivityForDrawer;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TemperatureListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI;
import jp.co.velmetia.android.lunalunakaigai.control.activity.UrlWebActivityForUpButton;
import jp.co.velmetia.android.lunalunakaigai.control.activity.WeightGraphActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.WeightListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.VersionUpgradeDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.DrawerItem;
import jp.co.velmetia.android.lunalunakaigai.control.service.BaseStore;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.store.base.Clock;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.view.NavigationDrawerAdapter;

/**
 * 共通の基底Activity
 * 
 */
public class BaseActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Read from the shared StoreHolder instance once, when the activity object is constructed.
     */
    public Clock appState = StoreHolder.getInstance().cache;

    /**
     * Set as the intent action when onResume starts PasswordActivity for re-authentication.
     */
    protected static final String KEY_BUNDLE_PASSWORD_ACTIVITY_ACTION = "from_reauth";

    /** Theme ID. */
    protected int theme;

    /** ActionBarButtonのRefreshとStop用 */
    protected MenuItem refreshOrStopItem = null;

    /** Forward用 */
    protected MenuItem forwardItem = null;

    /** PopupMenu */
    protected PopupMenu popupMenu;

    // ナビゲーション・ドロワーに表示する項目のインデックス
    private static final int INDEX_TOP = 0;
    /**
     * These indices must match the order in which setupActionBar adds DrawerItems, because
     * onItemClick switches on the list position; adding an entry needs an item, a constant and a
     * case together.
     */
    private static final int INDEX_PERIOD_LIST = 1;
    private static final int INDEX_TEMPERATURE_INPUT = 2;
    private static final int INDEX_WEIGHT_INPUT = 3;
    private static final int INDEX_CALENDAR = 4;
    private static final int INDEX_SETTING = 5;
    private static final int INDEX_HELP = 6;
    private static final int INDEX_SHARE = 7;

    // レイアウト格納
    private DrawerLayout drawerLayout;

    // ドロワー開閉操作
    private ActionBarDrawerToggle drawerToggle;

    // ナビゲーション・ドロワーのアダプタ
    protected NavigationDrawerAdapter drawerAdapter;

    // ナビゲーション・ドロワーのリスト
    private ListView drawerList;

    /**
     * Set only by inflateMenu when it is given a non-null listener, so a later call with null
     * keeps the earlier listener; read by onKeyUp and onOptionsItemSelected.
     */
    private OverflowMenuListener overflowListener;

    // ドロワーの状態
    boolean drawerOpened;

    // インテント作成の退避（ドロワーを閉じた後に遷移する用）
    Intent pendingIntent;

    /**
     * ボタンタッチ時の画像変更をセットする。
     * 
     * @param view
     * @param useFirstImage 押下後の画像を使用するならtrue
     * @return
     */
    protected final View.OnTouchListener createButtonTouchListener(View view, boolean useFirstImage) {
        // A new listener is made on every call, and it changes the background of the view passed
        // here rather than of the view that receives the touch.
        return new ButtonTouchListener(this, useFirstImage, view);
    }

    /**
     * アニメーションなしで画面を起動する。
     * 
     * @param intent
     */
    protected void launchIntent(Intent intent) {
        // The flag is added to the caller's intent object itself, so the intent keeps it if it is
        // reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    protected void finishWithoutAnimation() {
        // not to visualize animation
        finish();
        // Called after finish so the closing transition is replaced by none; DrawerToggleListener
        // relies on this when it swaps screens.
        overridePendingTransition(0, 0);
    }

    /**
     * メニューを構築する。
     * 
     * @param menuRes
     * @param menu
     */
    protected final void inflateMenu(int menuRes, Menu menu, OverflowMenuListener listener) {
        // The menu is inflated into the given Menu on every call, independent of whether a
        // listener is supplied.
        getMenuInflater().inflate(menuRes, menu);

        // A null listener leaves any earlier listener in place instead of clearing it.
        if (listener != null) {
            this.overflowListener = listener;
        }
    }

    /*
     * 共通でメニューの表示を行う
     */
    public void showPopupMenu(View v, int resourceID, PopupMenu.OnMenuItemClickListener listener) {
        // Because createPopupMenu reuses an existing popup, resourceID, listener and anchor from
        // later calls are ignored until the drawer has been opened again.
        createPopupMenu(v, resourceID, listener);
        popupMenu.show();
    }

    /**
     * ブラウザを起動する。種別が0の場合はアプリ内のWeb画面で、1の場合は外部ブラウザで開く。
     * 
     * @param summary
     */
    protected final void openLink(Summary summary) {

        // Type 0 opens the in-app web screen, type 1 the external browser; any other value does
        // nothing and shows no message.
        if (summary.linkType == 0) {

            // ネットワーク未接続チェック
            if (!isNetworkAvailable()) {
                // エラー
                Toast.makeText(getApplicationContext(), R.string.str_err_msg_no_network, Toast.LENGTH_SHORT).show();
                return;
            }
            // The URL is passed unchanged as the LINK_URL extra, and the NOTIFY action marks where
            // the web screen was opened from.
            Intent intent = new Intent(this, UrlWebActivityForUpButton.class);
            intent.setAction("NOTIFY"); // 通知紐付きのWeb遷移であることを示すアクション
            intent.putExtra("LINK_URL", summary.linkUrl);
            startActivity(intent);

        } else if (summary.linkType == 1) {
            // ネットワーク未接続チェック
            if (!isNetworkAvailable()) {
                // エラー
                Toast.makeText(getApplicationContext(), R.string.str_err_msg_no_network, Toast.LENGTH_SHORT).show();
                // Both branches stop here without navigating when there is no usable network.
                return;
            }

            // 遷移先URLを生成して外部ブラウザで開く
            BaseStore resolver = new ActivityUrlResolver(this, getApplicationContext());
            // The URL goes through the resolver before parsing, so the browser receives the
            // resolver's result rather than summary.linkUrl itself.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resolver.appendTrackingParams(summary.linkUrl)));
            startActivity(intent);
        }
    }

    /*
     * 共通でメニューの表示を行う
     */
    public final void createPopupMenu(View v, int resourceID, PopupMenu.OnMenuItemClickListener listener) {
        // 初回のみPopupMenuを生成
        // もしくはドロワ開閉後、PopupMenuが生成されていなければPopupMenuを生成
        if (popupMenu == null || drawerOpened) {
            // drawerOpened is set by DrawerToggleListener.onDrawerOpened; clearing it here means
            // one rebuild per drawer opening, after which the new popup is reused.
            drawerOpened = false;

            // The anchor is fixed at creation, so a popup reused later still appears at the first
            // view it was built for.
            popupMenu = new PopupMenu(this, v);
            popupMenu.getMenuInflater().inflate(resourceID, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(listener);
            // Menu.findItem returns null when the inflated resource has no item with that id, so
            // these fields can be null for menus without refresh or forward entries.
            refreshOrStopItem = popupMenu.getMenu().findItem(R.id.popup_menu_item_refresh_or_stop);
            forwardItem = popupMenu.getMenu().findItem(R.id.popup_menu_item_forward);
        }
    }

    /**
     * ActionBarを構築する。
     * 
     * @param title
     */
    protected final void setupActionBar(String title) {

        // ActionBarの可否を設定
        if ((theme == R.style.AppActionBarTheme) || (theme == R.style.AppNavigationDrawerTheme) || (theme == R.style.AppUpButtonTheme)) {
            // ActionBar取得
            ActionBar actionBar = getSupportActionBar();

            // Only the drawer and up-button themes get the home/up affordance; the plain action
            // bar theme shows the logo without it.
            if (theme != R.style.AppActionBarTheme) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // 画面名を取得
            String className = getClass().getName();

            // The comparison uses the exact class name, so a subclass of one of these activities
            // falls through to the default icon and title branch.
            if (className.equals(TopPageActivityForNewUI.class.getName())) {
                actionBar.setIcon(R.drawable.actionbar_icon_logo_02);
                actionBar.setDisplayShowTitleEnabled(false);

                // 体重系画面のタイトルは縮小して表示する
            } else if (className.equals(WeightListActivity.class.getName()) || className.equals(WeightGraphActivity.class.getName())) {
                actionBar.setIcon(R.drawable.actionbar_icon_logo_01);

                // タイトルを0.8倍に縮小
                SpannableStringBuilder smallerTitle = new SpannableStringBuilder(title);
                // The span covers the whole title from index 0 to its length; for example a
                // 10-character title is drawn at 80 percent size throughout.
                smallerTitle.setSpan(new RelativeSizeSpan(0.8f), 0, title.length(), 0);
                actionBar.setTitle(smallerTitle);
            } else {
                actionBar.setIcon(R.drawable.actionbar_icon_logo_01);
                actionBar.setTitle(title);
            }
        }

        // ナビゲーション・ドロワーに新規に項目を追加する場合は以下に追加
        if (theme == R.style.AppNavigationDrawerTheme) {
            // The list order is the position order that onItemClick receives; Top is position 0
            // and Share is position 7.
            List<DrawerItem> objects = new ArrayList<DrawerItem>();
            objects.add(new DrawerItem(R.drawable.drawer_icon_top, getString(R.string.str_navigation_drawer_list_item_top)));
            objects.add(new DrawerItem(R.drawable.drawer_icon_period, getString(R.string.str_navigation_drawer_list_item_period_list)));
            objects.add(new DrawerItem(R.drawable.drawer_icon_bbt, getString(R.string.str_navigation_drawer_list_item_temperature_list)));
            objects.add(new DrawerItem(R.drawable.drawer_icon_weight, getString(R.string.str_navigation_drawer_list_item_weight_list)));
            objects.add(new DrawerItem(R.drawable.drawer_icon_cal, getString(R.string.str_navigation_drawer_list_item_calendar)));
            objects.add(new DrawerItem(R.drawable.drawer_icon_set, getString(R.string.str_navigation_drawer_list_item_setting)));
            objects.add(new DrawerItem(R.drawable.drawer_icon_help, getString(R.string.str_navigation_drawer_list_item_help)));
            objects.add(new DrawerItem(R.drawable.drawer_icon_friends, getString(R.string.str_navigation_drawer_list_item_share)));
            drawerAdapter = new NavigationDrawerAdapter(this, objects);

            // ナビゲーション・ドロワーにアダプタをセット
            drawerList = (ListView) findViewById(R.id.drawer_list);
            drawerList.setAdapter(drawerAdapter);
            // This activity is the click listener, and onItemClick filters by parent id because
            // other lists may share the same callback.
            drawerList.setOnItemClickListener(this);

            // ActionBarDrawerToggleにてDrawerLayoutと組み合わせる
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

            // DrawerLayoutの挙動調整コールバック
            drawerToggle = new DrawerToggleListener(this, this, drawerLayout);

            // ドロワーの開閉を監視する
            drawerLayout.setDrawerListener(drawerToggle);
        }
    }

    /**
     * GoogleAnalyticsに送信する画面名を返す。
     * 
     * @return
     */
    public String getScreenName() {

        // Subclasses override this to report a different screen name; the default is the simple
        // class name, e.g. WeightListActivity.
        return this.getClass().getSimpleName();
    }

    /**
     * GoogleAnalyticsにトラッキングを送信するかどうかを判定する。
     * 
     * @return
     */
    public boolean shouldTrackScreen() {

        // Returning false from an override stops onCreate from sending the screen view.
        return true;
    }

    /**
     * 画面に戻る。
     */
    public void navigateBack() {

        // Both the back key in onKeyDown and the action bar up button call this, so overriding it
        // changes both paths at once.
        finish();
    }

    /*
     * ネットワーク接続確認
     */
    public final boolean isNetworkAvailable() {

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which is treated the same
        // as an unavailable one.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 戻るボタンが押下された時
     */
    @Override
    public void onBackPressed() {

        // 通常通り戻る
        super.onBackPressed();
        // Google Analyticsトラッキング
        AnalyticsTracker.sendEvent(getString(R.string.analytics_type_activity_close_type),
                getString(R.string.analytics_event_click),
                getString(R.string.analytics_item_activity_close_type_back_key));
    }

    /**
     * 回転、sizeの変更などが起きた際にコールされる
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // ActionBarDrawerToggleの状態を同期する
        if (drawerToggle != null) {
            // The toggle must be told about configuration changes or its drawer indicator can get
            // out of step after rotation.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // テーマIDを取得
        try {
            // ActivityInfo.theme is the theme resource declared for this activity; it is 0 when
            // none is declared, in which case setupActionBar configures nothing.
            theme = getPackageManager().getActivityInfo(getComponentName(), 0).theme;
        } catch (PackageManager.NameNotFoundException e) {
            // If the component cannot be looked up, the base theme is assumed, which matches none
            // of the branches in setupActionBar.
            theme = R.style.AppBaseTheme;
        }

        // Runs on every activity creation, so every screen that extends this class goes through
        // it.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.install();

        // Google Analyticsに画面を送信する
        if (shouldTrackScreen()) {
            // These overridable hooks run inside super.onCreate, before a subclass's own onCreate
            // code that follows its super call, so overrides must not depend on state set there.
            AnalyticsTracker.sendScreenView(getScreenName());
        }

        // Google Analyticsの利用に同意している場合は例外レポートを有効にする
        SettingsController settingsController = new SettingsController(getApplicationContext());
        // The exception reporter is installed only when the user has agreed to Google Analytics in
        // settings.
        if (settingsController.isGoogleAnalyticsAgreed()) {
            AnalyticsTracker.installExceptionReporter(this);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        switch (id) {
        // Dialog id 99 produces the version upgrade dialog; every other id uses the framework
        // default.
        case 99:
            dialog = new VersionUpgradeDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * ナビゲーション・ドロワーの項目を選択時の処理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.drawer_list) {

            // ドロワーを閉じる
            drawerLayout.closeDrawer(drawerList);

            // Google Analyticsに送信する項目名
            String trackEvent = null;

            // Positions 0 to 6 only store pendingIntent for use after the drawer closes, while
            // Share starts the chooser at once and leaves pendingIntent untouched.
            switch (position) {
            case INDEX_TOP:
                trackEvent = getString(R.string.analytics_item_menu_top);
                pendingIntent = new Intent(this, TopPageActivityForNewUI.class);
                break;
            case INDEX_PERIOD_LIST:
                trackEvent = getString(R.string.analytics_item_menu_period_list);
                pendingIntent = new Intent(this, PeriodListActivity.class);
                break;
            case INDEX_TEMPERATURE_INPUT:
                trackEvent = getString(R.string.analytics_item_menu_temperature_list);
                pendingIntent = new Intent(this, TemperatureListActivity.class);
                break;
            case INDEX_WEIGHT_INPUT:
                trackEvent = getString(R.string.analytics_item_menu_weight_and_fat_percent_list);
                pendingIntent = new Intent(this, WeightListActivity.class);
                break;
            case INDEX_CALENDAR:
                trackEvent = getString(R.string.analytics_item_menu_calendar);
                pendingIntent = new Intent(this, CalendarMainActivityForDrawer.class);
                break;
            case INDEX_SETTING:
                trackEvent = getString(R.string.analytics_item_menu_setting);
                pendingIntent = new Intent(this, SettingActivityForDrawer.class);
                break;
            case INDEX_HELP:
                trackEvent = getString(R.string.analytics_item_menu_help);
                pendingIntent = new Intent(this, HelpTopActivityForDrawer.class);
                break;
            case INDEX_SHARE:
                trackEvent = getString(R.string.analytics_item_menu_share_to_friends);

                // A plain-text ACTION_SEND with subject and body, shown through a chooser so the
                // user picks the app that sends it.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain"); // 転送するデータのMIMEタイプを設定
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.str_share_mail_subject)); // 件名
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_share_contents)); // 本文
                startActivity(Intent.createChooser(intent, getString(R.string.str_page_title_share))); // ダイアログのタイトル
                break;
            default:
                // An unknown position sets no intent and sends no analytics event.
                break;
            }

            // Google Analyticsトラッキング
            if (trackEvent != null) {
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_menu), getString(R.string.analytics_event_click), trackEvent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isEventHandled = false;

        // The back key is consumed here and routed to navigateBack, so the superclass never sees
        // KEYCODE_BACK key-down events.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            isEventHandled = true;
        } else {
            isEventHandled = super.onKeyDown(keyCode, event);
        }

        return isEventHandled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean isEventHandled = false;
        // オーバーフローボタンがある場合はメニューキーでオーバーフローメニューを表示
        if (keyCode == KeyEvent.KEYCODE_MENU && findViewById(R.id.action_bar_item_overflow) != null
                && overflowListener != null) {
            overflowListener.showOverflowMenu();
            isEventHandled = true;
        } else {
            isEventHandled = super.onKeyUp(keyCode, event);
        }
        return isEventHandled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // drawerToggleがnullの場合があるのでnullチェック
        if (drawerToggle == null || !drawerToggle.onOptionsItemSelected(item)) {

            if (item.getItemId() == android.R.id.home) {

                // Google Analyticsトラッキング
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_activity_close_type),
                        getString(R.string.analytics_event_click),
                        getString(R.string.analytics_item_activity_close_type_actionbar_up_button));
                // Reached only when the toggle did not handle the item, so on drawer screens the
                // home tap toggles the drawer instead.
                navigateBack();

            } else if (item.getItemId() == R.id.action_bar_item_overflow) {
                if (overflowListener != null) {
                    overflowListener.showOverflowMenu();
                }
                // After showing the overflow, the superclass result is still returned rather than
                // true.
                return super.onOptionsItemSelected(item);

            } else {
                return super.onOptionsItemSelected(item);
            }
        }

        // Reached when the toggle handled the item or when the home button was processed.
        return true;
    }

    /**
     * コンテント表示直後の処理
     * 
     * onRestoreInstanceState()の後、ActionBarDrawerToggleの表示管理を同期させる。
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Runs after state restore so the drawer indicator matches whether the drawer was
            // restored open.
            drawerToggle.syncState();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // レイアウトにdrawerLayoutがある場合
        if (drawerLayout != null) {

            // menuの中でアクションバーアイテムの数だけループ
            for (int i = 0; i < menu.size(); i++) {
                // Every item is hidden while the drawer is open; DrawerToggleListener calls
                // supportInvalidateOptionsMenu on each open and close so this reruns.
                MenuItem item = menu.getItem(i);
                // ドロワーが開いてる場合はアクションバーを非表示
                item.setVisible(!drawerLayout.isDrawerOpen(drawerList));
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Facebookトラッキング用
        AppEventsLogger.activateApp(getApplicationContext(), getString(R.string.facebook_app_id));

        // パスワード画面の表示判定
        if (!this.getClass().getSimpleName().equals("MainActivity") && !this.getClass().getSimpleName().equals("PasswordActivity")) {

            // Skipped for classes whose simple name is MainActivity or PasswordActivity, so the
            // password screen does not trigger itself.
            SettingsController settingsController = new SettingsController(getApplicationContext());

            int startType = settingsController.getActivityStartType();
            // Start type 2 is what onStop writes when the app leaves the foreground; for example,
            // returning to any other screen afterwards with a password set opens PasswordActivity.
            if (startType == 2 || startType == 3) {

                if (settingsController.hasPassword()) {
                    Intent intent = new Intent(this, PasswordActivity.class);
                    intent.setAction(KEY_BUNDLE_PASSWORD_ACTIVITY_ACTION);
                    // SINGLE_TOP avoids stacking a second PasswordActivity when one is already on
                    // top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    // With no password set, the start type is reset to 1 so the check does not
                    // repeat on every resume.
                    settingsController.setActivityStartType(1);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // バックグラウンドになったかを判断
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        boolean isAppRunning = false;
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as the app not being in the
        // foreground.
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo app : runningApps) {
                if (app.processName.equals(packageName) && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isAppRunning = true;
                    break;
                }
            }
        }
        // For example, pressing Home makes no process of this package foreground, so type 2 is
        // stored for the next onResume check.
        if (!isAppRunning)
            new SettingsController(getApplicationContext()).setActivityStartType(2);
    }
}
