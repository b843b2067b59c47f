/*
 * Closes the tutorial without an exit animation through the adapter's listener; a click while no
 * listener is set is ignored.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;

/**
 * チュートリアル閉じるクリックリスナー
 */
final class TutorialCloseClickListener implements View.OnClickListener {

    /** アダプタ */
    final TutorialPagerAdapter owner;

    /**
     * コンストラクタ
     * 
     * @param owner アダプタ
     */
    TutorialCloseClickListener(TutorialPagerAdapter owner) {
        this.owner = owner;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.finishWithoutAnimation();
        }
    }
}
