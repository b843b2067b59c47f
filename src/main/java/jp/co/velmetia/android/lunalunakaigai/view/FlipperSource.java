package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;

/**
 * ViewFlipper用のViewソース
 */
public interface FlipperSource {

    /**
     * 次の表示ビューを取得します
     * @return 表示ビュー
     */
    View getNextView();
     /**
     * 前の表示ビューを取得します
     * @return 前のビュー
     */
    View getPreviousView();
}
