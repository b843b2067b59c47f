package jp.co.velmetia.android.lunalunakaigai.control.activity.base;

/**
 * Callback a screen registers through BaseActivity.inflateMenu to show its overflow menu on the
 * menu key or overflow item.
 */
public interface OverflowMenuListener {
    
    /**
     * オーバーフローメニューを表示する。
     */
    void showOverflowMenu();
}
