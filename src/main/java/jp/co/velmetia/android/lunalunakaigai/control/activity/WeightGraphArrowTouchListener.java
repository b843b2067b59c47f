/*
 * Swaps the weight graph's lead arrow between its on and off images while it is touched: on for
 * ACTION_DOWN, off for ACTION_UP or ACTION_CANCEL. Other actions leave the image unchanged.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * 矢印タッチ時イベントリスナークラス.
 */
final class WeightGraphArrowTouchListener implements View.OnTouchListener {

	final WeightGraphActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	WeightGraphArrowTouchListener(WeightGraphActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		final int actionType = event.getAction();

		// lead_arrow is looked up by id on every event, so the image that changes is that view,
		// not necessarily v.
		final ImageView leadArrow = (ImageView) activity.findViewById(R.id.lead_arrow);

		switch (actionType) {

		case MotionEvent.ACTION_DOWN:
			// 矢印を押下状態の画像に変更
			leadArrow.setImageResource(R.drawable.bbt_weight_arrow_on);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 矢印を非押下状態の画像に変更
			leadArrow.setImageResource(R.drawable.bbt_weight_arrow_off);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so clicks on the view still work.
		return false;
	}

}
