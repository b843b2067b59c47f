/*
 * Flips through content views supplied by a FlipperSource, keeping at most two children. Each flip
 * fetches a new view, inserts it at index 0, drops the oldest child at index 1, and slides to the
 * new view with left or right animations. setOnViewFlipperListener must be called first: it stores
 * the source and installs a FlingGestureListener-based detector that decides touch interception.
 * Until then flips return early and touches get default handling. canNext and canPrevious can
 * block either direction separately.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * ルナルナ専用のViewFlipperの実装
 */
public class AnimationViewFlipper extends ViewFlipper implements Flippable {

    /**
     * ジェスチャーを検出するGestureDetector型のメンバ.
     */
    private GestureDetector gestureDetector = null;

    /**
     * ViewFlipperに表示するコンテンツソース.
     */
    private FlipperSource flipSource = null;

    /**
     * 次に表示を切替可能とするフラグ
     */
    private boolean canNext = true;

    /**
     * 前に戻して表示を切替可能とするフラグ
     */
    private boolean canPrevious = true;

    /**
     * コンストラクタ.
     *
     * @param context アプリケーションコンテキスト
     */
    public AnimationViewFlipper(Context context) {
        super(context);
    }

    /**
     * コンストラクタ
     * @param context アプリケーションコンテキスト
     * @param attrs 属性
     */
    public AnimationViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 次の画面を追加します
     */
    @Override
    public final void flipToNext() {
        if (this.flipSource == null) {
            return;
        }
        if (!this.canNext) {
            return;
        }

        // The count is taken before adding. Starting from [A], adding B gives [B, A] and animates
        // to B. The next flip removes A, adds C to give [C, B], and animates to C.
        int childCounts = getChildCount();
        if (childCounts == 2) {
            this.removeViewAt(1);
        }
        this.addView(this.flipSource.getNextView(), 0);
        // The very first view, added to an empty flipper, is shown without animation.
        if (childCounts != 0) {
            setInAnimation(getContext(), R.anim.left_slip_in);
            setOutAnimation(getContext(), R.anim.left_slip_out);
            setDisplayedChild(0);
        }
    }

    /**
     * 前の画面に戻って表示します
     */
    @Override
    public final void flipToPrevious() {
        if (this.flipSource == null) {
            return;
        }
        if (!this.canPrevious) {
            return;
        }

        int childCounts = getChildCount();
        if (childCounts == 2) {
            this.removeViewAt(1);
        }
        // This works like flipToNext, but takes the view from getPreviousView and slides to
        // the right.
        this.addView(this.flipSource.getPreviousView(), 0);
        if (childCounts != 0) {
            setInAnimation(getContext(), R.anim.right_slip_in);
            setOutAnimation(getContext(), R.anim.right_slip_out);
            setDisplayedChild(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.gestureDetector != null) {
            // Once a detector exists, its result alone decides interception and super is never
            // consulted. Returning true takes the gesture away from the children.
            return this.gestureDetector.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 次画面へ遷移可能か否かをセットします
     * @param canNext 次画面遷移可能か否か
     */
    public void setCanNext(boolean canNext) {
        this.canNext = canNext;
    }

    /**
     * 前画面に戻せるか否かをセットします
     * @param canPrevious 前画面に戻せるか否か
     */
    public void setCanPrevious(boolean canPrevious) {
        this.canPrevious = canPrevious;
    }

    /**
     * 表示するコンテンツソースを登録します
     * @param targets コンテンツソース
     */
    public void setOnViewFlipperListener(FlipperSource targets) {
        this.flipSource = targets;
        // Each call replaces both the source and the detector, binding flings to this view's own
        // flipToNext and flipToPrevious.
        this.gestureDetector = new GestureDetector(new FlingGestureListener(getContext(), this));
    }

}
