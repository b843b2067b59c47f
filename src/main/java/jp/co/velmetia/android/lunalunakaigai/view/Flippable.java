package jp.co.velmetia.android.lunalunakaigai.view;

/**
 * 次または前の表示に切り替えられる画面に持たせるべきメソッド
 *
 */
public interface Flippable {
    /**
     * A left fling calls flipToNext and a right fling flipToPrevious.
     */
    void flipToNext();

    void flipToPrevious();
}
