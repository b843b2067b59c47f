/*
 * Forwards each banner touch event to the adapter's listener without consuming it.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.MotionEvent;
import android.view.View;

final class TextAdBannerTouchListener implements View.OnTouchListener {

    final IndexDetailPagerAdapter owner;

    TextAdBannerTouchListener(IndexDetailPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.owner.listener.onBannerTouch(v, event);
        // Returning false lets the same gesture still reach the banner's click listener.
        return false;
    }

}
