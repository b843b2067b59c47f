package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

final class SettingSecondConfirmListener implements ConfirmListener {

	private final SettingActivityForDrawer activity;

	SettingSecondConfirmListener(SettingActivityForDrawer activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Confirming the second dialog delegates to handleSecondConfirm, and nothing happens on
		// cancel here.
		activity.handleSecondConfirm();
	}

}
