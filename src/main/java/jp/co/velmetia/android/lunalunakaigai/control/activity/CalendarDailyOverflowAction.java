/*
 * Opens the daily calendar's popup menu when the overflow action is requested, anchoring it to the
 * action bar's overflow item view.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;

final class CalendarDailyOverflowAction implements OverflowMenuListener {
    final CalendarDailyActivity activity;

    CalendarDailyOverflowAction(CalendarDailyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showOverflowMenu() {
        // The anchor view is looked up again on every call rather than kept in a field.
        CalendarDailyActivity.showDailyPopupMenu(activity, activity.findViewById(R.id.action_bar_item_overflow), activity);
    }
}
