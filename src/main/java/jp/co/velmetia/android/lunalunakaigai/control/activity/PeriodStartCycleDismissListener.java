/*
 * When the cycle-length choice dialog closes, reads its selected key as a day count, stores it in
 * cycleDays and shows it with a day suffix in cycleView.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ChoiceDialog;

final class PeriodStartCycleDismissListener implements DialogInterface.OnDismissListener {

	private final PeriodStartDateCycleActivity activity;

	PeriodStartCycleDismissListener(PeriodStartDateCycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ChoiceDialog choiceDialog = (ChoiceDialog)dialog;
		// The selected key must be a decimal integer, or parseInt throws NumberFormatException. A
		// key of "28" gives cycleDays 28 and the text "28" followed by the day-suffix string.
		activity.cycleDays = Integer.parseInt(choiceDialog.getSelectedKey());

		String text = String.valueOf(activity.cycleDays)
		      + activity.getString(R.string.str_period_start_cycle_day);

		activity.cycleView.setText(text);
		activity.cycleView.setBackgroundResource(R.drawable.period_start_date_pink01);
	}

}
