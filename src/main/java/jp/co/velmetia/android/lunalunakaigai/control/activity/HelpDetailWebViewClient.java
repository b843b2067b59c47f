/*
 * Intercepts link navigation in the help detail web view. The feedback mail link sends an
 * analytics click event and starts the activity's feedback mail flow. Links starting with http
 * open through an external view intent. Any other URL falls back to the default WebViewClient
 * handling.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;

final class HelpDetailWebViewClient extends WebViewClient {
    final HelpDetailActivity activity;

    HelpDetailWebViewClient(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean bOverridden = true;
        // Matching uses contains, so any URL that holds the mailto prefix followed by the
        // configured address takes this branch.
        if (url.contains(
                "mailto:" + activity.getString(R.string.str_mti_mail_to_address))) {

            AnalyticsTracker.sendEvent(activity
                            .getScreenName(),
                    activity.getString(R.string.analytics_event_click),
                    activity.getString(R.string.analytics_item_mail_text));
            activity.sendFeedbackMail();

        } else if (url.startsWith("http") == true) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);

        } else {
            bOverridden = super.shouldOverrideUrlLoading(view, url);
        }

        return bOverridden;
    }
}
