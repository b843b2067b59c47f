/*
 * Resets the start-date activity's selectedView to the period_start_date_pink01 background
 * whenever the dialog it listens to is dismissed, whether or not a date was set.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

import jp.co.velmetia.android.lunalunakaigai.R;

final class PeriodStartDateDismissListener implements DialogInterface.OnDismissListener {

	private final PeriodStartDateCycleActivity activity;

	PeriodStartDateDismissListener(PeriodStartDateCycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.selectedView.setBackgroundResource(R.drawable.period_start_date_pink01);
	}

}
