package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.control.dialog.EditConfirmListener;

/**
 * アイテム押下時イベントリスナークラス.
 */
final class TopPageItemActionListener implements EditConfirmListener {

	/**
	 * The position is captured when the listener is created. The confirm action therefore targets
	 * the item chosen when the dialog opened.
	 */
	private final int position;
	final TopPageActivityForNewUI activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 * @param position 位置
	 */
	TopPageItemActionListener(TopPageActivityForNewUI activity, int position) {

		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onConfirm() {
		activity.handleDialogAction(position);
	}

}
