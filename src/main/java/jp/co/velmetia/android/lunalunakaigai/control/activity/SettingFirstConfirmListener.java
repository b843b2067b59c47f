package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

final class SettingFirstConfirmListener implements ConfirmListener {

	private final SettingActivityForDrawer activity;

	SettingFirstConfirmListener(SettingActivityForDrawer activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Confirming the first dialog delegates to removePasswordInputData, and nothing happens on
		// cancel here.
		activity.removePasswordInputData();
	}

}
