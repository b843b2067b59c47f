/*
 * Takes the password typed in the setting dialog and stores it as both password and
 * confirmedPassword. A non-blank entry asks for it again through dialog 2, while a blank entry
 * turns the key icon back off.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.PasswordSettingListener;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

final class SettingPasswordInputListener implements PasswordSettingListener {

	private final SettingActivityForDrawer activity;

	SettingPasswordInputListener(SettingActivityForDrawer activity) {
		this.activity = activity;
	}

	@Override
	public void onPasswordSet(String password) {
        // When passwordFlag is "1", the stored password status is switched on, the key shows as on
        // and a toast confirms it. The flag then drops to "0", so a later call skips this block.
        if ("1".equals(activity.passwordFlag)) {
            activity.passwordKeyView.setBackgroundResource(R.drawable.setting01_key_on);
            activity.passwordKeyView.setTag("1");
            activity.store.setPasswordStatus("1");
            Toast.makeText(activity.getApplicationContext(), R.string.str_password_setting_status_on_msg,
                    Toast.LENGTH_LONG).show();
            activity.passwordFlag = "0";
        }
        activity.password = password;
        activity.confirmedPassword = password;
        if (TextUtil.isNotBlank(password)) {
            //入力されたパスワードを再度入力を促す
            activity.showDialog(2);
        } else {
            //パスワードが未入力の場合、パスワード設定ステータスを元に戻す
            if ("1".equals(activity.passwordKeyView.getTag().toString())) {
                activity.passwordKeyView.setBackgroundResource(R.drawable.setting01_key_off);
                activity.passwordKeyView.setTag("0");
            }
        }
	}

}
