/*
 * Rotates the text banner on the top page. Each message 1 shows a random summary's message and
 * queues the next tick after that summary's seconds, so the loop runs as long as the activity's
 * handler is set.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

import jp.co.velmetia.android.lunalunakaigai.data.model.Summary;
import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;

final class TopPageRotateHandler extends Handler {

	private final TopPageActivityForNewUI activity;

	TopPageRotateHandler(TopPageActivityForNewUI activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			try {
				if (activity.cycleInfo.summaries != null &&
						activity.cycleInfo.summaries.size() > 0) {
					Random rand = new Random();
					// A summary is picked at random on each tick, so the same label can repeat.
					// Each message stays for summary.seconds seconds, so 5 gives 5000 ms.
					activity.selectedCardIndex = rand.nextInt(activity.cycleInfo.summaries.size());
					final Summary summary = activity.cycleInfo.summaries.get(activity.selectedCardIndex);
					activity.textAdView.setText(summary.message);
					// Clearing activity.handler stops the loop, because no next message is queued.
					if (activity.handler != null) {
						//遅延時間後にまた次のタスクを定義
						activity.handler.sendEmptyMessageDelayed(1, summary.seconds * 1000);
					}
				} else {
					// An empty or null summary list blanks the banner and also ends the loop.
					activity.textAdView.setText("");
				}
			} catch (Exception e) {
				// Any exception in the tick is logged and swallowed, so a failure before
				// rescheduling ends the rotation.
				LogUtil.error("TopPageActivityForNewUI", e.getMessage(), e);
			}
			break;
		}

		super.handleMessage(msg);
	}

}
