package jp.co.velmetia.android.lunalunakaigai.control.dialog;

/**
 * パスワード設定完了ダイアログコールバック実装インタフェース
 */
public interface PasswordConfirmListener {
    /**
     * [OK]ボタン押下時の処理
     */
    void onConfirm();

    /**
     * [キャンセル]ボタン押下時の処理
     */
    void onCancel();
}
