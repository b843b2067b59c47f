/*
 * Shows a cycle graph of basal body temperature. onCreate calls showGraph, which sets the layout,
 * builds a CycleGraphDrawer over GraphController data and attaches it to the graph view; its
 * result decides whether the how-to-use screen opens. The legend opens the icon introduction
 * dialog (id 1) on click and hands touches to arrowListener. The overflow popup offers that
 * dialog, the how-to-use screen and a help page. The analytics name, how-to-use kind and icon kind
 * are read from fields, so every event, intent and dialog follows the values a subclass assigns.
 */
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
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.IconIntroductionDialog;
import jp.co.velmetia.android.lunalunakaigai.control.service.GraphController;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.view.graph.CustomGraphView;
import jp.co.velmetia.android.lunalunakaigai.view.graph.CycleGraphDrawer;

/**
 * 基礎体温グラフ画面<br>
 * 体重グラフ画面(WeightGraphActivity)はこれを継承し、showGraphと下のフィールドの値だけを差し替える。
 */
public class TemperatureGraphActivity extends BaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /** 画面名(分析)、使い方画面の区分、アイコン説明の種類 */
    int screenName = R.string.analytics_type_temperature_graph;
    /**
     * Sent as the "howtouseKbn" extra from both onCreate and the popup menu item.
     */
    int howToUseKbn = 6;
    /**
     * Read when dialog 1 is first created.
     */
    int iconKind = 1;

    /** 凡例の矢印とオーバーフローメニューのリスナー */
    View.OnTouchListener arrowListener = new TemperatureGraphArrowTouchListener(this);
    /**
     * Handed to inflateMenu in onCreateOptionsMenu.
     */
    OverflowMenuListener overflowListener = new TemperatureGraphOverflowListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初回のみ使い方画面を表示する
        if (showGraph()) {
            // Runs only when showGraph returns true, which means hasBbtGraph reported false.
            Intent intent = new Intent(this, HowToUseActivity.class);
            intent.putExtra("howtouseKbn", howToUseKbn);
            startActivity(intent);
        }

        // 凡例(アイコン説明)
        View legend = this.findViewById(R.id.ll_graph_legend);
        // The legend lookup works only because showGraph has already set the layout, so showGraph
        // must stay before it.
        legend.setOnClickListener(this);
        legend.setOnTouchListener(arrowListener);
    }

    /**
     * 画面とグラフ(直近90日分、横・縦スクロール)を表示する
     *
     * @return 初めての表示ならtrue
     */
    boolean showGraph() {
        // The layout is set here rather than in onCreate, which lets a subclass replacing
        // showGraph choose its own.
        setContentView(R.layout.temperature_graph);
        GraphController graphController = new GraphController(this.getApplicationContext());

        setupActionBar(this.getString(R.string.str_page_title_temperature_graph));

        CustomGraphView graphView = (CustomGraphView) this.findViewById(R.id.graph_view);
        CycleGraphDrawer drawer = new CycleGraphDrawer(graphView);
        drawer.setResources(this.getResources());
        // The graph data is fetched once, when the screen is built.
        drawer.setDto(graphController.getGraphData());
        graphView.setScrollMode(3);
        graphView.setGraphDraw(drawer);

        // When hasBbtGraph is true, false is returned with no other call; otherwise clearBbtGraph
        // runs and true is returned.
        if (graphController.hasBbtGraph()) {
            return false;
        }
        graphController.clearBbtGraph();
        return true;
    }

    @Override
    public final String getScreenName() {
        // Final, yet still subclass-specific through the screenName field.
        return this.getString(screenName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_graph_legend:
            // The event category is the screen name, so a subclass's clicks are logged under its
            // own name.
            AnalyticsTracker.sendEvent(this.getString(screenName), this.getString(R.string.analytics_event_click), this.getString(R.string.analytics_item_open_icon_intro));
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
            // showDialog caches this dialog, so iconKind has to hold its value before the first
            // show.
            return new IconIntroductionDialog(this, iconKind);
        default:
            return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only the overflow entry is inflated, and overflowListener handles its click.
        inflateMenu(R.menu.menu_only_overflow, menu, overflowListener);
        return true;
    }

    /**
     * ポップアップメニューを表示する
     */
    void showOverflowMenu(View view, PopupMenu.OnMenuItemClickListener listener) {
        // The graph popup holds the icon introduction, how-to-use and help items that
        // onMenuItemClick handles.
        showPopupMenu(view, R.menu.popup_menu_graph, listener);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean flag = true;
        Intent intent;
        switch (item.getItemId()) {
            case R.id.popup_menu_item_icon_introduction:
                AnalyticsTracker.sendEvent(this.getString(screenName), this.getString(R.string.analytics_event_optionmenu), this.getString(R.string.analytics_item_optionmenu_icon_intro));
                showDialog(1);
                break;
            case R.id.popup_menu_item_howtouse:
                AnalyticsTracker.sendEvent(this.getString(screenName), this.getString(R.string.analytics_event_optionmenu), this.getString(R.string.analytics_item_optionmenu_howtouse));
                intent = new Intent(this, HowToUseActivity.class);
                intent.putExtra("howtouseKbn", howToUseKbn);
                startActivity(intent);
                break;
            case R.id.popup_menu_item_help:
                AnalyticsTracker.sendEvent(this.getString(screenName), this.getString(R.string.analytics_event_optionmenu), this.getString(R.string.analytics_item_optionmenu_help));
                intent = new Intent(this, HelpDetailActivity.class);
                // The help detail screen receives a fixed key of 13.
                intent.putExtra("detail_key", 13);
                startActivity(intent);
                break;
            default:
                // Unknown ids return false, reporting the click as not handled.
                flag = false;
                break;
        }
        return flag;
    }
}
