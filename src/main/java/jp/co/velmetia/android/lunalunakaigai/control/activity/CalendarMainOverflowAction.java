package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;

final class CalendarMainOverflowAction implements OverflowMenuListener {
    final CalendarMainActivityForDrawer activity;

    CalendarMainOverflowAction(CalendarMainActivityForDrawer activity) {
        this.activity = activity;
    }

    @Override
    public final void showOverflowMenu() {
        // Passes the action bar's overflow item view and the activity itself to its
        // overflow-menu routine.
        CalendarMainActivityForDrawer.showCalendarPopupMenu(activity, activity.findViewById(R.id.action_bar_item_overflow), activity);
    }
}
