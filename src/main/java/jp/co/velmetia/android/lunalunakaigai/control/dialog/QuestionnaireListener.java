package jp.co.velmetia.android.lunalunakaigai.control.dialog;

/**
 * ダイアログコールバック実装インタフェース
 */
public interface QuestionnaireListener {

    /**
     * [OK/回答するボタン]ボタン押下時の処理<br>
     */
    void onAnswer();
}
