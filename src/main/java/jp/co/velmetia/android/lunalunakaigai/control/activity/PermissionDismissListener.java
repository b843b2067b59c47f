/*
 * Closes PermissionActivity as soon as its dialog is dismissed, whichever way the dialog was
 * closed, so the screen does not outlive the dialog.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.DialogInterface;

final class PermissionDismissListener implements DialogInterface.OnDismissListener {

	private final PermissionActivity activity;

	PermissionDismissListener(PermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}

}
