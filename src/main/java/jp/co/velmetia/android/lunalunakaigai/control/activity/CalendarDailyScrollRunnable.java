/*
 * When run, scrolls the daily calendar's scroll view to a vertical offset given at construction,
 * with the horizontal offset always 0.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

/**
 * スクロール実行処理.
 */
final class CalendarDailyScrollRunnable implements Runnable {

	/**
	 * The offset is fixed at construction, so each instance scrolls to one position.
	 */
	private final int scrollY;

	final CalendarDailyActivity activity;
	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 * @param scrollY スクロール位置
	 */
	CalendarDailyScrollRunnable(CalendarDailyActivity activity, int scrollY) {
		this.activity = activity;
		this.scrollY = scrollY;
	}

	@Override
	public final void run() {
		// スクロールを実行
		activity.scrollView.scrollTo(0, this.scrollY);
	}

}
