/*
 * Handles the pregnancy-wish dialog on the start-dates screen. The target is whichever view the
 * activity last stored in selectedView, so that field must be set before the dialog opens.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.PregnantHopeListener;

/**
 * Works like PeriodStartCycleChoiceListener but writes into the currently selected field.
 */
final class PeriodStartDatesChoiceListener implements PregnantHopeListener {

	private final PeriodStartDatesActivity activity;

	PeriodStartDatesChoiceListener(PeriodStartDatesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// On cancel only the highlight is cleared back to the pink background, and the text keeps
		// its earlier value.
		activity.selectedView.setBackgroundResource(R.drawable.period_start_date_pink01);
	}

	@Override
	public void onPregnantSet(boolean isPregnantHope) {
        if (isPregnantHope) {
            //妊娠希望の場合
            activity.selectedView.setText(R.string.str_pregnant_hope_item_pregnancy);
        } else {
            //避妊希望の場合
            activity.selectedView.setText(R.string.str_pregnant_hope_item_contraception);
        }
        // This reset runs for both choices, matching the look left by a cancel.
        activity.selectedView.setBackgroundResource(R.drawable.period_start_date_pink01);
	}

}
