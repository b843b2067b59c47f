/*
 * Opens a mail composer with the user's password in the body. The subject comes from a format
 * string filled with the app name.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.PasswordMailtoListener;

final class SettingMailListener implements PasswordMailtoListener {

	private final SettingActivityForDrawer activity;

	SettingMailListener(SettingActivityForDrawer activity) {
		this.activity = activity;
	}

	@Override
	public void onMailRequested(String password) {
        Uri uri = Uri.parse("mailto:");
        // ACTION_SENDTO with a bare "mailto:" URI offers only mail apps and leaves the recipient
        // empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getString(R.string.str_password_setting_mailto_subject_msg, activity.getString(R.string.app_name_lunaluna)));
        // The password is appended as-is after the fixed message text, with no separator added
        // here.
        String mailMsg = activity.getString(R.string.str_password_setting_mailto_text_msg) + password;
        intent.putExtra(Intent.EXTRA_TEXT, mailMsg);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app is installed: the settings screen stays as it is.
            Log.e("SettingMailListener", e.getMessage(), e);
        }
	}

}
