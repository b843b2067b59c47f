/*
 * Runs on the main thread for the refresh timer. It converts the activity's current cycle index
 * into a level index and replays the stage animation from the start with that level.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

/**
 * メインスレッドでのレベル再表示処理実行クラス.
 */
final class TopPageRefreshRunnable implements Runnable {

	final TopPageRefreshTimerTask task;

	/**
	 * コンストラクタ.
	 * @param task リフレッシュタイマー
	 */
	TopPageRefreshRunnable(TopPageRefreshTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// レベル値の再取得
		ResourceText res = ResourceText.getInstance();
		// The index is read when this runnable runs on the UI thread, not when the timer fired.
		int value = res.toLevelIndex(task.activity.cycleInfo.cycleIndex);

		// 画面に反映
		task.activity.animateStageFromStart(value);
	}

}
