/*
 * Upgrade notice that cannot be dismissed with the back key, and the base class turns off
 * outside-touch cancel. Its one button opens the store link from a string resource with
 * ACTION_VIEW, then dismisses the dialog.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.base.BaseDialog;

public final class VersionUpgradeDialog extends BaseDialog implements View.OnClickListener {
    /** 閉じるボタン. */
    private Button closeButton;

    /**
     * Style and outside-touch behaviour come from BaseDialog.
     */
    public VersionUpgradeDialog(final Context context) {
        super(context);
    }

    /**
     * スクリーン名を取得します.<br>
     * @return スクリーン名
     */
    @Override
    public String getScreenName() {
        // アナリティクス対応の為
        return getContext().getString(R.string.analytics_type_version_up_dialog);
    }

    /** backキー処理です. */
    @Override
    public void onBackPressed() {
        // NOP
    }

    /** クリック時の処理です. */
    @Override
    public void onClick(final View view) {
        // onClick does not check which view was tapped; closeButton is the only view registered,
        // so its tap always opens the link before closing.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getContext().getString(R.string.str_googleplay_lnln_download)));
        // The link opens through whatever app handles ACTION_VIEW for that URI.
        getContext().startActivity(intent);
        dismiss();
    }

    /** ダイアログのコンテンツを表示します */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_upgrade_dialog);
        this.closeButton = (Button) findViewById(R.id.bt_version_close);
        this.closeButton.setOnClickListener(this);
    }
}
