package jp.co.velmetia.android.lunalunakaigai.view;

/**
 * リフレッシュ可能かつリセット可能な画面に持たせるべきメソッド
 *
 */
public interface RefreshableResettable {
    /**
     * Same contract as Refreshable, plus reset, as a separate type.
     */
    void refresh();

    void reset();
}
