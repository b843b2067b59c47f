/*
 * Positive-button handler for CompatDatePickerDialog. It reads the picker's current date and
 * passes it to the caller's OnDateSetListener, and does nothing when no listener was given.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * カスタムDatePickerDialog内のボタンリスナ
 *
 */
final class DatePickerButtonListener implements DialogInterface.OnClickListener {

    /**
     * カスタムDatePickerDialogインスタンス
     */
    final CompatDatePickerDialog dialog;

    /**
     * 日時選択ダイアログコールバックリスナ
     */
    private final DatePickerDialog.OnDateSetListener listener;

    /**
     * コンストフラクタ
     *
     * @param dialog カスタムDatePickerDialogインスタンス
     * @param listener 日時選択ダイアログコールバックリスナ
     */
    DatePickerButtonListener(CompatDatePickerDialog dialog, DatePickerDialog.OnDateSetListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * onClick
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (listener != null) {
            // 日時指定ボタンクリックイベントの場合
            // コールバック処理実行
            DatePicker picker = this.dialog.getDatePicker();
            // Clearing focus first lets an edit still in progress in the picker's fields be
            // committed before the values are read.
            picker.clearFocus();

            // The month is zero-based as DatePicker returns it; for example, March is 2.
            listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
    }
}
