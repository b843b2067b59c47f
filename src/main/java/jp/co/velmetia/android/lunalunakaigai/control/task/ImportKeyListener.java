/*
 * Handles keys for the import progress dialog: the search key is consumed and every other key code
 * is left for normal handling. The ImportTask reference is kept but not used in onKey.
 */
package jp.co.velmetia.android.lunalunakaigai.control.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * インポート処理中の検索キー入力を無効にするリスナー
 */
final class ImportKeyListener implements DialogInterface.OnKeyListener {
	final ImportTask importTask;// 外部クラス参照用

	// コンストラクタ
	ImportKeyListener(ImportTask importTask) {
		this.importTask = importTask;
	}

	/*
	 * @see
	 * android.content.DialogInterface.OnKeyListener#onKey(android.content
	 * .DialogInterface, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		/*検索キーが押された場合はイベントを消費する*/
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Consuming the event stops the search key from acting while the dialog is open.
			return true;
		} else {
			return false;
		}
	}

}
