/*
 * Deletes the captured periods through PeriodListActivity.deleteSelectedPeriods when the confirm
 * dialog is accepted. It then shows the deletion toast without checking whether the list had any
 * entries.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.widget.Toast;

import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

final class PeriodDeleteListener implements ConfirmListener {

	private final PeriodListActivity activity;
	private final List periods;

	PeriodDeleteListener(PeriodListActivity activity, List periods) {
		this.activity = activity;
		this.periods = periods;
	}

	@Override
	public void onConfirm() {
		PeriodListActivity.deleteSelectedPeriods(activity, periods);
		Toast.makeText(activity, R.string.str_toast_delete_menses, Toast.LENGTH_SHORT).show();
	}

}
