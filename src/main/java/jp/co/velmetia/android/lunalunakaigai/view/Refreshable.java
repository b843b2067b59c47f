/*
 * Declares one refresh method that screens implement so other code can ask them to refresh.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

/**
 * リフレッシュ可能な画面に持たせるべきメソッド
 *
 */
public interface Refreshable {
    void refresh();
}
