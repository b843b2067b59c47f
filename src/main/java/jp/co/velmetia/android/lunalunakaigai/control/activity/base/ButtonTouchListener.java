/*
 * Swaps the given view's background to a pressed image on touch down and back to the normal image
 * on release or cancel, using one of two image pairs chosen at construction.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity.base;

import android.view.MotionEvent;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * 押下された効果を表すイメージへ変更する {@link View.OnTouchListener}。
 *
 */
final class ButtonTouchListener implements View.OnTouchListener {

	/**
	 * Selects the monthly_bt01 image pair when true and the monthly_bt02 pair when false.
	 */
	private final boolean useFirstImage;
	
	private final View view;
	
	final BaseActivity activity;
	
	ButtonTouchListener(BaseActivity activity, boolean useFirstImage, View view) {
		this.activity = activity;
		this.useFirstImage = useFirstImage;
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			if (useFirstImage) {
				view.setBackgroundResource(R.drawable.monthly_bt01_on);

			} else {
				view.setBackgroundResource(R.drawable.monthly_bt02_on);
			}
			
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			
			if (useFirstImage) {
				view.setBackgroundResource(R.drawable.monthly_bt01);
			} else {
				view.setBackgroundResource(R.drawable.monthly_bt02);
			}
		}
		
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}	
}
