/*
 * Builds the settings screen. onCreate picks a layout by theme, shows the password key from the
 * saved status and sends every row's click to onClick. Each row opens a numbered dialog, starts an
 * activity, checks before export or import, or opens the in-app browser with an action string.
 * Dialogs 1 to 7 are built once in onCreateDialog and refreshed in onPrepareDialog, so the typed
 * passwords reach dialog 3 only through onPrepareDialog. Later clicks read the key view's tag, not
 * the store, to tell whether the password is on, and removePasswordInputData updates both
 * together.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.PasswordConfirmDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.PasswordMailtoDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.PasswordSettingDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.PregnantHopeDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.UnitSettingDialog;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.control.task.ExportTask;
import jp.co.velmetia.android.lunalunakaigai.control.task.ImportTask;

/**
 * 設定画面(for ドロワーメニュー)。
 * パスワード、単位、妊娠の希望、アラーム、エクスポート・インポート、ニュース・コミュニティ・ショップへの入口。
 */
public class SettingActivityForDrawer extends BaseActivity implements View.OnClickListener {

    /** 設定制御 */
    SettingsController store;

    /** パスワードの鍵画像（タグ "1"：ON、"0"：OFF） */
    View passwordKeyView;

    /** 入力されたパスワード */
    String password = "";

    /** 確認済みのパスワード */
    String confirmedPassword = "";

    /** "1"：鍵をONにする途中（パスワード設定でステータスを保存する） */
    String passwordFlag = "0";

    /**
     * Final so SettingActivityForUpButton reports the same analytics screen name as this screen.
     */
    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme field is compared only after super.onCreate has run.
        super.onCreate(savedInstanceState);
        // テーマに応じてレイアウトを切り替える
        if (theme == R.style.AppNavigationDrawerTheme) {
            // Only AppNavigationDrawerTheme gets activity_setting; every other theme gets
            // activity_setting_for_up_button.
            setContentView(R.layout.activity_setting);
        } else {
            setContentView(R.layout.activity_setting_for_up_button);
        }

        setupActionBar(getString(R.string.str_page_title_setting));

        // The store is built from the application context, not from the activity.
        store = new SettingsController(getApplicationContext());

        // パスワードの鍵画像は保存済みのステータスで表示する
        passwordKeyView = findViewById(R.id.iv_setting_password_key);
        // The tag is always set here to "1" or "0", so the getTag().toString() calls in onClick
        // never see a null tag.
        if (store.hasPassword()) {
            passwordKeyView.setBackgroundResource(R.drawable.setting01_key_on);
            passwordKeyView.setTag("1");
        } else {
            passwordKeyView.setBackgroundResource(R.drawable.setting01_key_off);
            passwordKeyView.setTag("0");
        }
        passwordKeyView.setOnClickListener(this);

