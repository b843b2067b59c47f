/*
 * Negative-button handler for CustomDatePickerDialog: a click only runs the dialog's markShowing
 * and passes no date to any listener.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.DialogInterface;

/**
 * 年月日の取消ボタン
 */
final class DatePickerCancelListener  implements DialogInterface.OnClickListener {

    /** ダイアログ */
    final CustomDatePickerDialog dialog;

    /**
     * コンストラクタ
     * @param dialog ダイアログ
     */
    DatePickerCancelListener(CustomDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * (非 Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog interface and button index arguments are not used.
        dialog.markShowing();
    }
}
