/*
 * Negative-button handler for CompatDatePickerDialog: on click it only calls setShowing(true) on
 * the dialog it was built with, putting that dialog's showing flag back to true.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.DialogInterface;

/**
 * カスタムDatePickerDialog内のキャンセルボタンリスナ
 *
 */
final class CancelButtonListener implements DialogInterface.OnClickListener {

    /**
     * カスタムDatePickerDialogインスタンス
     */
    final CompatDatePickerDialog dialog;

    /**
     * コンストフラクタ
     *
     * @param dialog カスタムDatePickerDialogインスタンス
     */
    CancelButtonListener(CompatDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * キャンセル時にダイアログの表示状態フラグを設定する<br>
     *
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 表示状態フラグをtrueに設定する
        this.dialog.setShowing(true);
    }
}
