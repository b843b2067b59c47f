/*
 * Shows the weight and body-fat graph screen by reusing the temperature graph activity's flow. The
 * constructor sets the fields that flow reads: screen name, how-to-use kind, icon kind, and this
 * screen's own listeners. showGraph builds the layout and drawer, and reports whether this is the
 * first display.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.service.WeightGraphController;
import jp.co.velmetia.android.lunalunakaigai.view.graph.CustomGraphView;
import jp.co.velmetia.android.lunalunakaigai.view.graph.WeightGraphDrawer;

/**
 * 体重・体脂肪率グラフ画面です。基礎体温グラフ画面と同じ作りで、グラフと値だけが異なります。
 */
public class WeightGraphActivity extends TemperatureGraphActivity {

	public WeightGraphActivity() {
		screenName = R.string.analytics_type_weight_graph;
		howToUseKbn = 7;
		iconKind = 2;
		arrowListener = new WeightGraphArrowTouchListener(this);
		overflowListener = new WeightGraphOverflowMenuListener(this);
	}

	/**
	 * 画面とグラフ(直近90日分、横スクロール)を表示します。
	 *
	 * @return 初めての表示ならtrue
	 */
	@Override
	boolean showGraph() {
		setContentView(R.layout.weight_graph);
		WeightGraphController graphController = new WeightGraphController(getApplicationContext());
		setupActionBar(getString(R.string.str_page_title_weight_graph));

		CustomGraphView graphView = (CustomGraphView) findViewById(R.id.graph_view);
		WeightGraphDrawer drawer = new WeightGraphDrawer(graphView);
		drawer.setResources(getResources());
		drawer.setDto(graphController.getGraphData());
		// Resources and data are given to the drawer before it is attached, so the view never
		// holds a drawer without data.
		graphView.setGraphDraw(drawer);

		// A true result returns false; otherwise disableBwGraph runs before true is returned.
		if (graphController.isBwGraphEnabled()) {
			return false;
		}
		graphController.disableBwGraph();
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
		showOverflowMenu(view, listener);
	}
}
