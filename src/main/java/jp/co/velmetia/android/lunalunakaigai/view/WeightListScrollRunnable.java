/*
 * Scrolls the weight list so that the tapped row sits just above the numeric-keyboard popup. The
 * pixel offset is computed on the first run and cached in the adapter's cachedOffset. Each run
 * then selects row firstIndex minus scollPosition at that offset from the list's top. group must
 * be the ListView itself.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 特定の場所を表示させるスレッド
 */
final class WeightListScrollRunnable implements Runnable {

    /** 一覧表示アダプタ */
    final WeightListAdapter owner;

    /** 一覧の表示領域 */
    private final ViewGroup group;

    /** 一覧の先頭インデックス */
    private final int firstIndex;

    /** スクロールする位置 */
    private final int scollPosition;

    /**
     * コンストラクタ
     * 
     * @param owner 一覧表示アダプタ
     * @param group 一覧の表示領域
     * @param firstIndex 一覧の先頭インデックス
     * @param scrollPosition スクロールする位置
     */
    WeightListScrollRunnable(WeightListAdapter owner, ViewGroup group, int firstIndex, int scrollPosition) {
        this.owner = owner;
        this.group = group;
        this.firstIndex = firstIndex;
        this.scollPosition = scrollPosition;
    }

    @Override
    public final void run() {

        if (owner.cachedOffset == -1) {

            // windowのHeight取得
            DisplayMetrics dm = new DisplayMetrics();
            owner.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int heightPixels = dm.heightPixels;


            // 吹き出しの高さ分引く
            owner.popup.getPopupWindow().getContentView().measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This leaves the space above the popup: a 1920-pixel screen with a 600-pixel popup
            // gives 1320.
            heightPixels -= owner.popup.getPopupWindow().getContentView().getMeasuredHeight();

            int[] weightPos = new int[2];
            group.getLocationOnScreen(weightPos);
            int itemTop = weightPos[1];
            int itemBottom = itemTop + owner.rowHeight;

            // With the list top at 250 and 200-pixel rows, the bottom is 450 and the offset is
            // 1320 - 450 = 870; a row whose bottom would reach the popup gets offset 0.
            if (itemTop > heightPixels || itemBottom >= heightPixels)
                owner.cachedOffset = 0;
            else
                owner.cachedOffset = heightPixels - itemBottom;

        }

        // 上位フレームでの選択行位置をスクロールするだけ
        ListView list = (ListView) group;
        list.setSelectionFromTop(firstIndex - scollPosition, owner.cachedOffset);
    }
}
