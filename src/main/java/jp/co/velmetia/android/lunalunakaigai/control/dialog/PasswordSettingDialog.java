/*
 * Dialog for setting, changing or removing the app password, with a password field and a repeat
 * field. setInitialPasswords may preload both values. On every show, onStart reads the saved
 * password and, if both preloaded values are blank, fills both fields with it; it then moves focus
 * to a hidden layout whose focus listener keeps the keyboard closed. On OK, two blank fields with
 * a saved password remove that password. Otherwise SettingsController.validatePassword decides
 * between saving and an error toast that leaves the dialog open. Each success path dismisses and
 * reports the typed password to PasswordSettingListener.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * カスタムダイアログ
 * 端末のデフォールトのテーマに影響を受けないようにカスタムダイアログを使う。
 */
public final class PasswordSettingDialog extends BaseDialog
        implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * フォーカス切り換え用Layout
     */
    private LinearLayout focusLayout;

    /**
     * パスワード入力
     */
    private EditText passwordField;

    /**
     * リパスワード入力
     */
    private EditText passwordRepeatField;

    /**
     * [パスワード]文字列
     */
    private String password;

    /**
     * [パスワード(再入力)]文字列
     */
    private String passwordRepeat;

    /**
     * 既存保存パスワード文字列
     */
    private String savedPassword;

    /**
     * キーボードコントローラ
     */
    private InputMethodManager inputMethodManager;

    /**
     * パスワード設定リスナ
     */
    private PasswordSettingListener listener;

    /**
     * コンストフラクタ
     *
     * @param context アプリコンテキスト
     * @param listener パスワード設定リスナ
     */
    public PasswordSettingDialog(Context context, PasswordSettingListener listener) {
        super(context);

        // The listener may be null; both success paths check it before calling.
        this.listener = listener;
    }

    /**
     * パスワードとパスワード(再入力)の初期値を設定する
     *
     * @param strPassword
     *            パスワードテキスト
     * @param strRepeatPassword
     *            パスワード(再入力)テキスト
     */
    public void setInitialPasswords(String strPassword, String strRepeatPassword) {

        // Blank values become empty strings. If both end up blank, onStart replaces them with the
        // saved password.
        if (TextUtil.isBlank(strPassword)) {
            this.password = "";
        } else {
            this.password = strPassword;
        }

        if (TextUtil.isBlank(strRepeatPassword)) {
            this.passwordRepeat = "";
        } else {
            this.passwordRepeat = strRepeatPassword;
        }
    }

    /**
     * Analyticsトラッキング処理の画面名称を取得する
     * @return Analyticsトラッキング処理の画面名称
     */
    @Override
    public String getScreenName() {
        return this.getContext().getString(R.string.analytics_type_password_setting);
    }

    /**
     * パスワードを取得する
     *
     * @return パスワード文字列
     */
    public String getPassword() {
        // Reads the live field, which is assigned in onCreate, so calling this before the dialog
        // is created hits a null field.
        return passwordField.getText().toString();
    }

    /**
     * パスワード(再入力)
     *
     * @return パスワード(再入力)文字列
     */
    public String getRepeatPassword() {
        return passwordRepeatField.getText().toString();
    }

    /*
     * (非 Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // 入力したパスワードを取得
        String password = passwordField.getText().toString();
        // 入力したパスワード(再入力)を取得
        String repeatPassword = passwordRepeatField.getText().toString();

        // Both fields are read before the id switch, so they are read on cancel clicks too; this
        // needs onCreate to have run.
        switch (v.getId()) {
        case R.id.tv_setting_ok:    // OKボタンを押下された場合

            // The click event is sent on every OK press, before the removal check and validation,
            // so failed attempts are counted too.
            AnalyticsTracker.sendEvent(this.getScreenName(), getContext().getString(R.string.analytics_event_click),
                                       getContext().getString(R.string.analytics_item_ok_btn));

            // 設定制御
            SettingsController settings = new SettingsController(getContext());

            // 既存パスワードが設定されていて、パスワード、パスワード(再入力)ともに空白の場合、保存しているパスワードを削除する
            if(TextUtil.isBlank(password) && TextUtil.isBlank(repeatPassword) && TextUtil.isNotBlank(savedPassword)){
                // 保存してあるパスワードは空白として設定する
                settings.setPasswordValue("");
                
                // 初回起動日を0に設定する
                settings.setPasswordStatus("0");
                
                // ダイアログ表示を解除する
                dismiss();

                // Removal path, reached only when both fields are blank and a saved password
                // exists. For example, a saved "1234" with both fields cleared stores "" and
                // status "0". The toast is shown after dismiss, using the dialog's context.
                Toast.makeText(getContext(), R.string.str_password_setting_pwd_delete_msg, Toast.LENGTH_SHORT).show();
                
                // The listener receives the blank typed value, through the same call used for a
                // successful save.
                if (listener != null) {
                    // パスワードリスナに処理を渡す
                    listener.onPasswordSet(password);
                }
                
                // This break skips validation. If nothing is saved, two blank fields fall through
                // to validatePassword instead.
                break;
            }

            // チェックステータスを取得
            int status = settings.validatePassword(password, repeatPassword);
            // Status 0 means valid. Statuses 1, 2 and 3 map below to a blank password, a blank
            // repeat and a mismatch, each with its own toast and focus target.
            if (status == 0) {
                // 保存するデータのパスワードを画面から取得する
                settings.setPasswordValue(password);

                // ダイアログ表示を解除する
                dismiss();

                // The password is saved before dismiss and the callback, so the listener sees the
                // new value already stored.
                if (listener != null) {
                    // パスワードリスナに処理を渡す
                    listener.onPasswordSet(password);
                }

                break;    // ※正常終了の場合はこの処理でbreakする
            }

            // エラーメッセージ文字列ＩＤ
            int errmsgStrId = 0;
            // チェックステータスが１の場合
            if (status == 1) {
                // パスワードが空白の場合、エラーメッセージ「パスワードを入力してください。」を表示する。
                errmsgStrId = R.string.str_password_setting_pwd_null_msg;
                // 入力カーソルをパスワードに設定する
                passwordField.requestFocus();
            // チェックステータスが２の場合
            } else if (status == 2) {
                // パスワード(再入力)が空白の場合、エラーメッセージ「再入力パスワードを入力してください。」を表示する。
                errmsgStrId = R.string.str_password_setting_pwd_repeat_null_msg;
                // 入力カーソルをパスワード(再入力)に設定する
                passwordRepeatField.requestFocus();
            // チェックステータスが３の場合
            } else if (status == 3) {
                // パスワードが不一致の場合、エラーメッセージ「パスワードが一致しません。」を表示する。
                errmsgStrId = R.string.str_password_setting_pwd_fiterror_msg;
                // 入力カーソルをパスワードに設定する
                passwordField.requestFocus();
            }

            // エラーメッセージを表示する
            Toast.makeText(getContext(), errmsgStrId, Toast.LENGTH_SHORT).show();

            // On a validation error the dialog is not dismissed, so the user can correct the
            // input.
            break;
        case R.id.tv_setting_cancel:    // キャンセルボタンを押下された場合
            // Uses cancel() rather than dismiss(), so an OnCancelListener on the dialog runs; no
            // PasswordSettingListener call is made.
            this.cancel();
            break;
        default:
            break;
        }
    }

    /**
     * ＜一連処理＞
     * １．基本表示処理
     * ２．イベントリスナセット処理
     * ３．キーボードコントローラ設定処理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 親のoncreate
        super.onCreate(savedInstanceState);

        // ダイアログ表示UIを設定する
        this.setContentView(R.layout.password_setting);

        // フォーカス切り替え用Viewの取得
        focusLayout = (LinearLayout)this.findViewById(R.id.ll_password_setting_foucs);

        // パスワード入力項目
        passwordField
                 = (EditText)this.findViewById(R.id.ev_password_setting_password);
        // パスワード(再入力)入力項目
        passwordRepeatField
                 = (EditText)this.findViewById(R.id.ev_password_setting_password_repeat);

        // OKボタン
        TextView okBtn = (TextView)this.findViewById(R.id.tv_setting_ok);
        // キャンセルボタン
        TextView cancelBtn = (TextView)this.findViewById(R.id.tv_setting_cancel);

        // フォーカス切り替え用Viewにフォーカス変更リスナを設定する。
        focusLayout.setOnFocusChangeListener(this);
        // OKボタンにクリックリスナを設定する
        okBtn.setOnClickListener(this);
        // キャンセルボタンにクリックリスナを設定する
        cancelBtn.setOnClickListener(this);

        // キーボードコントローラを取得する
        inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /* (非 Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        // Only the hidden focus layout is handled. Whenever it gains focus the soft keyboard is
        // hidden, which is how onStart's requestFocus keeps the keyboard from opening on show.
        case R.id.ll_password_setting_foucs:
            // フォーカス初期化時はキーボードを表示しない
            if (hasFocus) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            break;
        default:
            break;
        }
    }

    /* (非 Javadoc)
     * @see android.app.Dialog#onStart()
     */
    @Override
    protected void onStart() {
        // 基底クラスのonStartを呼び出す
        super.onStart();

        // 設定制御を生成する
        SettingsController settings = new SettingsController(getContext());

        // 設定項目から保存されたパスワードを取得する
        savedPassword = settings.getPasswordValue();

        // 「パスワード」および「パスワード(再入力)」の双方が空の場合は
        // パスワードに保存しているパスワードをセットする
        if (TextUtil.isBlank(password) && TextUtil.isBlank(passwordRepeat)) {
            // パスワードに保存しているパスワードをセットする
            password = savedPassword;
            // Prefills with the saved value so the fields show the current password. For example,
            // a saved "abcd" with nothing preloaded fills both fields with "abcd".
            passwordRepeat = savedPassword;
        }

        // パスワードを表示する
        passwordField.setText(password);
        // Places the cursor after the last character, for example at index 4 for "abcd".
        passwordField.setSelection(password.length());
        // パスワード(再入力)を表示する
        passwordRepeatField.setText(passwordRepeat);
        passwordRepeatField.setSelection(passwordRepeat.length());
        // キーボード初期表示防止
        focusLayout.requestFocus();
    }

}
