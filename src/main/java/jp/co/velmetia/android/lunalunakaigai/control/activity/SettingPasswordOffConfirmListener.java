package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

final class SettingPasswordOffConfirmListener implements ConfirmListener {

	private final SettingActivityForDrawer activity;

	SettingPasswordOffConfirmListener(SettingActivityForDrawer activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Confirming the password-off dialog delegates to removePasswordInputData, and nothing happens on
		// cancel here.
		activity.removePasswordInputData();
	}

}
