/*
 * Single-button message dialog that shows a title and a message in the alarm_setting_show_dialog
 * layout and closes when OK is pressed. Screen tracking is switched off for it.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;

/**
 * タイトル＋単一ボタンのみのダイアログ
 *
 * [メッセージタイトル]
 * [内容]
 * [okボタン]
 *
 */
public final class MessageDialog extends BaseDialog implements View.OnClickListener {

    /**
     *  ダイアログコンテンツタイトル
     */
    private String title;

    /**
     *  ダイアログメッセージ
     */
    private String message;

    /**
     * コンストフラクタ
     *
     * @param context アプリコンテキスト
     * @param title メッセージタイトル
     * @param message 内容
     */
    public MessageDialog(Context context, String title, String message) {
        super(context);

        this.title = title;
        // Both strings are only stored here; they are written into the views once, in onCreate.
        this.message = message;
    }

    /* (非 Javadoc)
     * @see jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog#shouldTrackScreen()
     */
    @Override
    public boolean shouldTrackScreen() {
        // ダイアログの画面トラッキング禁止
        return false;
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_confirm_ok : // OKボタンを押下された場合
            // OK only dismisses. There is no callback, so a caller that must react has to use the
            // Dialog's own dismiss listener.
            this.dismiss();
            break;
        default : break;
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
        this.setContentView(R.layout.alarm_setting_show_dialog);

        // タイトルを設定する
        TextView tv_title = (TextView)this.findViewById(R.id.tv_title);
        // The ids tv_title, tv_confirm_msg and tv_confirm_ok must exist in that layout, or
        // findViewById returns null and these calls throw.
        tv_title.setText(title);

        // メッセージを設定する
        TextView tv_message = (TextView)this.findViewById(R.id.tv_confirm_msg);
        tv_message.setText(message);

        // OKボタン
        View enter = findViewById(R.id.tv_confirm_ok);
        enter.setOnClickListener(this);
    }
}
