/*
 * Turns one-finger drags into horizontal and/or vertical pixel offsets and continues them after
 * release as a fling that slows down each frame. onTouchEvent sets each offset from the distance
 * dragged since ACTION_DOWN. On release it seeds a velocity from the last move step. onDraw then
 * adds the velocity to the offset, decays it (0.95 per frame horizontally, 0.9 vertically), clamps
 * the offset to the min/max limits and calls invalidate until the speed drops below one pixel per
 * frame. scrollMode picks the axes: 1 is horizontal, 2 is vertical, 3 is both, with each move
 * following the dominant axis. A subclass reads the offsets through the getters after calling
 * super.onDraw. All limits start at 0, so until the setters are called every offset is pulled back
 * to 0 on the next draw.
 */
package jp.co.velmetia.android.lunalunakaigai.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * カスタムグラフスクロールViewクラス<br>
 * タッチ操作でoffsetX,offsetYを更新し、慣性スクロールを行う
 * 
 * 
 */
public class CustomGraphScrollView extends View {

    /** スクロールモード */
    private int scrollMode = 1;

    /** タッチ座標系、横移動変数 */
    private float downX = 0.0f;
    /**
     * Touch X from the latest ACTION_MOVE, kept so that the next move can copy it into prevX.
     */
    private float lastX = 0.0f;
    /**
     * Touch X before the latest move, so at release event.getX() - prevX spans the final move
     * step.
     */
    private float prevX = 0.0f;
    /**
     * Pixels added to offsetX on each frame while flinging; 0 means no fling.
     */
    private float velocityX = 0.0f;
    /**
     * offsetX at ACTION_DOWN; each move sets offsetX from this value plus the total drag, not from
     * the previous offset.
     */
    private float startOffsetX = 0.0f;
    /**
     * Horizontal scroll position in pixels, kept inside [minScrollWidth, maxScrollWidth] by
     * onDraw, even during a drag.
     */
    private float offsetX = 0.0f;

    /** タッチ座標系、縦移動変数 */
    private float downY = 0.0f;
    private float lastY = 0.0f;
    private float prevY = 0.0f;
    /**
     * Pixels added to offsetY on each frame while flinging.
     */
    private float velocityY = 0.0f;
    private float startOffsetY = 0.0f;
    /**
     * Vertical scroll position in pixels, clamped by onDraw to [minScrollHeight, maxScrollHeight].
     */
    private float offsetY = 0.0f;

    /** 移動変数制限 */
    private float maxScrollWidth = 0.0f;
    /**
     * The lower bound is tested first, so if min exceeds max the offset settles at min.
     */
    private float minScrollWidth = 0.0f;
    private float maxScrollHeight = 0.0f;
    private float minScrollHeight = 0.0f;

    /** スクロールモードは3の場合、縦移動か、横移動かの判別 */
    private boolean lockedHorizontal = true;

    /**
     * CustomGraphScrollViewコンストラクタ<br>
     * 支給されたパラメータでViewクラス初期化<br>
     * 
     * 
     * @param context
     *            コンテキスト
     * @param attrs
     *            アトリビュート
     * @param defStyle
     *            デフォルトスタイル
     */
    public CustomGraphScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * CustomGraphScrollViewコンストラクタ<br>
     * 支給されたパラメータでViewクラス初期化<br>
     * 
     * 
     * @param context
     *            コンテキスト
     * @param attrs
     *            アトリビュート
     */
    public CustomGraphScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CustomGraphScrollViewコンストラクタ<br>
     * 支給されたパラメータでViewクラス初期化<br>
     * 
     * 
     * @param context
     *            コンテキスト
     */
    public CustomGraphScrollView(final Context context) {
        super(context);
    }

