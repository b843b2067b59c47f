/*
 * Advances the tutorial by one page through the adapter's listener when the right arrow is
 * clicked; with no listener set, the click does nothing.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;

/**
 * チュートリアル矢印右クリックリスナー
 */
final class TutorialArrowRightClickListener implements View.OnClickListener {

    /** アダプタ */
    final TutorialPagerAdapter owner;

    /**
     * コンストラクタ
     * 
     * @param owner アダプタ
     */
    TutorialArrowRightClickListener(TutorialPagerAdapter owner) {
        this.owner = owner;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.showNextPage();
        }
    }
}
