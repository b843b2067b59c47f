/*
 * Dialog offering to send a password reminder by mail. The send button passes the stored address
 * to a PasswordMailtoListener and closes the dialog; the cancel button only closes it. Both
 * buttons send an analytics click event under the password-completed screen name. The address
 * should be set with setMailAddress before send is pressed.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * カスタムダイアログ
 * 端末のデフォールトのテーマに影響を受けないようにカスタムダイアログを使う。
 */
public final class PasswordMailtoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * リマインダーset用メールアドレス
     */
    private String mailAddress;

    /**
     * パスワードリマインダーリスナ
     */
    private PasswordMailtoListener listener;

    /**
     * コンストフラクタ
     *
     * @param context
     *            アプリコンテキスト
     * @param listener
     *            パスワードリマインダーリスナ
     */
    public PasswordMailtoDialog(Context context, PasswordMailtoListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * メールアドレスを設定する
     *
     * @param mailAddress
     *            メールアドレス
     */
    public void setMailAddress(String mailAddress) {
        // Blank input is stored as an empty string, so the listener receives "" rather than the
        // blank text. If this is never called, the field stays null and null is passed on.
        if (TextUtil.isBlank(mailAddress)) {
            this.mailAddress = "";
        } else {
            this.mailAddress = mailAddress;
        }
    }

    /**
     * Analyticsトラッキング処理の画面名称を取得する
     * @return Analyticsトラッキング処理の画面名称
     */
    @Override
    public String getScreenName() {
        return this.getContext().getString(R.string.analytics_type_password_completed);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_password_setting_mailto_send:    // メール送信ボタンを押下された場合
            // The analytics event goes out before the listener call and dismiss, so it is sent
            // even if the listener throws.
            AnalyticsTracker.sendEvent(this.getScreenName(), getContext().getString(R.string.analytics_event_click),
                                       getContext().getString(R.string.analytics_item_mail_btn));

            // With no listener the address is dropped, and the dialog still closes.
            if (listener != null) {
                // パスワードリマインダーリスナにメールアドレスを渡す
                listener.onMailRequested(mailAddress);
            }
            // ダイアログ表示を解除する
            dismiss();
            break;
        case R.id.tv_password_setting_mailto_cancel:    // キャンセルボタンを押下された場合
            // Cancel sends its own event item but never calls the listener.
            AnalyticsTracker.sendEvent(this.getScreenName(), getContext().getString(R.string.analytics_event_click),
                    getContext().getString(R.string.analytics_item_cancel_btn));
            dismiss();
            break;
        default:
            break;
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 親のoncreate
        super.onCreate(savedInstanceState);

        // ダイアログ表示UIを設定する
        this.setContentView(R.layout.password_setting_mailto);

        // 送信ボタン
        View sendBtn = this.findViewById(R.id.tv_password_setting_mailto_send);

        // 送信ボタンにクリックリスナを設定する
        sendBtn.setOnClickListener(this);

        // The cancel view gets the same click handler as send; onClick tells them apart by id.
        View cancel = findViewById(R.id.tv_password_setting_mailto_cancel);
        cancel.setOnClickListener(this);
    }
}
