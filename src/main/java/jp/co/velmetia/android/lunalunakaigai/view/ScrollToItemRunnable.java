/*
 * Scrolls the temperature list to a computed row. The click listener posts it to the list, and run
 * then selects row rowIndex minus dayOfMonth, placed scrollOffset pixels below the top. For
 * example, 40 records give rowIndex 35, and day 10 then selects row 25.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.ViewGroup;
import android.widget.ListView;

/**
 * テンキーを表示した場合に当日の位置に移動させるランナブル実装
 */
final class ScrollToItemRunnable implements Runnable {

    /**
     * 一覧ビュー
     */
    private final ViewGroup listView;

    /**
     * 対象行位置
     */
    private final int rowIndex;

    /**
     * 対象行の日
     */
    private final int dayOfMonth;

    /**
     * 親クリックリスナ
     */
    final TemperatureClickListener clickListener;

    /**
     * コンストラクタ
     */
    ScrollToItemRunnable(TemperatureClickListener clickListener, ViewGroup listView, int rowIndex, int dayOfMonth) {
        this.clickListener = clickListener;
        this.listView = listView;
        this.rowIndex = rowIndex;
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public final void run() {
        // Throws ClassCastException if the view group is not a ListView.
        ListView list = (ListView)this.listView;
        // The offset is read when run executes, so it uses the value the click listener computed
        // just before posting.
        list.setSelectionFromTop(this.rowIndex - this.dayOfMonth, this.clickListener.adapter.scrollOffset);
    }

}
