/*
 * Reacts to ad app events. An event named url has its info passed through the repository's
 * tracking-parameter step and opened with a view intent. Every other event name is ignored.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.doubleclick.AppEventListener;

final class IndexDetailAppEventListener implements AppEventListener {
    final IndexDetailActivity activity;

    IndexDetailAppEventListener(IndexDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onAppEvent(String name, String info) {
        // Calling equals on the constant keeps a null name from throwing.
        if ("url".equals(name)) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(activity.repository.appendTrackingParams(info)));
            activity.startActivity(intent);
        }
    }
}
