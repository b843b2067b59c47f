/*
 * Makes a long press on the start date report the same row long press as a long press on the row
 * itself.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;

final class StartDateLongClickListener implements View.OnLongClickListener {
    final PeriodListAdapter owner;
    private final int position;

    StartDateLongClickListener(final PeriodListAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(final View v) {
        if (owner.listener != null) {
            owner.listener.onItemLongPress(position);
        }
        // Returning true consumes the press, so the start date's click does not also fire.
        return true;
    }
}
