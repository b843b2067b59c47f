/*
 * Confirmation dialog built from the confirm layout, showing a required headline, an optional
 * title and an optional scrolling message. Callers set it up through the constructor and setters
 * before it is first shown, because onCreate reads the fields once to fill the views. Pressing OK
 * may send an analytics click event, then calls ConfirmListener.onConfirm, then dismisses.
 * Pressing cancel sends its event and dismisses without telling the listener. Analytics is on only
 * when the constructor that takes a screen name was used.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * カスタムダイアログ<br>
 * 端末のデフォールトのテーマに影響を受けないようにカスタムダイアログを使う。
 */
public final class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Analyticsトラッキング有効フラグ
     */
    private boolean analyticsEnabled;

    /**
     * 画面名
     */
    private String screenName;

    /**
     * ダイアログ見出し
     */
    private String headline;

    /**
     * ダイアログメッセージ
     */
    private String message;

    /**
     * ダイアログ割り当てタイトル
     */
    private String title;

    /**
     * "CANCEL"ボタン表示フラグ
     */
    private boolean showCancel = true;

    /**
     * 確認ダイアログのコールバックリスナ
     */
    private ConfirmListener listener;

    /**
     * コンストフラクタ
     *
     * @param context アプリコンテキスト
     */
    public ConfirmDialog(Context context, int strHeadline) {
        super(context);

        // Uses getString with a single argument, so strHeadline must be a string resource id.
        // Tracking stays off and screenName stays null.
        headline = context.getString(strHeadline);
        analyticsEnabled = false;
    }

    /**
     * コンストフラクタ
     *
     * @param context アプリコンテキスト
     * @param strHeadline ダイアログ見出し
     * @param strScreenName 画面名（Analyticsトラッキング）
     */
    public ConfirmDialog(Context context, int strHeadline, int strScreenName) {
        super(context);

        headline = context.getString(strHeadline);
        screenName = context.getString(strScreenName);
        // Turns on both screen tracking and the button click events in onClick.
        analyticsEnabled = true;
    }

    /**
     * タイトルを設定する
     *
     * @param title
     *            ダイアログに割り当てタイトルを設定する
     */
    public void setTitle(String title) {
        // Only stores the value. onCreate writes it into tv_title when it is non-blank, so setting
        // it after onCreate has run does not change the shown title.
        this.title = title;
    }

    /**
     * コンファーム処理のリスナをセット<br>
     *
     * @param listener 確認ダイアログのコールバックリスナ
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /* (非 Javadoc)
     * @see jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog#shouldTrackScreen()
     */
    @Override
    public boolean shouldTrackScreen() {
        return analyticsEnabled;
    }

    /* (非 Javadoc)
     * @see jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog#getScreenName()
     */
    @Override
    public String getScreenName() {
        // Falls back to the class's simple name when no screen name was given. For example, the
        // two-argument constructor leaves screenName null, so this returns "ConfirmDialog".
        return (TextUtil.isBlank(screenName) ? this.getClass().getSimpleName() : screenName);
    }

    /**
     * メッセージを設定する
     *
     * @param message
     *            ダイアログに表示メッセージを設定する
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_confirm_ok : // OKボタンを押下された場合
            if (analyticsEnabled) {
                AnalyticsTracker.sendEvent(this.getScreenName(),
                                           getContext().getString(R.string.analytics_event_click),
                                           getContext().getString(R.string.analytics_item_ok_btn));
            }

            // The listener runs before dismiss, while the dialog is still showing. With a null
            // listener, OK just closes the dialog.
            if (listener != null) {
                // 確認ダイアログコールバック通知
                listener.onConfirm();
            }

            // ダイアログを終了
            this.dismiss();

            break;
        // Cancel never reaches the listener, since ConfirmListener has no cancel callback.
        case R.id.tv_confirm_cancel : // キャンセルボタンを押下された場合

            if (analyticsEnabled) {
                AnalyticsTracker.sendEvent(this.getScreenName(),
                                           getContext().getString(R.string.analytics_event_click),
                                           getContext().getString(R.string.analytics_item_cancel_btn));
            }

            // ダイアログを終了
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
        this.setContentView(R.layout.confirm);

        // タイトル表示設定
        if (TextUtil.isNotBlank(this.title)) {

            // タイトルを設定する
            TextView tv_title = (TextView)this.findViewById(R.id.tv_title);
            tv_title.setText(this.title);
        }

        // ヘッドラインを設定する
        TextView tv_headline = (TextView)this.findViewById(R.id.tv_msgtitle);
        // The headline is always written, unlike the title and the message.
        tv_headline.setText(this.headline);

        //メッセージが設定されていない場合は、デタールメッセージ用のTextViewを非表示に設定
        if (TextUtil.isBlank(message)) {
            // スクロールビューを非表示に設定
            this.findViewById(R.id.scroll_content).setVisibility(View.GONE);
        } else { //メッセージが設定されている
            // スクロールビューを表示に設定
            this.findViewById(R.id.scroll_content).setVisibility(View.VISIBLE);

            // メッセージを設定する
            TextView tv_message = (TextView)this.findViewById(R.id.tv_msgdetail);
            // The scroll area is made VISIBLE here and GONE for a blank message, so it takes no
            // space when there is nothing to show.
            tv_message.setText(this.message);
        }

        // ＯＫボタンクリックリスナ
        View enter = findViewById(R.id.tv_confirm_ok);
        enter.setOnClickListener(this);

        // ＣＡＮＣＥＬボタンクリックリスナ
        View cancel = findViewById(R.id.tv_confirm_cancel);
        cancel.setOnClickListener(this);

        // "CANCEL"ボタン表示設定
        if (!showCancel) {
            ((LinearLayout)this.findViewById(R.id.linear_ok)).setGravity(Gravity.CENTER);
            ((LinearLayout)this.findViewById(R.id.linear_ok)).setPadding(0, 0, 0, 0);
            // With the cancel column hidden, the OK container is centred and its padding cleared,
            // so the single button sits in the middle.
            this.findViewById(R.id.linear_cancal).setVisibility(View.GONE);
        }
    }
}
