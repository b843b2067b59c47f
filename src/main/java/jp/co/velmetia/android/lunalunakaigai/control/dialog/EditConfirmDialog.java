/*
 * Confirmation dialog that shows a message with edit and cancel buttons. Edit calls the listener's
 * onConfirm, if a listener was set, and then dismisses; cancel only dismisses. Screen tracking is
 * turned off.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;

public final class EditConfirmDialog extends BaseDialog implements View.OnClickListener {
    /** メッセージ内容 */
    private String message;
    /** 確認ボタングリックのlistener */
    private EditConfirmListener listener;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param message 表示するメッセージ
     */
    public EditConfirmDialog(final Context context, final String message) {
        super(context);
        this.message = message;
    }

    /**
     * With no listener, or a null one, the edit button only closes the dialog.
     */
    public void setListener(final EditConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 画面表示をトラッキングしません.
     */
    @Override
    public boolean shouldTrackScreen() {
        return false;
    }

    /**
     * クリック処理
     */
    @Override
    public void onClick(final View v) {
        switch(v.getId()) {
            case R.id.tv_confirm_cancel:
                dismiss();
                break;
            case R.id.tv_confirm_edit:
                // The listener runs while the dialog is still showing and before it is dismissed.
                if(listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * ダイアログでのViewの作成
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_page_confirm_dialog);
        final TextView textView = (TextView)findViewById(R.id.tv_confirm_msg);
        // The message is applied once here, when the dialog's views are first created.
        textView.setText(message);
        findViewById(R.id.tv_confirm_edit).setOnClickListener(this);
        findViewById(R.id.tv_confirm_cancel).setOnClickListener(this);
    }
}
