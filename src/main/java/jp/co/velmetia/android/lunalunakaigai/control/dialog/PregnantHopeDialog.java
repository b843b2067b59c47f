/*
 * Dialog for choosing between contraception control and wanting pregnancy. The two choice buttons
 * only flip the pregnant flag and swap their on/off backgrounds, so exactly one shows the on
 * image, and nothing is stored until OK. OK saves the flag through SettingsController, tells
 * PregnantHopeListener, dismisses and shows a toast matching the choice. Cancel tells the listener
 * and then cancels. onStart reloads the stored choice on every show, so a selection that was never
 * confirmed is not kept.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;

/**
 * 妊娠願望設定ダイアログ<br>
 * カスタムダイアログ<br>
 * 端末のデフォールトのテーマに影響を受けないようにカスタムダイアログを使う。<br>
 *
 */
public final class PregnantHopeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 妊娠願望設定登録インジケータ
     */
    private boolean pregnant;

    /**
     * 避妊コントロールボタン
     */
    private Button contraceptionButton;

    /**
     * 妊娠願望ボタン
     */
    private Button pregnancyButton;

    /**
     * 妊娠設定ダイアログコールバック実装インタフェース
     */
    private PregnantHopeListener listener;

    /**
     * ダイアログ表示Actコンテキストリファレンス
     */
    private Context context;

    /**
     *  コンストラクター
     * @param context
     */
    public PregnantHopeDialog(Context context) {
        super(context);

        // Kept for the toasts in onClick, which are shown after the dialog is dismissed.
        this.context = context;
    }

    /**
     * 妊娠設定ダイアログコールバック実装インタフェースを設定する<br>
     *
     * @param listener 妊娠設定ダイアログコールバック実装インタフェース
     */
    public void setListener(PregnantHopeListener listener) {
        // Optional; OK and cancel both check for null.
        this.listener = listener;
    }

    /* (非 Javadoc)
     * @see jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog#getScreenName()
     */
    @Override
    public String getScreenName() {
        return this.getContext().getString(R.string.analytics_type_pregnant_hope_setting);
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // false means contraception control; the value stays local until OK.
        case R.id.btn_contraception:    // [避妊コントロール]ボタン押下
            // インジケータを「避妊コントロール」として設定する
            pregnant = false;
            // ボタン背景を[避妊コントロール]専用にする
            contraceptionButton.setBackgroundResource(R.drawable.pregnant_setting_on);
            // ボタン背景を[避妊コントロール]専用にする
            pregnancyButton.setBackgroundResource(R.drawable.pregnant_setting_off);
            break;
        case R.id.btn_pregnancy:        // [妊娠願望]ボタン押下
            // インジケータを「妊娠願望」として設定する
            pregnant = true;
            // ボタン背景を[妊娠願望]専用にする
            contraceptionButton.setBackgroundResource(R.drawable.pregnant_setting_off);
            // ボタン背景を[妊娠願望]専用にする
            pregnancyButton.setBackgroundResource(R.drawable.pregnant_setting_on);
            break;
        case R.id.tv_setting_ok:        // [OK]ボタン押下
            // 設定クラスでDBに登録
            new SettingsController(getContext()).setPregnantHopeType(pregnant);

            // The choice is written to settings before the listener runs, so the listener can read
            // the stored value.
            if (listener != null) {
                // コンファームリスナに妊娠設定インジケータを渡す
                listener.onPregnantSet(pregnant);
            }

            // The dialog is dismissed before the toast, and the toast uses the held context rather
            // than the dialog.
            this.dismiss();

            if (pregnant) {
                Toast.makeText(this.context, R.string.str_pregnant_hope_setting_status_pregnancy_msg, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this.context, R.string.str_pregnant_hope_setting_status_contraception_msg, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.tv_setting_cancel:    // [キャンセル]ボタン押下
            // Cancel notifies the listener before closing, and uses cancel() so an
            // OnCancelListener on the dialog also runs.
            if (listener != null) {
                // コンファームリスナにキャンセルボタン押下処理を引数無しで渡す
                listener.onCancel();
            }

            // ダイアログ表示を解除する
            this.cancel();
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
        this.setContentView(R.layout.pregnant_hope_setting_dialog);

        // [避妊コントロール]ボタン
        contraceptionButton = (Button)this.findViewById(R.id.btn_contraception);
        // 妊娠予定ボタン
        pregnancyButton = (Button)this.findViewById(R.id.btn_pregnancy);

        // ボタンにクリックリスナを設定する
        contraceptionButton.setOnClickListener(this);
        // Both choice buttons, OK and cancel all route to the same onClick, which switches on the
        // view id.
        pregnancyButton.setOnClickListener(this);

        // [OK]ボタン設定
        View okButton = this.findViewById(R.id.tv_setting_ok);
        okButton.setOnClickListener(this);
        // [Cancel]ボタン設定
        View cancelButton = this.findViewById(R.id.tv_setting_cancel);
        cancelButton.setOnClickListener(this);
    }

    /* (非 Javadoc)
     * @see android.app.Dialog#onStart()
     */
    @Override
    protected void onStart() {
        // 基底クラスのonStartを呼び出す
        super.onStart();

        // 設定DBから登録している妊娠願望設定値を取得
        SettingsController settingsController = new SettingsController(getContext());
        // Runs on every show, after onCreate has assigned the buttons. The stored value overwrites
        // any choice made during an earlier show.
        pregnant = settingsController.isPregnantHopeType();

        // The backgrounds are set to match the loaded flag, using the same pairs the choice
        // buttons use in onClick.
        if (pregnant) {
            // ボタン背景を[妊娠願望]専用にする
            contraceptionButton.setBackgroundResource(R.drawable.pregnant_setting_off);
            // ボタン背景を[妊娠願望]専用にする
            pregnancyButton.setBackgroundResource(R.drawable.pregnant_setting_on);
        } else {
            // ボタン背景を[避妊コントロール]専用にする
            contraceptionButton.setBackgroundResource(R.drawable.pregnant_setting_on);
            // ボタン背景を[避妊コントロール]専用にする
            pregnancyButton.setBackgroundResource(R.drawable.pregnant_setting_off);
        }
    }
}
