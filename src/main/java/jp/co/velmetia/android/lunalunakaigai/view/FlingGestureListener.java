/*
 * Turns horizontal flings into page flips on a Flippable. A fling that is far and fast enough
 * sideways sends an analytics event. It then calls flipToNext for a leftward swipe or
 * flipToPrevious for a rightward one. With no callback, the base class handles the fling.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;

/**
 * ON_FLING検出リスナ
 */
public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    /** コールバック */
    private Flippable callback = null;
    /** コンテキスト */
    private Context context = null;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param callback コールバック
     */
    public FlingGestureListener(Context context, Flippable callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    /**
     * フリック時
     *
     * @param e1 開始動作イベント格納
     * @param e2 終了動作イベント格納
     * @param velocityX X軸移動量
     * @param velocityY Y軸移動量
     * @return イベントを処理したらtrue
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (callback == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // 横の移動量またはX軸の速度が100以下のとき検知無効
        float w = Math.abs(e1.getX() - e2.getX());
        float h = Math.abs(e1.getY() - e2.getY());
        // Both the horizontal distance and the horizontal speed must exceed 100, so a swipe of
        // exactly 100 pixels is ignored; returning false leaves the fling unhandled.
        if (w <= 100.0F || Math.abs(velocityX) <= 100.0F) {
            return false;
        }

        // 縦スクロールが横スクロールより優先している場合
        if (w < h) {
            // A mostly vertical fling is reported as handled but flips nothing.
            return true;
        }

        String screenName;
        // The screen name comes from BaseActivity when the context is one, and from the context's
        // class name otherwise.
        if (context instanceof BaseActivity) {
            screenName = ((BaseActivity) context).getScreenName();
        }
        else {
            screenName = context.getClass().getSimpleName();
        }
        // Example: a swipe from x 400 to x 150, with a y change of 30 and speed -800, gives w 250
        // and h 30 and counts as leftward, so the next page is shown.
        if (e1.getX() > e2.getX()) {
            /* 検知が左へのフリック */
            AnalyticsTracker.sendEvent(screenName,
                context.getString(R.string.analytics_item_flip_to_left), screenName);
            callback.flipToNext();
        }
        else {
            /* 検知が右へのフリック */
            AnalyticsTracker.sendEvent(screenName,
                context.getString(R.string.analytics_item_flip_to_right), screenName);
            callback.flipToPrevious();
        }
        return true;
    }
}
