/*
 * Forwards a long press on a row to the owning PeriodListAdapter's listener, with the row position
 * fixed when the listener was created.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.View;

/**
 * 一覧ボックス長押し時のリスナ実装
 */
final class EndDateLongClickListener implements View.OnLongClickListener {

    /**
     * 位置
     */
    private final int position;

    /**
     * 親インスタンス
     */
    final PeriodListAdapter parent;

    /**
     * コンストラクタ
     */
    EndDateLongClickListener(PeriodListAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {

        if (this.parent.listener != null) {
            this.parent.listener.onItemLongPress(position);
        }
        // Returns true even when no listener is set, so the press is consumed and no click
        // follows.
        return true;

    }

}
