package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;

/**
 * Shows one of six instruction layouts chosen by the int extra "howtouseKbn" and leaves the screen
 * on the first touch-down on its root frame.
 */
public class HowToUseActivity extends BaseActivity implements View.OnTouchListener {
	@Override
	public final String getScreenName() {
		return getString(R.string.analytics_type_how_to_use);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout = 0;
		Intent intent = getIntent();
		// Falls back to 1 when the extra is absent; only values 2 to 7 set a layout, and any other
		// value leaves layout at 0.
		int howToUseKbn=intent.getIntExtra("howtouseKbn", 1);
		switch (howToUseKbn){
			case 2://カレンダーの使い方
				layout=R.layout.how_to_use_calendar;
				break;
			case 3://基礎体温登録一覧の使い方
				layout=R.layout.how_to_use_bbt_list;
				break;
			case 4://体温・体重登録の使い方
				layout=R.layout.how_to_use_bw_list;
				break;
			case 5://生理日登録一覧の使い方
				layout=R.layout.how_to_use_period_list;
				break;
			case 6://基礎体温推移グラフの使い方
				layout=R.layout.how_to_use_bbt_graph;
				break;
			case 7://体温・体重推移グラフの使い方
				layout=R.layout.how_to_use_bw_graph;
				break;
			default:
				break;
		}
		setContentView(layout);

		// Each of the six layouts needs a FrameLayout with this id as the touch target.
		FrameLayout frameLayoutRootObj = (FrameLayout)findViewById(R.id.fl_how_to_use);
		frameLayoutRootObj.setOnTouchListener(this);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.fl_how_to_use:
			// Only ACTION_DOWN triggers navigateBack, so the first touch anywhere on the frame
			// leaves the screen.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				navigateBack();
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
