package jp.co.velmetia.android.lunalunakaigai.control.dialog;

/**
 * パスワード設定ダイアログコールバック実装インタフェース
 */
public interface PasswordSettingListener {
    /**
     * [OK]ボタン押下時の処理
     *
     * @param password
     *            保存用パスワード文字列
     */
    void onPasswordSet(String password);
}
