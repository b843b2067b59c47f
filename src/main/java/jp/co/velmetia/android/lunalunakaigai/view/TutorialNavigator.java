package jp.co.velmetia.android.lunalunakaigai.view;

/**
 * チュートリアルを閉じる、前後のページへ移る画面に持たせるべきメソッド
 *
 */
public interface TutorialNavigator {
    /**
     * Called by the close button; showPreviousPage and showNextPage by the left and right arrows.
     */
    void finishWithoutAnimation();

    void showPreviousPage();

    void showNextPage();
}
