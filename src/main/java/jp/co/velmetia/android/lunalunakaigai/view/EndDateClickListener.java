/*
 * Passes a click on a row's end date text to the adapter's listener as an item touch, along with
 * the row position fixed when the row was bound.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;
import android.widget.TextView;

/**
 * 終了日項目のクリックリスナ
 *
 */
final class EndDateClickListener implements View.OnClickListener {
    /* 親クラス */
    final PeriodListAdapter owner;
    /* マイポジション */
    private final int position;

    EndDateClickListener(final PeriodListAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // When the adapter has no listener, the click is ignored.
        if (owner.listener != null) {
            owner.listener.onItemTouch((TextView)v, position);
        }
    }
}
