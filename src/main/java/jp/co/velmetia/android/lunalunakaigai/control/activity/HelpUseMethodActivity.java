/*
 * Shows the usage-help list with five topics and opens a detail page for each. onCreate inflates a
 * fixed layout, sets the title, and registers the activity as the click listener for all five
 * rows. onClick sends an analytics event under the usage screen's type and the topic's item label,
 * then starts HelpDetailActivity with an int under "detail_key" from 10 to 14. The keys do not
 * follow row order: weight sends 14, while calendar and graph send 12 and 13.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;

/**
 * 使い方画面。
 *
 */
public class HelpUseMethodActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public final String getScreenName() {
		// The same resource serves as the event category for every click below, so screen and
		// click events are grouped under one type.
		return getString(R.string.analytics_type_help_use);
	}

	@Override
	public void onClick(View v) {
		// Each case differs only in its analytics item and its key; unknown ids reach default and
		// do nothing.
		switch (v.getId()) {
		case R.id.frame_use_method_menses://生理・生理予定日のつけ方
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_use),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_use_period));
			Intent menses = new Intent(this, HelpDetailActivity.class);
			// Keys 10 to 14 are used only by this screen, while the help top screen sends 0 and 3
			// to 6 to the same activity under the same extra name.
			menses.putExtra("detail_key",
					10);
			startActivity(menses);
			break;
		case R.id.frame_use_method_bbt: //基礎体温のつけ方
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_use),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_use_temperature));
			Intent bbt = new Intent(this, HelpDetailActivity.class);
			bbt.putExtra("detail_key",
					11);
			startActivity(bbt);
			break;
		case R.id.frame_use_method_weight: //体重のつけ方
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_use),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_use_weight));
			Intent weight = new Intent(this, HelpDetailActivity.class);
			// Weight is listed third but sends 14, so the key tracks the detail page and not the
			// row position.
			weight.putExtra("detail_key",
					14);
			startActivity(weight);
			break;
		case R.id.frame_use_method_calendar: //カレンダーの見方
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_use),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_use_calendar));
			Intent calendar = new Intent(this, HelpDetailActivity.class);
			calendar.putExtra("detail_key",
					12);
			startActivity(calendar);
			break;
		case R.id.frame_use_method_graph: //グラフの見方
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_help_use),
					getString(R.string.analytics_event_click), getString(R.string.analytics_item_use_graph));
			Intent graph = new Intent(this, HelpDetailActivity.class);
			graph.putExtra("detail_key",
					13);
			startActivity(graph);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the help top screen, a single layout serves every theme, and it must contain all
		// five ids registered below.
		setContentView(R.layout.help_use_method);
		setupActionBar(getString(R.string.str_page_title_help_use_method));
		//生理のつけ方
		findViewById(R.id.frame_use_method_menses).setOnClickListener(this);
		//基礎体温のつけ方
		findViewById(R.id.frame_use_method_bbt).setOnClickListener(this);
		//体重のつけ方
		findViewById(R.id.frame_use_method_weight).setOnClickListener(this);
		//カレンダーの見方
		findViewById(R.id.frame_use_method_calendar).setOnClickListener(this);
		//グラフの見方
		findViewById(R.id.frame_use_method_graph).setOnClickListener(this);


	}
}
