/*
 * Handles taps on a row's body-fat value in the weight list. Each tap logs an analytics click. If
 * the value is visible, it then posts a WeightListScrollRunnable that scrolls by the record's day
 * of month and shows the adapter's numeric-keyboard popup for that text view. The row index comes
 * from the view tag set in WeightListAdapter.getView.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/**
 * 一覧の体脂肪率クリックリスナー
 */
final class FatTextClickListener implements View.OnClickListener {

    /** アダプタ */
    final WeightListAdapter owner;

    /** 一覧の表示領域 */
    private final ViewGroup group;

    /**
     * コンストラクタ
     * 
     * @param owner アダプタ
     * @param group 一覧の表示領域
     */
    FatTextClickListener(WeightListAdapter owner, ViewGroup group) {
        this.owner = owner;
        this.group = group;
    }

    /**
     * クリック時の挙動
     * 
     * @param view クリックしたView
     */
    @Override
    public final void onClick(View view) {
        
        // This event is sent for every tap, even when the value is hidden and nothing else
        // follows.
        AnalyticsTracker.sendEvent(owner.activity.getScreenName(),
            owner.activity.getString(R.string.analytics_event_click),
            owner.activity.getString(R.string.analytics_item_text_fat));
        
        if ( view.getVisibility() == View.VISIBLE ) { // 表示時のみ吹き出し表示

            TextView textView = (TextView) view;

            // ビューからポジション取得
            int position = ( (Integer) textView.getTag() ).intValue();

            // スクロール位置調整
            String recordDate = owner.items.get(position).date;

            Calendar calendar = Calendar.getInstance();
            Date date = DateUtil.parseDate(recordDate);
            calendar.setTime(date);

            // 計算で求まるposition位置へスクロールさせるためリスト生成後にスクロール位置を変えるスレッドを実行
            int first = (owner.items.size() - 6 + 1);
            int scrollPosition = calendar.get(Calendar.DAY_OF_MONTH);
            // first is the index of the first of the five trailing rows; with 36 items it is 31,
            // and a record dated the 10th makes the runnable select row 31 - 10 = 21. Posting runs
            // the scroll after this click handler returns.
            group.post(new WeightListScrollRunnable(owner, group, first, scrollPosition));

            // 吹き出し表示
            owner.popup.show(textView);
        }
    }
}
