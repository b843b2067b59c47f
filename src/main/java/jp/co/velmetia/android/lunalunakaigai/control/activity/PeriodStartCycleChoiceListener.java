/*
 * Handles the pregnancy-wish dialog on the cycle screen by writing the chosen label into the
 * activity's pregnantHopeView.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.PregnantHopeListener;

/**
 * Writes the pregnancy or contraception choice into the pregnancy-wish field. Both outcomes restore the
 * field's normal pink background.
 */
final class PeriodStartCycleChoiceListener implements PregnantHopeListener {

	private final PeriodStartDateCycleActivity activity;

	PeriodStartCycleChoiceListener(PeriodStartDateCycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Cancel leaves the current text untouched and only resets the background, so the earlier
		// choice stays on screen.
		activity.pregnantHopeView.setBackgroundResource(R.drawable.period_start_date_pink01);
	}

	@Override
	public void onPregnantSet(boolean isPregnantHope) {
        if (isPregnantHope) {
            //妊娠希望の場合
            activity.pregnantHopeView.setText(R.string.str_pregnant_hope_item_pregnancy);
        } else {
            //避妊希望の場合
            activity.pregnantHopeView.setText(R.string.str_pregnant_hope_item_contraception);
        }
        // The background reset runs after either label is set, so the field looks the same as it
        // does after a cancel.
        activity.pregnantHopeView.setBackgroundResource(R.drawable.period_start_date_pink01);
	}

}
