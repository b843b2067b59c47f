/*
 * Handles the date chosen for a new period start. It stores the picked date on the activity and
 * passes a record with only that start to the period manager. On an error it reports the
 * validation message. Otherwise it reloads the list, selects and highlights the new row, and posts
 * a status event.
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

final class PeriodAddDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PeriodListActivity activity;

    PeriodAddDateSetListener(PeriodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {

        // The picker fields keep DatePicker's zero-based month, and createDate gets month + 1, so
        // a January pick of 0 becomes 1.
        activity.pickerYear = year;
        activity.pickerMonth = month;
        activity.pickerDay = day;

        Date start = DateUtil.createDate(activity.pickerYear, activity.pickerMonth + 1, activity.pickerDay);

        PeriodRecord checkRecord = new PeriodRecord();
        checkRecord.startDate = start;

        // 重複チェック +バリデーションチェックを行う
        ValidationErrors checkInfo = activity.periodManager.addPeriodStart(checkRecord);
        // A non-null result carries message ids: index 0 is the toast text and index 1 is the
        // analytics label.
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

            // The list is reloaded before highlightByDate, so the returned position refers to the
            // refreshed rows.
            activity.reloadPeriodList();

            // リスト位置を取得
            int newPosition = activity.adapter.highlightByDate(start, 1);
            // リストフォーカスを設定
            activity.periodListView.setSelection(newPosition);
            Toast.makeText(activity, R.string.str_toast_add_menses_start,
                    Toast.LENGTH_SHORT).show();

            EventBroadcaster.getInstance().postEvent(
                    new StatusEvent(1));
        }
    }
}
