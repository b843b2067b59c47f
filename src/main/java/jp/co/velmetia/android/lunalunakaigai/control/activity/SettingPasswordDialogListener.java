/*
 * Handles the password confirmation dialog. Confirming opens managed dialog 1, while cancelling
 * clears both the entered and the confirmed password so no partial input is kept.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.control.dialog.PasswordConfirmListener;

final class SettingPasswordDialogListener implements PasswordConfirmListener {

	private final SettingActivityForDrawer activity;

	SettingPasswordDialogListener(SettingActivityForDrawer activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
        activity.showDialog(1); 
	}

	@Override
	public void onCancel() {
        activity.password = "";
        activity.confirmedPassword = "";
        return;
	}

}
