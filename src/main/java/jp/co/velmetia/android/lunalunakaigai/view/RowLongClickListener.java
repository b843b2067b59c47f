/*
 * Reports a long press anywhere on a list row to the adapter's listener, along with the row's
 * bound position.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;

final class RowLongClickListener implements View.OnLongClickListener {
	final PeriodListAdapter owner;
    private final int position;

    RowLongClickListener(final PeriodListAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(final View v) {
        if (owner.listener != null) {
            owner.listener.onItemLongPress(position);
        }
        // Returns true even without a listener, so the long press is consumed and no click
        // follows.
        return true;
    }

}
