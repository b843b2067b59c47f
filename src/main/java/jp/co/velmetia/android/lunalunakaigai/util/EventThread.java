/*
 * Sends one Google Analytics event built from the category, action and label on its own thread,
 * reading the shared tracker in AnalyticsTracker when it runs. The event value is fixed at 0. Send
 * failures are logged, not thrown to the caller.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import com.google.analytics.tracking.android.MapBuilder;

/**
 * イベントトラッカースレッド
 *
 */
final class EventThread extends Thread {

	private final String category;
	private final String action;
	private final String label;
	private final int value;

	/**
	 * コンストラクタ
	 *
	 * @param category カテゴリ
	 * @param action アクション
	 * @param label ラベル
	 */
	EventThread(String category, String action, String label) {
		super();
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = 0;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		try {
			if (AnalyticsTracker.tracker != null) {
				AnalyticsTracker.tracker.send(MapBuilder.createEvent(category, action, label, new Long(value)).build());
			}
		} catch (Exception e) {
			LogUtil.error("LunaLunaGoogleAnalyticsTracker", e.getMessage(), e);
		}
	}

}
