package jp.co.velmetia.android.lunalunakaigai.control.dialog;

/**
 * 妊娠設定ダイアログコールバック実装インタフェース
 */
public interface PregnantHopeListener {

    /**
     * [OK]ボタン押下時の処理<br>
     *
     * @param pregnant 妊娠設定インジケータ
     */
    void onPregnantSet(boolean pregnant);

    /**
     * [キャンセル]ボタン押下時の処理<br>
     *
     */
    void onCancel();

}
