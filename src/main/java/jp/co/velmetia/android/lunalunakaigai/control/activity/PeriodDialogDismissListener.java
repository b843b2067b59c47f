/*
 * When a period-list dialog is dismissed, restores the period_log_bt background on the activity's
 * selectedTextView, and skips this when no text view is selected.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

import jp.co.velmetia.android.lunalunakaigai.R;

final class PeriodDialogDismissListener implements DialogInterface.OnDismissListener {

	private final PeriodListActivity activity;

	PeriodDialogDismissListener(PeriodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(activity.selectedTextView != null){
			activity.selectedTextView.setBackgroundResource(R.drawable.period_log_bt);
		}
	}

}
