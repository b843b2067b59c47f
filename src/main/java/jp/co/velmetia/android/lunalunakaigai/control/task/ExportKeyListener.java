/*
 * Consumes only the search key while the export progress dialog is showing, and passes every other
 * key on unchanged.
 */
package jp.co.velmetia.android.lunalunakaigai.control.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * エクスポート処理中の検索キー入力を無効にするリスナー
 */
final class ExportKeyListener implements DialogInterface.OnKeyListener {
	final ExportTask exportTask;// 外部クラス参照用

	// コンストラクタ
	ExportKeyListener(ExportTask exportTask) {
		this.exportTask = exportTask;
	}

	/* @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent) */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true marks the event handled, so the search key is not processed further.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return false;
		}
	}
}
