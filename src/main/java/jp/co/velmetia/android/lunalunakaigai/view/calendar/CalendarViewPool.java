/*
 * Singleton through which the calendar screens release shared drawing resources; clear() empties
 * CalendarIconCache, whose icons then decode again on next use.
 */
package jp.co.velmetia.android.lunalunakaigai.view.calendar;

/**
 * カレンダー画面の描画で使い回すリソースの置き場.
 * カレンダー画面の終了時にclear()で解放する。
 */
public final class CalendarViewPool {

	private static CalendarViewPool instance;

	private CalendarViewPool() {}

	public static synchronized CalendarViewPool getInstance() {
		if (instance == null) {
			instance = new CalendarViewPool();
		}
		return instance;
	}

	/** カレンダーのアイコン画像を解放する */
	public void clear() {
		CalendarIconCache.getInstance().clear();
	}
}
