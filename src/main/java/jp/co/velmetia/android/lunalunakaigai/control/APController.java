/*
 * Sets up process-wide state when the application starts. It switches logging by environment type
 * and captures the WebView user agent. It installs the logic factory, DAO factory and clock into
 * StoreHolder, then fixes the app locale. It starts analytics only when the user has agreed, and
 * registers receivers for screen-off and date or time-zone changes. Finally it removes the
 * terms-of-service agreement preference on every start.
 */
package jp.co.velmetia.android.lunalunakaigai.control;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.webkit.WebView;

import java.util.Locale;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.SqliteDaoFactory;
import jp.co.velmetia.android.lunalunakaigai.store.base.LogicFactory;
import jp.co.velmetia.android.lunalunakaigai.store.base.SystemClock;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

public class APController extends Application {

    private String userAgent;
    private String mLocale = null;

    public final String getUserAgent() {
        return this.userAgent;
    }

    private static boolean isSupportedLocale(String locale) {
        return !TextUtil.isBlank(locale) && (locale.equals("en_US") || locale.equals("zh_TW") || locale.equals("zh_CN") || locale.equals("ko_KR"));
    }

    public final void applyLocale() {
        // The device locale is captured on the first call only. Later calls reuse the first value.
        if (this.mLocale == null) {
            Locale locale = Locale.getDefault();
            this.mLocale = locale.getLanguage() + "_" + locale.getCountry();
        }
        // The first check tests the constant en_US, which is in the supported list, so
        // localeSetting comes out as en_US.
        String localeSetting = "en_US";
        if (isSupportedLocale("en_US")) {
            localeSetting = "en_US";
        } else if (isSupportedLocale(this.mLocale)) {
            localeSetting = this.mLocale;
        }
        // Each supported value has exactly one underscore, so parts holds a language and a
        // country.
        String[] parts = localeSetting.split("_");
        Locale appLocale = new Locale(parts[0], parts[1]);
        Locale.setDefault(appLocale);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = appLocale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Needs StoreHolder's cache to be set already, which onCreate does before calling this
        // method.
        StoreHolder.getInstance().cache.localeSetting = localeSetting;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Environment type "2" turns logging off; any other value turns it on.
        if ("2".equals(getString(R.string.app_env_type))) {
            LogUtil.setEnabled(false);
        } else {
            LogUtil.setEnabled(true);
        }
        WebView web = null;
        try {
            // A WebView is created only to read its default user agent. It is destroyed in finally
            // even if reading fails.
            web = new WebView(this);
            this.userAgent = web.getSettings().getUserAgentString();
        } finally {
            if (web != null) {
                web.destroy();
            }
        }
        // The factories and clock must be in place before applyLocale, which writes to the cache,
        // and before the preference store is created below.
        StoreHolder.getInstance().logicFactory = LogicFactory.getInstance();
        StoreHolder.getInstance().daoFactory = SqliteDaoFactory.getInstance();
        StoreHolder.getInstance().cache = SystemClock.getInstance();
        applyLocale();
        if (new SettingsController(this).isGoogleAnalyticsAgreed()) {
            AnalyticsTracker.initTracker(this);
        }
        ResourceText.getInstance();
        ResourceText.setApplication(this);
        // Both receivers are registered on the application and stay registered for the life of the
        // process.
        ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver(this);
        IntentFilter screenOffIntentFilter = new IntentFilter();
        screenOffIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffIntentFilter);
        DateChangeReceiver dateChangeReceiver = new DateChangeReceiver(this);
        IntentFilter dateChangeIntentFilter = new IntentFilter();
        dateChangeIntentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        dateChangeIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(dateChangeReceiver, dateChangeIntentFilter);
        SharedPreferences.Editor editor = new SettingsController(this).openPreferenceEditor();
        StoreHolder.getInstance().daoFactory.createPreferenceStore(editor, this).remove("agree_terms_of_service");
        // Without commit the removal is not persisted.
        editor.commit();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