    /**
     * 
     * 横のスクロール範囲の制限<br>
     * <br>
     * スクロールがオーバーフローになる場合、範囲の最小値または最大値を戻す。
     * 
     * @return true：範囲外だったので補正した、false：範囲内
     */
    private boolean clampOffsetX() {
        // Hitting a bound also zeroes the velocity, which ends the fling there; the true result
        // tells onDraw that the offset moved and a redraw is needed.
        if (offsetX < minScrollWidth) {
            offsetX = minScrollWidth;
            velocityX = 0.0f;
            return true;
        }
        else if (offsetX > maxScrollWidth) {
            offsetX = maxScrollWidth;
            velocityX = 0.0f;
            return true;
        }
        return false;
    }

    /**
     * 
     * 縦のスクロール範囲の制限<br>
     * <br>
     * スクロールがオーバーフローになる場合、範囲の最小値または最大値を戻す。
     * 
     * @return true：範囲外だったので補正した、false：範囲内
     */
    private boolean clampOffsetY() {
        // Same rule as the horizontal clamp, applied to offsetY and velocityY.
        if (offsetY < minScrollHeight) {
            offsetY = minScrollHeight;
            velocityY = 0.0f;
            return true;
        }
        else if (offsetY > maxScrollHeight) {
            offsetY = maxScrollHeight;
            velocityY = 0.0f;
            return true;
        }
        return false;
    }

    /**
     * 
     * 縦横のタッチの移動速度リセット<br>
     */
    public final void resetVelocity() {
        // Stops a fling on the next frame and leaves the offsets where they are.
        velocityX = 0.0f;
        velocityY = 0.0f;
    }

    /**
     * 
     * 横移動変数の取得<br>
     * 
     * 
     * @return 横移動変数
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * 
     * 縦移動変数の取得<br>
     * 
     * 
     * @return 縦移動変数
     */
    public float getOffsetY() {
        return offsetY;
    }

    /**
     * 
     * スクロール中のView描画<br>
     * 慣性スクロールの移動量を反映する
     * 
     * @see android.view.View#onDraw(android.graphics.Canvas)
     * @param canvas
     *            描画キャンバス
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Each frame advances one step. For example, a release velocity of 20 gives steps of 20,
        // 19, 18.05 and so on, and it stops after about 59 frames, once 20 × 0.95^n drops below 1,
        // having covered just under 400 pixels.
        if (scrollMode == 1 || scrollMode == 3) {
            if (Math.abs(velocityX) >= 1.0f) {
                // If the offset is already out of range, the clamp pulls it back and zeroes the
                // velocity instead of stepping, and invalidate still runs once more.
                if (!clampOffsetX()) {
                    offsetX += velocityX;
                    velocityX *= 0.95f;
                    // The second clamp catches an overshoot caused by this step.
                    clampOffsetX();
                }
                invalidate();
            }
            else {
                // With no fling the limits are still enforced, for example after a drag or
                // setOffsetX puts the offset outside them; a redraw is requested only if the clamp
                // changed something.
                if (clampOffsetX()) {
                    invalidate();
                }
            }
        }

        if (scrollMode == 2 || scrollMode == 3) {
            if (Math.abs(velocityY) >= 1.0f) {
                if (!clampOffsetY()) {
                    offsetY += velocityY;
                    // The vertical fling decays faster than the horizontal one, with a factor of
                    // 0.9 against 0.95.
                    velocityY *= 0.9f;
                    clampOffsetY();
                }
                invalidate();
            }
            else {
                if (clampOffsetY()) {
                    invalidate();
                }
            }
        }

    }

    /**
     * 
     * タッチイベント中処理<br>
     * 
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     * @param event
     *            モーションイベント
     * @return true：イベントが操作された、false：操作されなかった
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled = true;

        // getAction() keeps the pointer-index bits, so secondary-pointer events match none of the
        // cases and go to the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A new touch resets the anchor for each active axis and zeroes its velocity, so
                // touching the view stops a fling in progress.
                if (scrollMode == 1 || scrollMode == 3) {
                    downX = event.getX();
                    lastX = downX;
                    prevX = downX;
                    startOffsetX = offsetX;
                    velocityX = 0.0f;
                }

                if (scrollMode == 2 || scrollMode == 3) {
                    downY = event.getY();
                    lastY = downY;
                    prevY = downY;
                    startOffsetY = offsetY;
                    velocityY = 0.0f;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (scrollMode == 1) {
                    prevX = lastX;
                    // The offset is absolute from the drag start. For example, with start offset
                    // -50 and a touch down at x 100 that moves to 70, the offset becomes -50 - 30
                    // = -80.
                    offsetX = startOffsetX - (downX - event.getX());
                    lastX = event.getX();
                }
                if (scrollMode == 2) {
                    prevY = lastY;
                    offsetY = startOffsetY - (downY - event.getY());
                    lastY = event.getY();
                }
                if (scrollMode == 3) {
                    // The axis is chosen on every move from the total displacement since
                    // ACTION_DOWN; only that axis is updated, and the other keeps the value it had
                    // the last time it was chosen.
                    if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                        lockedHorizontal = true;
                        prevX = lastX;
                        offsetX = startOffsetX - (downX - event.getX());
                        lastX = event.getX();
                    }
                    else {
                        lockedHorizontal = false;
                        prevY = lastY;
                        offsetY = startOffsetY - (downY - event.getY());
                        lastY = event.getY();
                    }
                }
                // Triggers onDraw, which also clamps the freshly dragged offset to its limits.
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (scrollMode == 1) {
                    // The velocity is the final move step scaled by 0.95. For example, prevX 180
                    // and a release at x 200 give 19 pixels per frame.
                    velocityX = (event.getX() - prevX) * 0.95f;
                }

                if (scrollMode == 2) {
                    velocityY = (event.getY() - prevY) * 0.9f;
                }

                if (scrollMode == 3) {
                    // In mode 3 the fling runs only along the axis that the last move chose; the
                    // other axis's velocity is zeroed.
                    if (lockedHorizontal) {
                        velocityX = (event.getX() - prevX) * 0.95f;
                        velocityY = 0.0f;
                    }
                    else {
                        velocityX = 0.0f;
                        velocityY = (event.getY() - prevY) * 0.9f;
                    }
                }

                invalidate();
                break;

            default:
                // The four handled actions return true, so the view keeps receiving the rest of
                // the gesture.
                handled = super.onTouchEvent(event);
                break;
        }

        return handled;

    }

    /**
     * 
     * 縦スクロールの限界セット<br>
     * 
     * @param maxScrollHeight
     *            the maxScrollHeight to set
     */
    public void setMaxScrollHeight(final float maxScrollHeight) {
        this.maxScrollHeight = maxScrollHeight;
    }

