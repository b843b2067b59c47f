/*
 * Runs the banner auto-refresh loop on the thread whose Looper created it: each message 100
 * reloads the manager's last targeting and queues the next one 20 seconds later.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import android.os.Handler;
import android.os.Message;

final class BannerHandler extends Handler {
    final DfpBannerManager manager;

    BannerHandler(DfpBannerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 100) {
            try {
                manager.requestAd(manager.lastParams);
                if (manager.handler != null) {
                    // This line is skipped when requestAd throws, and that ends the loop.
                    manager.handler.sendEmptyMessageDelayed(100, 20000);
                }
            } catch (Exception e) {
                LogUtil.error("DFPBannerManager", e.getMessage(), e);
            }
        }
    }
}
