package jp.co.velmetia.android.lunalunakaigai.control.dialog;

/**
 * Called when EditConfirmDialog's edit button is tapped, before the dialog closes.
 */
public interface EditConfirmListener {
    /**
     * 確認ボタンをクリックした場合の処理
     */
    void onConfirm();
}
