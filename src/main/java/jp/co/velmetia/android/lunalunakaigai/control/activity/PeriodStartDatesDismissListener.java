/*
 * Clears the highlight on the currently selected start-dates field when a dialog closes, by
 * restoring its pink background. selectedView is dereferenced here, so it must already be set.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

import jp.co.velmetia.android.lunalunakaigai.R;

final class PeriodStartDatesDismissListener implements DialogInterface.OnDismissListener {

	private final PeriodStartDatesActivity activity;

	PeriodStartDatesDismissListener(PeriodStartDatesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.selectedView.setBackgroundResource(R.drawable.period_start_date_pink01);
	}

}
