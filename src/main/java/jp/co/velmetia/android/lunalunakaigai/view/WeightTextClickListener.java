/*
 * Handles taps on a row's weight value. After an analytics click event, a visible value has its
 * row scrolled into place by a posted WeightListScrollRunnable. The shared numeric-keyboard popup
 * is then shown for that value. Body-fat taps use the same scroll arithmetic.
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
 * 一覧の体重クリックリスナー
 */
final class WeightTextClickListener implements View.OnClickListener {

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
    WeightTextClickListener(WeightListAdapter owner, ViewGroup group) {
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
        
        AnalyticsTracker.sendEvent(owner.activity.getScreenName(),
            owner.activity.getString(R.string.analytics_event_click),
            owner.activity.getString(R.string.analytics_item_text_weight));
        
        // Values are hidden on rows with a blank day label, so for those the tap stops here after
        // the event is logged.
        if ( view.getVisibility() == View.VISIBLE ) { // 表示時のみ吹き出し表示
            TextView textView = (TextView) view;

            // ビューからポジション取得
            int position = (Integer) textView.getTag();

            // スクロール位置調整
            String recordDate = owner.items.get(position).date;

            Calendar calendar = Calendar.getInstance();
            Date date = DateUtil.parseDate(recordDate);
            calendar.setTime(date);

            // 計算で求まるposition位置へスクロールさせるためリスト生成後にスクロール位置を変えるスレッドを実行
            int first = owner.items.size() - 6 + 1;
            int scrollPosition = calendar.get(Calendar.DAY_OF_MONTH);
            // With 40 items first is 36; a record dated the 3rd selects row 33. Posting lets the
            // scroll run after this click returns.
            group.post(new WeightListScrollRunnable(owner, group, first, scrollPosition));

            // 吹き出し表示
            owner.popup.show(textView);
        }
    }
}
