/*
 * Handles a tap on a temperature value. It sends an analytics event, then, if the view is visible,
 * finds the record through the position tag and works out the list row to show: items.size() minus
 * 5, minus the record's day of month. On the first tap it also works out how far below the list
 * top that row should sit to clear the keypad, and caches that in the adapter. It posts the scroll
 * to the list and opens the keypad anchored on the tapped field.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/**
 * 体温一覧表示のクリックリスナ実装
 */
final class TemperatureClickListener implements View.OnClickListener {

    /**
     * 一覧ビュー
     */
    private final ViewGroup listView;

    /**
     * 親体温リスト
     */
    final TemperatureAdapter adapter;

    /**
     * コンストラクタ
     * @param adapter 親体温アダプタ
     * @param listView 一覧ビュー
     */
    TemperatureClickListener(TemperatureAdapter adapter, ViewGroup listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    /**
     * 一覧を当日の位置に移動してテンキーを表示
     */
    @Override
    public final void onClick(View view) {
        // クリックイベントトラッキング
        AnalyticsTracker.sendEvent(adapter.activity.getScreenName(), 
                adapter.activity.getString(R.string.analytics_event_click),
                adapter.activity.getString(R.string.analytics_item_text_temperature));

        if (view.getVisibility() == View.VISIBLE) {

            // フィールドからデータを取得
            TextView fieldView = (TextView)view;
            // The tag is the Integer position set in TemperatureAdapter.getView.
            int position = (Integer) fieldView.getTag();
            String recordDate = this.adapter.items.get(position).date;

            // 記録日のカレンダー
            Calendar recordCalendar = Calendar.getInstance();
            recordCalendar.setTime(DateUtil.parseDate(recordDate));

            //合計件数-表示ブロック数+1を基準位置とする
            int baseIndex = this.adapter.items.size() - 6;
            baseIndex = baseIndex + 1;
            int day = recordCalendar.get(Calendar.DAY_OF_MONTH) ;

            // 初回のみポップアップされるテンキーの位置を計算してマージンを計算しておく
            if (this.adapter.scrollOffset == -1){
                // 画面の高さを取得
                DisplayMetrics displayMetrics = new DisplayMetrics();
                this.adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenY = displayMetrics.heightPixels;

                // The content is measured here so that its height is known before the popup is
                // shown.
                this.adapter.popup.getPopupWindow().getContentView().measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                //テンキーの高さ以下を計算
                int popview = screenY - this.adapter.popup.getPopupWindow().getContentView().getMeasuredHeight();

                //画面からリストの位置を取得
                int[] resultXY = {0,0};
                this.listView.getLocationOnScreen(resultXY);
                int viewY = resultXY[1];
                int viewH = viewY + this.adapter.itemHeight;

                //テンキーまでの残りをマージンとする
                if (viewY <= popview && viewH < popview) {
                    // For example, a 1920-pixel screen with an 800-pixel keypad gives popview
                    // 1120. With the list at 300 and a 200-pixel row, viewH is 500, so the offset
                    // is 620. Otherwise the offset is 0.
                    this.adapter.scrollOffset = popview - viewH;
                } else {
                    this.adapter.scrollOffset = 0;
                }
            }
            // Posted so that the scroll runs after the current click has finished being handled.
            this.listView.post(new ScrollToItemRunnable(this, this.listView, baseIndex, day));

            //Popup
            this.adapter.popup.show(fieldView);
        }
    }
}
