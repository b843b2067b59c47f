/*
 * A LinearLayout whose touch interception is taken over by a gesture detector once
 * setOnFlingListener is called. The detector wraps a FlingGestureListener for the given Flippable.
 * Before that call, the default interception applies.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * タッチリスナをカスタマイズしたLinerLayout.
 */
public class FlingLinerLayout extends LinearLayout {
    /**
     * コンストラクタ
     * @param context アプリケーションコンテキスト
     * @param attrs 属性
     */
    public FlingLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * コンストラクタ
     * @param context アプリケーションコンテキスト
     */
    public FlingLinerLayout(Context context) {
        super(context);
    }

    /**
     * ジェスチャーを検出するGestureDetector型のメンバ.
     */
    private GestureDetector gestureDetector = null;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (gestureDetector != null) {
            // A true result here steals the gesture from the child views.
            return gestureDetector.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * リスナーの追加.<br>
     * @param callback フリング時のコールバック
     */
    public void setOnFlingListener(Flippable callback) {
        // Each call replaces the previous detector, so only the latest callback receives flings.
        this.gestureDetector = new GestureDetector(new FlingGestureListener(getContext(), callback));
    }

}
