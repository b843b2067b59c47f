/*
 * Tracks touches on the weight list to tell horizontal swipes from vertical scrolls. It writes the
 * down and current positions into the activity's fields.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 体重リストスワイプ用イベントリスナークラス
 */
final class WeightListSwipeTouchListener implements View.OnTouchListener {

	final WeightListActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	WeightListSwipeTouchListener(WeightListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// The down position is saved for later move events, and false lets the list handle the
			// touch.
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
			return false;

		case MotionEvent.ACTION_MOVE:

			activity.touchX = event.getX();
			activity.touchY = event.getY();

			// A move is consumed when horizontal travel is at least vertical travel, and ties
			// count as horizontal. For example, down at (10,50) and a move to (40,60) gives 30 >=
			// 10, so it returns true.
			if (Math.abs(activity.touchDownX - activity.touchX) >= Math.abs(activity.touchDownY - activity.touchY)) {
				return true;
			} else {
				return false;
			}

		default:
			return false;
		}
	}

}
