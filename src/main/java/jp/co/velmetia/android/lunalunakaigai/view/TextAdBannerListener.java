package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on IndexDetailPagerAdapter.listener. It receives the touches and clicks on each page's text
 * ad banner.
 */
public interface TextAdBannerListener {

    /**
     * テキスト広告バナーがタッチされた時に呼ばれるメソッド
     * @param v バナー
     * @param event タッチイベント
     */
    void onBannerTouch(View v, MotionEvent event);

    /**
     * テキスト広告バナーがクリックされた時に呼ばれるメソッド
     * 
     * @param v 該当 View
     */
    void onTextAdBannerClick(View v);
    
}
