package jp.co.velmetia.android.lunalunakaigai.control.dialog;

/**
 * Called when ConfirmDialog2's edit button is tapped, before the dialog closes.
 */
public interface ConfirmListener2 {
    /**
     * 確認ボタンをクリックした場合の処理
     */
    void onConfirm();
}
