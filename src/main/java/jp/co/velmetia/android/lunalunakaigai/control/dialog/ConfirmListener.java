package jp.co.velmetia.android.lunalunakaigai.control.dialog;

/**
 * 確認ダイアログのコールバックリスナ
 *
 */
public interface ConfirmListener {

    /**
     * コンファーム処理
     */
    void onConfirm();
}