        findViewById(R.id.ll_setting_password).setOnClickListener(this);
        findViewById(R.id.ll_setting_unit).setOnClickListener(this);
        findViewById(R.id.ll_setting_pregnant_hope).setOnClickListener(this);
        findViewById(R.id.ll_setting_alarm).setOnClickListener(this);
        findViewById(R.id.ll_setting_export).setOnClickListener(this);
        findViewById(R.id.ll_setting_import).setOnClickListener(this);
        findViewById(R.id.ll_setting_news).setOnClickListener(this);
        findViewById(R.id.ll_setting_community).setOnClickListener(this);
        findViewById(R.id.ll_setting_shop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_setting_password_key:
            // 鍵がONならOFFの確認、OFFならパスワード設定
            if ("1".equals(passwordKeyView.getTag().toString())) {
                // The key is on, so dialog 4 asks for confirmation before the password is removed.
                showDialog(4);
            } else {
                passwordFlag = "1";
                // The key is off, so passwordFlag is set to "1" before dialog 3 opens, marking
                // that the key is being turned on.
                showDialog(3);
            }
            break;
        case R.id.ll_setting_password:
            // パスワード設定（鍵がOFFならONにする）
            passwordFlag = "1".equals(passwordKeyView.getTag().toString()) ? "0" : "1";
            // For example, tag "1" gives passwordFlag "0", so the password is only changed, while
            // tag "0" gives "1", which also turns the key on.
            showDialog(3);
            break;
        case R.id.ll_setting_unit:
            showDialog(6);
            break;
        case R.id.ll_setting_pregnant_hope:
            showDialog(7);
            break;
        case R.id.ll_setting_alarm:
            startActivity(new Intent(this, AlarmSettingActivity.class));
            break;
        case R.id.ll_setting_export:
            // Export and import each run their own SD card checks before doing any work.
            exportData();
            break;
        case R.id.ll_setting_import:
            importData();
            break;
        case R.id.ll_setting_news:
            openWebPage("LUNANEWS");
            break;
        case R.id.ll_setting_community:
            openWebPage("COMMUNITY");
            break;
        case R.id.ll_setting_shop:
            openWebPage("SHOP");
            break;
        default:
            break;
        }
    }

    /**
     * SDカードと空き容量を確認してエクスポートする。
     */
    private void exportData() {
        // The mount check comes first, so an unmounted card shows the unmounted message rather
        // than the no-space one.
        if (!store.isSdCardMounted()) {
            Toast.makeText(this, R.string.str_setting_sdcard_unmounted, Toast.LENGTH_SHORT).show();
        } else if (!store.hasFreeSpace()) {
            Toast.makeText(this, R.string.str_setting_sdcard_no_space, Toast.LENGTH_SHORT).show();
        } else {
            // A new task is created on each click, because an AsyncTask instance can be executed
            // only once.
            new ExportTask(this).execute();
        }
    }

    /**
     * SDカードとエクスポート済みデータを確認し、確認ダイアログを表示する。
     */
    private void importData() {
        if (!store.isSdCardMounted()) {
            Toast.makeText(this, R.string.str_setting_sdcard_unmounted, Toast.LENGTH_SHORT).show();
        } else if (!store.hasExportedData()) {
            Toast.makeText(this, R.string.str_setting_import_no_data, Toast.LENGTH_SHORT).show();
        } else {
            // Dialog 5 confirms the import; its SettingImportConfirmListener calls startImport
            // only on OK.
            showDialog(5);
        }
    }

    /**
     * インポートの確認ダイアログで「OK」が選ばれたときの処理。
     */
    void startImport() {
        // This is reached only through dialog 5's confirm listener, after the mount and
        // exported-data checks have passed.
        new ImportTask(this).execute();
    }

    /**
     * パスワードOFFの確認ダイアログで「OK」が選ばれたときの処理。保存したパスワードを削除する。
     */
    void removePasswordInputData() {
        // The stored value is emptied and the status set to "0", and the in-memory fields are
        // cleared too, so dialog 3 starts empty the next time it is prepared.
        store.setPasswordValue("");
        store.setPasswordStatus("0");
        password = "";
        confirmedPassword = "";
        passwordKeyView.setBackgroundResource(R.drawable.setting01_key_off);
        // The tag is reset so that the next key click takes the password-setting branch.
        passwordKeyView.setTag("0");
        Toast.makeText(getApplicationContext(), R.string.str_password_setting_pwd_delete_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * アプリ内ブラウザ画面を開く。
     *
     * @param action LUNANEWS / COMMUNITY / SHOP
     */
    private void openWebPage(String action) {
        // ネットワーク未接続チェック
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.str_err_msg_no_network, Toast.LENGTH_SHORT).show();
            // Without a network, nothing is started.
            return;
        }
        Intent intent = new Intent(this, UrlWebActivityForUpButton.class);
        // The page choice travels as the intent action string.
        intent.setAction(action);
        startActivity(intent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Through showDialog, this runs only the first time each id is shown, and the dialog is
        // reused after that.
        Dialog dialog = null;
        switch (id) {
        case 1:
            // パスワードリマインダー
            dialog = new PasswordMailtoDialog(this, new SettingMailListener(this));
            break;
        case 2:
            // パスワード設定完了
            dialog = new PasswordConfirmDialog(this, new SettingPasswordDialogListener(this));
            break;
        case 3:
            // パスワード設定
            dialog = new PasswordSettingDialog(this, new SettingPasswordInputListener(this));
            break;
        case 4: {
            // パスワードOFFの確認
            ConfirmDialog confirm = new ConfirmDialog(this, R.string.str_setting_password_off_confirm);
            confirm.setTitle(getString(R.string.str_setting_password));
            confirm.setListener(new SettingPasswordOffConfirmListener(this));
            dialog = confirm;
            break;
        }
        case 5: {
            // インポートの確認
            ConfirmDialog confirm = new ConfirmDialog(this, R.string.str_setting_import_confirm);
            confirm.setTitle(getString(R.string.str_setting_import));
            confirm.setListener(new SettingImportConfirmListener(this));
            dialog = confirm;
            break;
        }
        case 6:
            dialog = new UnitSettingDialog(this);
            break;
        case 7:
            dialog = new PregnantHopeDialog(this);
            break;
        default:
            // Ids other than 1 to 7 are left to BaseActivity.
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // This runs on every showDialog call, so the latest password and confirmedPassword reach
        // dialog 3 each time; the casts depend on ids 1 and 3 being built as those classes in
        // onCreateDialog.
        switch (id) {
        case 1:
            // メール本文には確認済みのパスワードを入れる
            ((PasswordMailtoDialog) dialog).setMailAddress(confirmedPassword);
            break;
        case 3:
            ((PasswordSettingDialog) dialog).setInitialPasswords(password, confirmedPassword);
            break;
        default:
            break;
        }
    }
}
