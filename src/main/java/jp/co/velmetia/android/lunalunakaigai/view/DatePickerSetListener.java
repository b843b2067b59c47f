/*
 * Positive-button handler that reads the picker's current year, month and day and passes them to
 * the wrapped OnDateSetListener; with a null listener a click does nothing.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * 年月日の設定ボタン
 */
final class DatePickerSetListener implements DialogInterface.OnClickListener {

    /** ダイアログ */
    final CustomDatePickerDialog dialog;

    /** 年月日設定リスナ */
    private final DatePickerDialog.OnDateSetListener listener;

    /**
     * コンストラクタ
     *
     * @param dialog ダイアログ
     * @param listener 年月日設定リスナ
     */
    DatePickerSetListener(CustomDatePickerDialog dialog, DatePickerDialog.OnDateSetListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * (非 Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (listener != null) {
            DatePicker picker = dialog.getDatePicker();
            // Focus is cleared before reading, so a value still being typed into a picker field is
            // committed first.
            picker.clearFocus();
            // getMonth is zero-based, so March arrives as 2.
            listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
    }
}