    /**
     * 
     * 横スクロールの限界セット<br>
     * 
     * @param maxScrollWidth
     *            the maxScrollWidth to set
     */
    public void setMaxScrollWidth(final float maxScrollWidth) {
        this.maxScrollWidth = maxScrollWidth;
    }

    /**
     * 
     * 縦スクロールの下の限界セット<br>
     * 
     * @param minScrollHeight
     *            the minScrollHeight to set
     */
    public void setMinScrollHeight(final float minScrollHeight) {
        this.minScrollHeight = minScrollHeight;
    }

    /**
     * 横スクロールの下の限界セット<br>
     * 
     * @param minScrollWidth
     *            the minScrollWidth to set
     */
    public void setMinScrollWidth(final float minScrollWidth) {
        this.minScrollWidth = minScrollWidth;
    }

    /**
     * 横スクロールの移動変数セット<br>
     * 
     * @param offsetX
     *            the offsetX to set
     */
    public void setOffsetX(final float offsetX) {
        // Not clamped here; the next onDraw pulls an out-of-range value back inside the limits.
        this.offsetX = offsetX;
    }

    /**
     * 縦スクロールの移動変数セット<br>
     * 
     * @param offsetY
     *            the offsetY to set
     */
    public void setOffsetY(final float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * スクロールモードセット<br>
     * 
     * @param scrollMode
     *            the scrollMode to set
     */
    public void setScrollMode(final int scrollMode) {
        // Values other than 1, 2 and 3 disable both axes, but the touch actions handled above are
        // still consumed.
        this.scrollMode = scrollMode;
    }
}
