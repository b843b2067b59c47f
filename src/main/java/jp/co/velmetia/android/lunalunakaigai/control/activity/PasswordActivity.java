/*
 * Shows a password entry screen and compares the typed text with the password stored in
 * SettingsController. On a match it sets the activity start type to 1 and, unless the intent
 * action is KEY_BUNDLE_PASSWORD_ACTIVITY_ACTION, opens TopPageActivityForNewUI before closing
 * itself. On a mismatch it only shows a long toast and stays open. The Back key branches on the
 * same action: with it, the home screen is started instead of going back.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;

/**
 * パスワード認証画面のActivityです。
 * 
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UI作成
        setContentView(R.layout.password);
        // タイトルロゴ設定
        View view = findViewById(R.id.image_title_logo);
        view.setBackgroundResource(R.drawable.logo_lunaluna);
        view = findViewById(R.id.tv_password_sign_in);
        // Only the sign-in view gets this activity as its click listener, and onClick dispatches
        // on the view id.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_password_sign_in:
                doSignIn();
                break;
            default:
                break;
        }

    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_password_auth);
    }

    /**
     * ボタンのクリック処理です。
     */
    private void doSignIn() {
        // 入力されたパスワード文字列
        EditText v = (EditText) findViewById(R.id.ev_password_setting_password);
        // The check below is an exact, case-sensitive String.equals called on the stored value, so
        // getPasswordValue must not return null.
        String input = v.getText().toString();

        // 設定済みのパスワード文字列
        String value = new SettingsController(getApplicationContext()).getPasswordValue();

        // エラーチェック
        if (value.equals(input)) {
            // Start type 1 is written before either branch below runs, so it is saved whether or
            // not the top page is started.
            new SettingsController(getApplicationContext()).setActivityStartType(1);
            // With the password action no top page is started, and navigateBack alone closes this
            // screen.
            if (!KEY_BUNDLE_PASSWORD_ACTIVITY_ACTION.equals(getIntent().getAction())) {
                // メイン画面へ遷移
                Intent intent = new Intent(this, TopPageActivityForNewUI.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an existing top page
                // instance in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // 画面破棄
            navigateBack();
        } else {
            Toast.makeText(this, getString(R.string.str_password_input_wrong), Toast.LENGTH_LONG)
                .show();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (KEY_BUNDLE_PASSWORD_ACTIVITY_ACTION.equals(getIntent().getAction())) {
                // The home intent with FLAG_ACTIVITY_NEW_TASK brings up the launcher, and this
                // activity is not finished here.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                navigateBack();
            }
            // Returning true consumes Back in both branches, so the default Back handling never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
