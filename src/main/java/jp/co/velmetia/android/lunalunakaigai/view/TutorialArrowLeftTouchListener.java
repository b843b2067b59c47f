/*
 * Swaps the left tutorial arrow between its pressed and normal images on finger down and up; the
 * touched view must be an ImageView.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * チュートリアルの矢印左タッチリスナー
 */
final class TutorialArrowLeftTouchListener implements View.OnTouchListener {

    /** アダプタ */
    final TutorialPagerAdapter owner;

    /**
     * コンストラクタ
     * 
     * @param owner アダプタ
     */
    TutorialArrowLeftTouchListener(TutorialPagerAdapter owner) {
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
            ((ImageView) view).setImageResource(R.drawable.tutorial_arrow_l_on); // 画像切替
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) { // 初期状態
            ((ImageView) view).setImageResource(R.drawable.tutorial_arrow_l_off); // 画像切替
        }
        // The event is left unconsumed, so a click listener on the same arrow still fires; actions
        // other than down and up leave the image unchanged.
        return false;
    }
}
