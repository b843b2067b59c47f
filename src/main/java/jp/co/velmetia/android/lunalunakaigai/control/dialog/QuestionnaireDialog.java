/*
 * Two-button prompt asking whether to answer an app-rating questionnaire, with screen tracking
 * turned off. Answer hands control to QuestionnaireListener.onAnswer, and skip closes the dialog.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;

/**
 * アプリ評価のアンケート確認ダイアログ
 *
 * [回答するボタン]
 * [やめておくボタン]
 *
 */
public final class QuestionnaireDialog extends BaseDialog implements View.OnClickListener {

    /**
     * リスナー
     */
    private QuestionnaireListener listener;

    /**
     * コンストフラクタ
     *
     * @param context アプリコンテキスト
     */
    public QuestionnaireDialog(Context context) {
        // The listener starts null; set it with setListener before the answer button is pressed.
        super(context);
    }

    /**
     * リスナーを設定する<br>
     *
     * @param listener リスナー
     */
    public void setListener(QuestionnaireListener listener) {
        this.listener = listener;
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
        case R.id.tv_question_answer :
            // With a listener set, answering does not dismiss here, so onAnswer has to close the
            // dialog if it should close. Without a listener, the dialog just closes.
            if (listener != null) {
                // リスナーコールバック処理実行
                listener.onAnswer();

            } else {
                // ダイアログを閉じる
                dismiss();
            }
            break;
        // Skip always dismisses and never calls the listener, which has no skip callback.
        case R.id.tv_question_skip :
            // ダイアログを閉じる
            dismiss();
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
        this.setContentView(R.layout.questionnaire_confirm_dialog);

        // Enterボタン
        View enter = findViewById(R.id.tv_question_answer);
        enter.setOnClickListener(this);

        // Cancelボタン
        View cancel = findViewById(R.id.tv_question_skip);
        // Both buttons share this dialog as their click handler.
        cancel.setOnClickListener(this);
    }
}
