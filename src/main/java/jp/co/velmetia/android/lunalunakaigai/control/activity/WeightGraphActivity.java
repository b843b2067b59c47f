package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.IconIntroductionDialog;
import jp.co.velmetia.android.lunalunakaigai.control.service.GraphController2;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.view.graph.CustomGraphView;
import jp.co.velmetia.android.lunalunakaigai.view.graph.WeightGraphDrawer;

/**
 * 体重・体脂肪率グラフ画面です。
 */
public class WeightGraphActivity extends BaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

	private GraphController2 graphController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_graph);
		graphController = new GraphController2(getApplicationContext());
		setupActionBar(getString(R.string.str_page_title_weight_graph));

		// グラフ(直近90日分、横スクロール)
		CustomGraphView graphView = (CustomGraphView) findViewById(R.id.graph_view);
		WeightGraphDrawer drawer = new WeightGraphDrawer(graphView);
		drawer.setResources(getResources());
		drawer.setDto(graphController.getGraphData());
		graphView.setGraphDraw(drawer);

		// 凡例(アイコン説明)
		View legend = findViewById(R.id.ll_graph_legend);
		legend.setOnClickListener(this);
		legend.setOnTouchListener(new WeightGraphArrowTouchListener(this));

		// 初回のみ使い方画面を表示します
		if (!graphController.isBwGraphEnabled()) {
			Intent intent = new Intent(this, HowToUseActivity.class);
			intent.putExtra("howtouseKbn", 7);
			startActivity(intent);
			graphController.disableBwGraph();
		}
	}

	@Override
	public final String getScreenName() {
		return getString(R.string.analytics_type_weight_graph);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_graph_legend:
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_weight_graph), getString(R.string.analytics_event_click), getString(R.string.analytics_item_open_icon_intro));
			showDialog(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new IconIntroductionDialog(this, 2);
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		inflateMenu(R.menu.menu_only_overflow, menu, new WeightGraphOverflowMenuListener(this));
		return true;
	}

	/**
	 * オーバーフローメニューをポップアップ表示します。
	 *
	 * @param view
	 *            表示位置の基準となるView
	 * @param listener
	 *            項目選択時のリスナー
	 */
	void showPopupMenu(View view, PopupMenu.OnMenuItemClickListener listener) {
		showPopupMenu(view, R.menu.popup_menu_graph, listener);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {

		case R.id.popup_menu_item_icon_introduction:
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_weight_graph), getString(R.string.analytics_event_optionmenu), getString(R.string.analytics_item_optionmenu_icon_intro));
			showDialog(1);
			break;

		case R.id.popup_menu_item_howtouse: {
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_weight_graph), getString(R.string.analytics_event_optionmenu), getString(R.string.analytics_item_optionmenu_howtouse));
			Intent intent = new Intent(this, HowToUseActivity.class);
			intent.putExtra("howtouseKbn", 7);
			startActivity(intent);
			break;
		}

		case R.id.popup_menu_item_help: {
			AnalyticsTracker.sendEvent(getString(R.string.analytics_type_weight_graph), getString(R.string.analytics_event_optionmenu), getString(R.string.analytics_item_optionmenu_help));
			Intent intent = new Intent(this, HelpDetailActivity.class);
			intent.putExtra("detail_key", 13);
			startActivity(intent);
			break;
		}

		default:
			handled = false;
			break;
		}
		return handled;
	}
}
