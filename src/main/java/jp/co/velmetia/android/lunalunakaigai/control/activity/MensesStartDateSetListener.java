package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValidationErrors;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodListController;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/**
 * 生理開始日設定時のイベントリスナークラス.
 */
final class MensesStartDateSetListener implements DatePickerDialog.OnDateSetListener {

	final TopPageActivityForNewUI activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	MensesStartDateSetListener(TopPageActivityForNewUI activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {

		activity.pickerYear = year;
		activity.pickerMonth = month;
		activity.pickerDay = day;

		// DatePicker months are zero-based, so 1 is added before building the date. For example,
		// picking March gives month 2, which is passed as 3.
		Date date = DateUtil.createDate(activity.pickerYear, (activity.pickerMonth+1), activity.pickerDay);

		PeriodListController controller = new PeriodListController(activity.getApplicationContext());

		PeriodRecord period = new PeriodRecord();
		period.startDate = date;
		// A non-null ValidationErrors means the start date was rejected. In that case the add button is
		// disabled and only messageIds[0] is shown. On success the button is enabled and the screen is
		// refreshed.
		ValidationErrors err = controller.addPeriodStart(period);

		if (err != null) {
			// エラーあり
			activity.addMensesButton.setEnabled(false);
			Toast.makeText(activity, err.messageIds[0], Toast.LENGTH_LONG).show();
		} else {
			// エラーなし
			activity.addMensesButton.setEnabled(true);
			Toast.makeText(activity, R.string.str_toast_add_menses_start, Toast.LENGTH_SHORT).show();
			activity.refreshHomeCards();
			activity.showStageDialog();
		}
	}

}
