/*
 * Forwards a text-ad banner click to the adapter's listener, looked up at click time.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;

final class TextAdBannerClickListener implements View.OnClickListener {

    final IndexDetailPagerAdapter owner;

    TextAdBannerClickListener(IndexDetailPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.listener.onTextAdBannerClick(v);
    }

}
