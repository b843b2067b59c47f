/*
 * Runs when the user confirms the period-history delete dialog. It passes the captured list and
 * the calling activity to PeriodListActivity.deleteSelectedPeriods, then shows a short deletion
 * toast.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.widget.Toast;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

/**
 * 履歴の削除ボタンを押したときのリスナーです。
 *
 */
final class PeriodDeleteConfirmListener implements ConfirmListener {

	private final PeriodListActivity activity;
	private final List periods;

	/**
	 * コンストラクタです。
	 *
	 * @param activity
	 *            呼び出し元
	 * @param periods
	 *            削除対象の履歴
	 */
	PeriodDeleteConfirmListener(PeriodListActivity activity, List periods) {
		this.activity = activity;
		this.periods = periods;
	}

	/**
	 * 削除ダイアログの「OK」を選択したときの処理です。
	 *
	 * @see jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener#onConfirm()
	 */
	@Override
	public void onConfirm() {
		PeriodListActivity.deleteSelectedPeriods(activity, periods);
		// The toast appears only when the list is non-null and holds at least one entry, so
		// confirming with nothing to delete shows no message.
		if (periods != null && periods.size() > 0) {
			Toast.makeText(activity, R.string.str_toast_delete_menses, Toast.LENGTH_SHORT) .show();
		}
	}

}
