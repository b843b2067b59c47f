/*
 * Shows the usage and consent screen at launch and then routes the user on. onCreate first
 * requires Google Play Services; without it an error dialog is shown and nothing else runs. A
 * returning user whose permission version is already 1 skips straight ahead. Otherwise the layout
 * is shown, help HTML from assets is loaded into the WebView, and analytics is switched on. Agree
 * keeps analytics, while disagree turns it off and clears the tracker. Both reset the permission
 * version and call proceedToNextScreen, which opens the start-date screen, the password screen or
 * the top page and finishes this activity.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.facebook.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * 許諾画面のアクティビティです。
 */
public class PermissionActivity extends Activity implements View.OnClickListener {

    /**
     * Set only once the consent layout is shown; loadHelpHtml uses it, so it must run after that
     * point.
     */
    private WebView webView = null;

    /**
     * アプリの使い方をhtmlファイルから読み込みます。
     */
    private void loadHelpHtml() {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;

        // On Android the separator is "/", which gives a path inside the help_html assets folder.
        String path = "help_html" + System.getProperty("file.separator") + "start_help_use_notice.html";
        String htmlData = null;

        try {
            StringBuffer buffer = new StringBuffer();
            inputStreamReader = new InputStreamReader(getResources().getAssets().open(path));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // readLine drops line endings and nothing puts them back, so the HTML is joined into
            // one line and its markup must not rely on newlines.
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            htmlData = buffer.toString();
        } catch (Exception e) {
            LogUtil.error("PermissionActivity", e.getMessage(), e);
            // A read failure is logged and the WebView stays empty, while the buttons still work;
            // the finally block still closes the readers.
            return;
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    LogUtil.error("PermissionActivity", e.getMessage(), e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogUtil.error("PermissionActivity", e.getMessage(), e);
                }
            }
        }

        // Blank content, including an empty file, loads nothing.
        if (!TextUtil.isBlank(htmlData)) {
            // 文字サイズの指定
            htmlData = htmlData.replace("${smallfontsize}", String.valueOf(14)).replace(
                    "${bigfontsize}", String.valueOf(16));
            htmlData = htmlData.replace("${appname}", this.getString(R.string.app_name_lunaluna));
            webView.loadDataWithBaseURL("about:blank", htmlData, "text/html", "UTF-8", null);
        }
    }

    private void proceedToNextScreen() {
        // Bootup is marked done before the settings are read for routing; a second
        // SettingsController is then used for the checks.
        new SettingsController(getApplicationContext()).markBootupDone();
        SettingsController mgr = new SettingsController(getApplicationContext());
        Intent intent = null;
        // When isNotFirstStart is false, the start-date hub opens, and it may itself forward to
        // the top page if periods are already stored.
        if (!mgr.isNotFirstStart()) {
            intent = new Intent(this, PeriodStartDateMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // A saved password sends the user through PasswordActivity, started without CLEAR_TOP,
            // instead of straight to the top page.
            if (mgr.hasPassword()) {
                intent = new Intent(this, PasswordActivity.class);
                startActivity(intent);
            } else {
                intent = new Intent(this, TopPageActivityForNewUI.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        // Finishing removes this screen from the back stack on every route.
        finish();
    }

    /**
     * クリックリスナーです。 クリックされたViewに応じて、処理を実行します。
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_agree:
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_permission),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_agree_btn));

            // Both buttons reset the permission version before moving on; they differ only in the
            // analytics setting.
            new SettingsController(getApplicationContext()).resetPermissionVersion();
            proceedToNextScreen();
            break;
        case R.id.tv_not_agree:
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_permission),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_no_agree_btn));

            // Reverses the opt-in that onCreate set when the screen was shown, and clears the
            // tracker started there.
            new SettingsController(getApplicationContext()).setGoogleAnalyticsAgreed(false);
            AnalyticsTracker.clearTracker();
            new SettingsController(getApplicationContext()).resetPermissionVersion();
            proceedToNextScreen();
            break;
        default:
            break;
        }
    }

    /**
     * アクティビティの初回起動時の処理を実行します。
     * 
     * @param savedInstanceState 状態情報
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.debug("PermissionActivity", "env=" + getString(R.string.app_env_type));

        boolean playServicesAvailable = false;

        // Google Play Servicesの存在チェックと、エラー表示
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // playServicesAvailable is true when Play Services is available; otherwise the error dialog
        // is shown and onCreate stops without a layout.
        if (errorCode == ConnectionResult.SUCCESS) {
            playServicesAvailable = true;
        } else {
            // Request code 0. getErrorDialog may return null, and then no dialog is shown and the
            // activity is left with no layout.
            Dialog error = GooglePlayServicesUtil.getErrorDialog(errorCode, this, 0);
            if (error != null) {
                error.show();
                // The dismiss listener is attached after show and holds this activity.
                error.setOnDismissListener(new PermissionDismissListener(this));
            }
        }
        if (!playServicesAvailable) {
            return;
        }

        int permissionVersion = new SettingsController(getApplicationContext()).getPermissionVersion();
        // Skipping needs both a non-first bootup and a stored permission version of 1; a first
        // bootup or any other version shows the consent screen.
        if (!new SettingsController(getApplicationContext()).isFirstBootup() && permissionVersion == 1) {
            proceedToNextScreen();
            return;
        }

        setContentView(R.layout.permission);

        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_not_agree).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());

        loadHelpHtml();

        // Analytics is switched on as soon as the screen appears, before either button is pressed;
        // disagree turns it off again.
        new SettingsController(getApplicationContext()).setGoogleAnalyticsAgreed(true);
        AnalyticsTracker.initTracker(getApplicationContext());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Facebook app events are activated on every resume, including when onCreate returned
        // early because Play Services is missing.
        AppEventsLogger.activateApp(getApplicationContext(), getString(R.string.facebook_app_id));
    }
}
