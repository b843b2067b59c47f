/*
 * Sends one app view hit on its own thread through the shared tracker in AnalyticsTracker. The
 * screen name is set on the tracker itself before sending, so it stays on the tracker for later
 * hits; failures are only logged.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import com.google.analytics.tracking.android.MapBuilder;

/**
 * スクリーンビュートラッカースレッド
 *
 */
final class ScreenViewThread extends Thread {
	private final String screenName;

	/**
	 * コンストラクタ
	 *
	 * @param screenName スクリーン名
	 */
	ScreenViewThread(String screenName) {
		super();
		this.screenName = screenName;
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
				AnalyticsTracker.tracker.set("&cd", screenName);
				AnalyticsTracker.tracker.send(MapBuilder.createAppView().build());
			}
		} catch (Exception e) {
			LogUtil.error("LunaLunaGoogleAnalyticsTracker", e.getMessage(), e);
		}
	}

}
