package jp.co.velmetia.android.lunalunakaigai.view;

/**
 * リフレッシュ可能かつ、リセットかつ、キャンセル可能な画面に持たせるべきメソッド
 *
 */
public interface RefreshableResettableCancelable {
    /**
     * Extends neither of the other interfaces and declares no refresh.
     */
    void finishWithoutAnimation();

    void reset();

    void cancel();
}
