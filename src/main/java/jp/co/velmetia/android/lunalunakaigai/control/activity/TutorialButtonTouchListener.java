/*
 * Gives the tutorial's move-to-top button a pressed look by hand. On touch down it swaps the
 * touched view's background and recolors the text view tv_move_to_top_button. On release or cancel
 * it restores both.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * チュートリアル画面でのボタンタッチイベントリスナークラス.
 */
final class TutorialButtonTouchListener implements View.OnTouchListener {

	final TutorialActivity activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	TutorialButtonTouchListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// ACTION_DOWN shows the pressed look; ACTION_UP and ACTION_CANCEL restore it.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// The background is set on the touched view, but the text color is set on the view
			// found by id, so the two must belong to the same button.
			v.setBackgroundResource(R.drawable.tutorial_to_top_btn_tup_bg);
			((TextView)activity
					.findViewById(R.id.tv_move_to_top_button))
					.setTextColor(activity.getResources().getColor(R.color.tutorialButtonTupTextColor));
		}else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
			// ACTION_CANCEL is handled as well, so a touch that a parent intercepts still gets the
			// normal look back.
			v.setBackgroundResource(R.drawable.tutorial_to_top_btn_bg);
			((TextView)activity
					.findViewById(R.id.tv_move_to_top_button))
					.setTextColor(activity.getResources().getColor(R.color.white));
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

}
