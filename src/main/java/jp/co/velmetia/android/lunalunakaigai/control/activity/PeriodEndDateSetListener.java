/*
 * Handles an edited end date for the activity's selected period. An unchanged date only sets the
 * dialog's showing flag. A changed date goes to updatePeriod together with the neighbouring
 * records. On failure it reports the error; on success it reloads and highlights the row, shows an
 * add or modify toast, and posts a status event.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValidationErrors;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

final class PeriodEndDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PeriodListActivity activity;

    PeriodEndDateSetListener(PeriodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {

        activity.pickerYear = year;
        activity.pickerMonth = month;
        activity.pickerDay = day;
        // DatePicker's month is zero-based, so it is shifted by one for createDate.
        Date end = DateUtil.createDate(activity.pickerYear, activity.pickerMonth + 1, activity.pickerDay);
        // equals is called on the new date, so a null endDate on the selected item simply counts
        // as a change.
        if (!end.equals(activity.selectedItem.endDate)) {

            PeriodRecord checkRecord = new PeriodRecord();
            // The start date is carried over from the selected item so only the end differs. The
            // final updatePeriod argument is false here and true in the start-date listener.
            checkRecord.startDate = activity.selectedItem.startDate;
            checkRecord.endDate = end;
            // 重複チェック +バリデーションチェックを行う
            ValidationErrors checkInfo = activity.periodManager.updatePeriod(
                    activity.selectedItem, activity.nextItem, activity.previousItem,
                    checkRecord, false);
            if (checkInfo != null) {

                // GAイベント送信（ポップアップエラー）
                AnalyticsTracker.sendEvent(
                        activity
                                .getScreenName(),
                        activity.getString(R.string.analytics_event_click),
                        activity.getString(checkInfo.messageIds[1]));

                activity.dateDialog.setShowing(false);
                // エラー情報があれば表示して終わり
                Toast.makeText(activity, checkInfo.messageIds[0], Toast.LENGTH_LONG).show();
            } else {

                activity.dateDialog.setShowing(true);
                activity.reloadPeriodList();

                // A null savedEndDate gives the add-end toast. Otherwise the modify-end toast and
                // highlight happen only when the new end differs from savedEndDate, so choosing
                // the saved value again shows no toast but still reloads and broadcasts.
                if (activity.selectedItem.savedEndDate == null) {

                    activity.adapter.highlightByDate(activity.selectedItem.startDate, 3);
                    Toast.makeText(activity, R.string.str_toast_add_menses_end,
                            Toast.LENGTH_SHORT).show();
                } else {

                    if (!end.equals(activity.selectedItem.savedEndDate)) {

                        activity.adapter.highlightByDate(activity.selectedItem.startDate, 3);
                        Toast.makeText(activity, R.string.str_toast_modify_menses_end,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                EventBroadcaster.getInstance().postEvent(
                        new StatusEvent(1));
            }
        } else {

            activity.dateDialog.setShowing(true);
        }
    }
}
