/*
 * Keeps one shared Google Analytics tracker in a static field, which the event and screen view
 * threads read directly. initTracker fills it once from the account id string resource.
 * sendScreenView and sendEvent each start a new thread to send, and do nothing while the field is
 * null. clearTracker empties the field, so a later initTracker builds a new tracker.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import android.content.Context;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * GoogleAnalyticsトラッカー
 *
 */
public final class AnalyticsTracker {
	/* トラッカーインスタンス */
	static Tracker tracker = null;

	/**
	 * トラッカーのクリア
	 */
	public static void clearTracker() {
        if (tracker != null) {
            tracker = null;
        }
	}

	/**
	 * トラッカー初期化
	 *
	 * @param context
	 */
	public static void initTracker(Context context) {
        if (tracker == null) {
            try {
                // Google Analytics
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                tracker = analytics.getTracker(context.getString(R.string.google_analytics_account));
            } catch (Exception e) {
            	// A failure is only logged, so tracker stays null and later sends are skipped
            	// without any error.
            	LogUtil.error("LunaLunaGoogleAnalyticsTracker", e.getMessage(), e);
            }
        }
	}

	/**
	 * 画面表示のレポート
	 *
	 * @param screenName
	 */
	public static void sendScreenView(String screenName) {
        if (tracker != null) {
            // Sending runs off the caller's thread, and that thread checks tracker again because
            // it may be cleared first.
            ScreenViewThread screenViewTraker = new ScreenViewThread(screenName);
            screenViewTraker.start();
        }
	}

	/**
	 * イベントのレポート
	 *
	 * @param category
	 * @param action
	 * @param label
	 */
	public static void sendEvent(String category, String action, String label) {
        if (tracker != null) {
            EventThread t = new EventThread(category, action, label);
            t.start();
        }
	}

	/**
	 * 例外ハンドラ設置
	 * @param context
	 */
    public static void installExceptionReporter(Context context) {
        // The previous default handler is passed in for the reporter to chain to, and tracker is
        // read now, not when an exception occurs.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
                tracker, GAServiceManager.getInstance(),
                Thread.getDefaultUncaughtExceptionHandler(),
                context
        ));
    }

}
