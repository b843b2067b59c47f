package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.OverflowMenuListener;

final class CalendarMainOverflowAction implements OverflowMenuListener {
    final CalendarMainActivityForDrawer drawer;

    CalendarMainOverflowAction(CalendarMainActivityForDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void showOverflowMenu() {
        // Passes the action bar's overflow item view and the drawer activity itself to its
        // overflow-menu routine.
        CalendarMainActivityForDrawer.showCalendarPopupMenu(drawer, drawer.findViewById(R.id.action_bar_item_overflow), drawer);
    }
}
