/*
 * Swaps the lead arrow image to its pressed look on touch-down and back on release or cancel,
 * giving press feedback on the graph screen.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import jp.co.velmetia.android.lunalunakaigai.R;

// タッチ時のイベント処理
final class TemperatureGraphArrowTouchListener implements View.OnTouchListener {
	
	private final TemperatureGraphActivity activity;

	TemperatureGraphArrowTouchListener(TemperatureGraphActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();

		ImageView leadArrow = (ImageView)activity.findViewById(R.id.lead_arrow);

		switch (action) {
			case MotionEvent.ACTION_DOWN :
				leadArrow.setImageResource(R.drawable.bbt_weight_arrow_on);
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				leadArrow.setImageResource(R.drawable.bbt_weight_arrow_off);
				break;
		}

		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs. Move events keep the current image.
		return false;
	}

}
