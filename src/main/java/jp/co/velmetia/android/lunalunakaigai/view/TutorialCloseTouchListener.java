/*
 * Gives the tutorial close button a pressed look: the on image on finger down and the off image on
 * finger up, for an ImageView target.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * チュートリアル閉じるタッチリスナー
 */
final class TutorialCloseTouchListener implements View.OnTouchListener {

    /** アダプタ */
    final TutorialPagerAdapter owner;

    /**
     * コンストラクタ
     * 
     * @param owner アダプタ
     */
    TutorialCloseTouchListener(TutorialPagerAdapter owner) {
        this.owner = owner;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageView) view).setImageResource(R.drawable.tutorial_close_on); // 画像切替
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) { // 初期状態
            ((ImageView) view).setImageResource(R.drawable.tutorial_close_off); // 画像切替
        }
        // Returning false keeps the click path open, so TutorialCloseClickListener still runs
        // after the finger lifts.
        return false;
    }
}
