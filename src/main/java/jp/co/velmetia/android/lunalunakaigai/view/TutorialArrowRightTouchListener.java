/*
 * Shows the right tutorial arrow's pressed image on finger down and its normal image on finger up;
 * the touched view is cast to ImageView.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * チュートリアルの矢印右タッチリスナー
 */
final class TutorialArrowRightTouchListener implements View.OnTouchListener {

    /** アダプタ */
    final TutorialPagerAdapter owner;

    /**
     * コンストラクタ
     * 
     * @param owner アダプタ
     */
    TutorialArrowRightTouchListener(TutorialPagerAdapter owner) {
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
            ((ImageView) view).setImageResource(R.drawable.tutorial_arrow_r_on); // 画像切替
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) { // 初期状態
            ((ImageView) view).setImageResource(R.drawable.tutorial_arrow_r_off); // 画像切替
        }
        // Not consuming the event lets TutorialArrowRightClickListener still receive the click;
        // moves and other actions do not touch the image.
        return false;
    }
}
