/*
 * Each firing of this timer task posts a TopPageRefreshRunnable to the activity's UI thread,
 * because Timer runs its tasks on a background thread where views must not be touched.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import java.util.TimerTask;

/**
 * タイマーによる更新処理クラス.
 */
final class TopPageRefreshTimerTask extends TimerTask {

	final TopPageActivityForNewUI activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	TopPageRefreshTimerTask(TopPageActivityForNewUI activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// メインスレッドで処理させる
		activity.runOnUiThread(new TopPageRefreshRunnable(this));
	}

}
