/*
 * Records where a touch starts and, on each move, consumes the event when horizontal travel is at
 * least vertical travel, so the view's own handling does not get sideways moves.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.MotionEvent;
import android.view.View;

//スワイプ検出
final class TemperatureListSwipeTouchListener implements View.OnTouchListener {
	
	private final TemperatureListActivity activity;

	TemperatureListSwipeTouchListener(TemperatureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			activity.touchX = event.getX();
			activity.touchY = event.getY();

			// A down at (100, 50) and a move to (160, 80) give 60 against 30, so the move is
			// consumed; an equal split also counts as horizontal.
			if (Math.abs(activity.touchDownX - activity.touchX) >= Math.abs(activity.touchDownY - activity.touchY)) {
				ret = true;
			}
			break;
		}
		return ret;
	}

}
