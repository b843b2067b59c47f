/*
 * Two-button dialog shown after a password is set. It reports OK or cancel to the
 * PasswordConfirmListener given at construction. Each button dismisses the dialog first and then
 * calls the listener, which may be null. Its analytics screen name is the password-completed name,
 * the same one PasswordMailtoDialog uses.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;

/**
 * カスタムダイアログ
 * 端末のデフォールトのテーマに影響を受けないようにカスタムダイアログを使う。
 */
public final class PasswordConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * コンファームリスナ
     */
    private PasswordConfirmListener listener;

    /**
     * コンストフラクタ
     *
     * @param context アプリコンテキスト
     * @param listener コンファームリスナ
     */
    public PasswordConfirmDialog(Context context, PasswordConfirmListener listener) {
        super(context);
        // Given once here and there is no setter, so a null listener means the buttons only close
        // the dialog.
        this.listener = listener;
    }

    /**
     * Analyticsトラッキング処理の画面名称を取得する
     * @return Analyticsトラッキング処理の画面名称
     */
    @Override
    public String getScreenName() {
        return this.getContext().getString(R.string.analytics_type_password_completed);
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_password_setting_confirm_ok:    // OKボタンを押下された場合
            // Dismiss is called before the callback, so the listener runs after the close has been
            // requested.
            this.dismiss();
            if (listener != null) {
                // コンファームリスナにOKボタン押下処理を引数無しで渡す
                listener.onConfirm();
            }
            break;
        case R.id.tv_password_setting_confirm_cancel:    // キャンセルボタンを押下された場合
            // Cancel uses dismiss rather than cancel(), so any OnCancelListener on the dialog is
            // not triggered; the listener's onCancel is the only cancel signal.
            this.dismiss();
            if (listener != null) {
                // コンファームリスナにキャンセルボタン押下処理を引数無しで渡す
                listener.onCancel();
            }
            break;
        default:
            break;
        }
    }

    /* (非 Javadoc)
     * @see jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 親のoncreate
        super.onCreate(savedInstanceState);

        // ダイアログ表示UIを設定する
        this.setContentView(R.layout.password_setting_confirm);

        // OKボタン
        TextView okBtn = (TextView)this.findViewById(R.id.tv_password_setting_confirm_ok);
        // キャンセルボタン
        TextView cancelBtn = (TextView)this.findViewById(R.id.tv_password_setting_confirm_cancel);

        // OKボタンにクリックリスナを設定する
        okBtn.setOnClickListener(this);
        // キャンセルボタンにクリックリスナを設定する
        cancelBtn.setOnClickListener(this);
    }
}
