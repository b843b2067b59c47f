/*
 * Closes the tutorial through the pager's navigator when clicked; nothing happens while the
 * navigator is null.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;

/**
 * チュートリアルを閉じるリスナ実装クラス
 *
 */
final class TutorialCloseListener implements View.OnClickListener {

    /**
     * 親ページャ
     */
    final TutorialPagerAdapter pager;

    /**
     * コンストラクタ
     */
    TutorialCloseListener(TutorialPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so a navigator assigned after page creation still
        // works.
        if (this.pager.listener != null) {
            this.pager.listener.finishWithoutAnimation();
        }
    }
}
