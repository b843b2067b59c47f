/*
 * Opens the activity's managed dialog with id 5 on each click, whichever view was clicked.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.View;

/**
 * ダイアログ表示用クリックイベントリスナークラス.
 */
final class ShowDialogClickListener implements View.OnClickListener {

	final TopPageActivityForNewUI activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	ShowDialogClickListener(TopPageActivityForNewUI activity) {
		this.activity = activity;
	}

	/**
	 * The clicked view is ignored, so one instance can serve several views.
	 */
	@Override
	public final void onClick(View v) {
		// ダイアログの表示
		activity.showDialog(5);
	}

}
