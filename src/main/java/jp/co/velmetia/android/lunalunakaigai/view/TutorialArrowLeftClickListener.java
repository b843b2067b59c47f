/*
 * Handles a tap on the tutorial's left arrow by asking the navigator held in the owning adapter's
 * listener field to show the previous page.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;

/**
 * チュートリアル矢印左クリックリスナー
 */
final class TutorialArrowLeftClickListener implements View.OnClickListener {

    /** アダプタ */
    final TutorialPagerAdapter owner;

    /**
     * コンストラクタ
     * 
     * @param owner アダプタ
     */
    TutorialArrowLeftClickListener(TutorialPagerAdapter owner) {
        this.owner = owner;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // When the adapter has no navigator set, the tap does nothing.
        if (owner.listener != null) {
            owner.listener.showPreviousPage();
        }
    }
}
