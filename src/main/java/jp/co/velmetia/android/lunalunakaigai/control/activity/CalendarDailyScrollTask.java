/*
 * Runnable that moves the activity's scroll view to a vertical offset fixed at construction, with
 * the horizontal offset always zero.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

final class CalendarDailyScrollTask implements Runnable {
    final CalendarDailyActivity activity;
    private final int scrollY;

    CalendarDailyScrollTask(CalendarDailyActivity activity, int scrollY) {
        this.activity = activity;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        // スクロールのみ行う
        activity.scrollView.scrollTo(0, scrollY);
    }
}
