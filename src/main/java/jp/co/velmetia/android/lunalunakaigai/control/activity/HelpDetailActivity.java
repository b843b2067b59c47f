/*
 * Shows one help page chosen by the int extra "detail_key". onResume maps the key to an HTML asset
 * under help_html and an action bar title, and for some keys reveals a mail button or an about
 * section with the app version. loadHtmlContent then reads that asset, fills its ${...}
 * placeholders and loads the result into the WebView that onCreate set up. getScreenName maps the
 * same key to an analytics name. Clicks on the mail button compose a feedback mail, and clicks on
 * the version text or policy link open the privacy policy URL.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * ヘルプ詳細画面.<br>
 * 引数によって切り替わる共通の画面
 */
public class HelpDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate; it fills the ${appname} placeholder and is the feedback mail's subject.
     */
    private String appName = "";
    // ルートレイアウト
    private FrameLayout rootLayout = null;
    private TextView versionText = null;
    private WebView webView = null;
    /**
     * Stays empty until onResume maps a key. An unknown key or a missing file name leaves the
     * previous value, and an empty path makes loadHtmlContent show nothing.
     */
    private String htmlPath = "";

    @Override
    public final String getScreenName() {

        // With no extras, or with a key missing from this switch (for example 1 or 7 to 9), the
        // base class's screen name is used.
        Bundle extras = getIntent().getExtras();
        String analyticsType;
        if (extras != null) {
            // -1 stands for a missing key and falls through to the default case.
            switch (extras.getInt("detail_key", -1)) {
                // 機能紹介
                case 0:
                    analyticsType = getString(R.string.analytics_type_function_intro);
                    break;
                // よくある質問
                case 2:
                    analyticsType = getString(R.string.analytics_type_qa);
                    break;
                // お問い合わせ
                case 3:
                    analyticsType = getString(R.string.analytics_type_inquiry);
                    break;
                case 4:
                    analyticsType = getString(R.string.analytics_type_use_notice);
                    break;
                case 5:
                    analyticsType = getString(R.string.analytics_type_get_information);
                    break;
                case 6:
                    analyticsType = getString(R.string.analytics_type_about);
                    break;
                //↓引数によって切り替わる共通の画面
                // 排卵日検査の使い方
                case 10:
                    analyticsType = getString(R.string.analytics_type_help_use_menses);
                    break;
                // 基礎体温の入力方法
                case 11:
                    analyticsType = getString(R.string.analytics_type_help_use_tempe);
                    break;
                // カレンダー
                case 12:
                    analyticsType = getString(R.string.analytics_type_help_use_calendar);
                    break;
                // グラフ
                case 13:
                    analyticsType = getString(R.string.analytics_type_help_use_graph);
                    break;
                // 体重記録の使い方
                case 14:
                    analyticsType = getString(R.string.analytics_type_help_use_weight);
                    break;
                default:
                    analyticsType = super.getScreenName();
                    break;
            }
        } else {
            analyticsType = super.getScreenName();
        }
        return analyticsType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button gets its listener only for detail_key 3 in onResume.
            case R.id.iv_mailto:
                // アプリのお問い合わせ
                AnalyticsTracker.sendEvent(getScreenName(),
                        getString(R.string.analytics_event_click),
                        getString(R.string.analytics_item_mail_btn));
                sendFeedbackMail();
                break;
            case R.id.tv_version:
            // Both the version text and the privacy policy link open the same policy URL; they get
            // listeners only for detail_key 6.
            case R.id.tv_privacy_policy:
                // アプリのバージョン番号 & プライバシーポリシーはクリックでURLに飛びます
                AnalyticsTracker.sendEvent(getScreenName(),
                        getString(R.string.analytics_event_click),
                        getString(R.string.analytics_item_policy_link));
                String url = getString(R.string.str_mti_privacy_policy_url);
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(view);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_detail_template);

        appName = getString(R.string.app_name_lunaluna);

        webView = (WebView) findViewById(R.id.webview);
        // Set in onCreate because onResume ends in loadHtmlContent, which needs webView.
        webView.setWebViewClient(new HelpDetailWebViewClient(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the title, extra views and page content are all applied again
        // after returning to the screen.
        Bundle arguments = getIntent().getExtras();
        String titleString = null;
        if (arguments != null) {
            String htmlFileName = null;
            switch (arguments.getInt("detail_key", -1)) {
                case 0:
                    htmlFileName = "help_function_explain.html";
                    titleString = getString(R.string.str_help_function_explain);
                    break;
                case 5:
                    htmlFileName = "help_get_information.html";
                    titleString = getString(R.string.str_help_require_information);
                    break;
                case 2:
                    // Key 2 takes its file name from the "nomal_problem_key" extra rather than a
                    // fixed name; if that extra is missing, the name stays null and htmlPath is
                    // not changed.
                    htmlFileName = (String) arguments.get("nomal_problem_key");
                    titleString = getString(R.string.str_help_normal_problem);
                    break;
                case 3:
                    // お問い合わせの場合のみ、mailToボタンを出現させる
                    htmlFileName = "help_contract_us.html";
                    titleString = getString(R.string.str_help_contrack_us);
                    findViewById(R.id.linear_mail).setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_mailto).setOnClickListener(this);
                    break;

                case 4:
                    htmlFileName = "help_use_notice.html";
                    titleString = getString(R.string.str_help_use_notice);
                    break;

                case 6:
                    titleString = getString(R.string.str_help_about_us);
                    findViewById(R.id.linear_logo).setVisibility(View.VISIBLE);
                    findViewById(R.id.image_about_logo).setBackgroundResource(R.drawable.logo_lunaluna);
                    versionText = (TextView) this.findViewById(R.id.tv_version);

                    // Falls back to "unknown" when the package lookup fails, so the version line
                    // is still shown.
                    String versionName = "unknown";
                    try {
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionName = packageInfo.versionName;
                    } catch (Exception e) {
                        Log.e("HelpDetailActivity", e.getMessage(), e);
                    }

                    versionText.setText(getString(R.string.str_version, versionName));
                    versionText.setOnClickListener(this);

                    // プライバシーポリシーを見たい場合
                    findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
                    htmlFileName = "help_about_us.html";
                    break;

                case 10:
                    // 排卵日検査の使い方
                    titleString = getString(R.string.str_help_use_method_subtitle_menses);
                    htmlFileName = "help_use_method_menses.html";
                    break;

                case 11:
                    // 基礎体温の入力方法
                    titleString = getString(R.string.str_help_use_method_subtitle_bbt);
                    htmlFileName = "help_use_method_bbt.html";
                    break;

                case 14:
                    // 体重の使い方
                    titleString = getString(R.string.str_help_use_method_subtitle_weight);
                    htmlFileName = "help_use_method_weight.html";
                    break;

                case 12:
                    // カレンダー
                    titleString = getString(R.string.str_help_use_method_subtitle_calendar);
                    htmlFileName = "help_use_method_calendar.html";
                    break;

                case 13:
                    // グラフ
                    titleString = getString(R.string.str_help_use_method_subtitle_graph);
                    htmlFileName = "help_use_method_graph.html";
                    break;

                default:
                    break;
            }

            // On Android the separator is "/", so key 12, for example, gives
            // "help_html/help_use_method_calendar.html".
            String path = System.getProperty("file.separator");
            if (htmlFileName != null) {
                htmlPath = "help_html" + path + htmlFileName;
            }

            // Only matched keys change the action bar title; unmatched keys keep whatever title
            // the screen already shows.
            if (titleString != null) {
                setupActionBar(titleString);
            }
        }
        loadHtmlContent();
    }

    /**
     * assetsのHtmlを読み込み、置換してWebViewに表示
     */
    private void loadHtmlContent() {
        // Html文字を繋げて設定
        StringBuffer sb = new StringBuffer();
        // A blank path skips all reading and leaves the WebView unchanged.
        if (!TextUtil.isBlank(htmlPath)) {
            InputStreamReader insr = null;
            BufferedReader br = null;
            try {
                insr = new InputStreamReader(getResources().getAssets().open(htmlPath));
                br = new BufferedReader(insr);
                // readLine drops line terminators and the lines are appended directly, so the page
                // text is joined into one line with no breaks between the source lines.
                while (true) {
                    String nextLine = br.readLine();
                    if (nextLine == null) {
                        break;
                    }
                    sb.append(nextLine);
                }

            } catch (Exception e) {
                // On a read or open failure the method returns before touching the WebView; the
                // finally block still runs first.
                Log.e("HelpDetailActivity", e.getMessage(), e);
                // 読み込みに失敗した場合は表示しない
                return;
            } finally {
                if (insr != null) {
                    try {
                        insr.close();
                    } catch (IOException e) {
                        Log.e("HelpDetailActivity", e.getMessage(), e);
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        Log.e("HelpDetailActivity", e.getMessage(), e);
                    }
                }
            }

            String html = sb.toString();
            if (!TextUtil.isBlank(html)) {
                // String.replace changes every occurrence of each placeholder: the small and big
                // font sizes become 14 and 16, ${appname} becomes appName and ${mail_address}
                // becomes the support address. An empty or blank file skips this and loads
                // nothing.
                html = html
                        .replace("${smallfontsize}", String.valueOf(14))
                        .replace("${bigfontsize}", String.valueOf(16))
                        .replace("${appname}", this.appName)
                        .replace("${mail_address}", getString(R.string.str_mti_mail_to_address));
                // The content is loaded from a string with about:blank as its base URL, so any
                // relative links in the page resolve against that URL and not against the assets
                // folder.
                webView.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Builds the feedback mail: the support address as the mailto target, appName as the subject,
     * and a body filled with device and version details.
     */
    final void sendFeedbackMail() {

        // このアプリ固有のお問い合わせメールアドレス
        Uri uri = Uri.parse("mailto:" + getString(R.string.str_mti_mail_to_address));

        // ACTION_SENDTO with a mailto URI offers only apps that handle mailto links.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        // お問い合わせメールの件名
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);

        String versionName = "unknown";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.e("HelpDetailActivity", e.getMessage(), e);
        }

        // The body template gets three values in this order: the OS release, the app version (or
        // "unknown") and the device model.
        String body = getString(R.string.str_help_mail_main_text,
                Build.VERSION.RELEASE, versionName, Build.MODEL);
        // お問い合わせメールの本文
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app is installed: the screen stays as it is.
            Log.e("HelpDetailActivity", e.getMessage(), e);
        }
    }
}
