package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.control.dialog.EditConfirmListener;

/**
 * ダイアログのOK押下時イベントリスナークラス.
 */
final class TopPageDialogConfirmListener implements EditConfirmListener {

	/**
	 * The id of the dialog this listener was created for; the confirm action is handled for that
	 * dialog.
	 */
	private final int dialogId;
	final TopPageActivityForNewUI activity;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 * @param dialogId ダイアログID
	 */
	TopPageDialogConfirmListener(TopPageActivityForNewUI activity, int dialogId) {

		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public final void onConfirm() {
		activity.handleDialogAction(dialogId);
	}

}
