/*
 * Handles an edited start date for the selected period. If the date changed, a record with the new
 * start and the existing end goes to updatePeriod along with the neighbouring records. A failure
 * shows its message and sends an analytics event. A success reloads the list, highlights the row
 * and posts a status event. An unchanged date only marks the dialog as showing.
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

final class PeriodStartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PeriodListActivity activity;

    PeriodStartDateSetListener(PeriodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {

        activity.pickerYear = year;
        activity.pickerMonth = month;
        activity.pickerDay = day;

        // DatePicker's month is zero-based, so picking March gives 2 and createDate receives 3.
        Date start = DateUtil.createDate(activity.pickerYear, activity.pickerMonth + 1, activity.pickerDay);

        if (!start.equals(activity.selectedItem.startDate)) {

            // The check record is built fresh, so the selected item is not altered here before
            // validation.
            PeriodRecord checkRecord = new PeriodRecord();
            checkRecord.startDate = start;
            checkRecord.endDate = activity.selectedItem.endDate;

            // 重複チェック +バリデーションチェックを行う
            ValidationErrors checkInfo = activity.periodManager.updatePeriod(
                    activity.selectedItem, activity.nextItem, activity.previousItem,
                    checkRecord, true);
            // messageIds[0] is the toast text and messageIds[1] is the analytics label.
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

                // The row is looked up by the new start date, which the just-reloaded list now
                // contains.
                activity.adapter.highlightByDate(start, 2);
                Toast.makeText(activity, R.string.str_toast_modify_menses_start,
                        Toast.LENGTH_SHORT).show();

                EventBroadcaster.getInstance().postEvent(
                        new StatusEvent(1));
            }
        } else {

            activity.dateDialog.setShowing(true);
        }
    }
}
