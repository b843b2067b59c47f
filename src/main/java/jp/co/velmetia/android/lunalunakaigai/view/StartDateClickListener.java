/*
 * Passes a click on a row's start date text to the adapter's listener as an item click, along with
 * the position fixed at bind time. The end date uses a separate touch callback.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;
import android.widget.TextView;

/**
 * 日付項目のクリックリスナ
 *
 */
final class StartDateClickListener implements View.OnClickListener {
    /* 親クラス */
    final PeriodListAdapter owner;
    /* マイポジション */
    private final int position;

    StartDateClickListener(final PeriodListAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick((TextView)v, position);
        }
    }
}
