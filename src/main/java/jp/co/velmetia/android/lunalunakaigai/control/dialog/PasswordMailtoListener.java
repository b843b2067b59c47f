package jp.co.velmetia.android.lunalunakaigai.control.dialog;

/**
 * パスワードリマインダーダイアログコールバック実装インタフェース
 */
public interface PasswordMailtoListener {

    /**
     * [送信]ボタン押下時の処理
     *
     * @param mailAddress
     *            メールアドレス
     */
    void onMailRequested(String mailAddress);
}
