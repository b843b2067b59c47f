package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

final class SettingImportConfirmListener implements ConfirmListener {

	private final SettingActivityForDrawer activity;

	SettingImportConfirmListener(SettingActivityForDrawer activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Confirming the import dialog delegates to startImport, and nothing happens on
		// cancel here.
		activity.startImport();
	}

}
