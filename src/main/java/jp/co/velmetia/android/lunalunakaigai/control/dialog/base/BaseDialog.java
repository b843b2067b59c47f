/*
 * Base class for the app's dialogs: applies R.style.dialog, turns off cancel on outside touch,
 * ignores the search key, and sends a screen view on every start. Two hooks control tracking:
 * shouldTrackScreen, which ChoiceDialog and EditConfirmDialog override to return false, and
 * getScreenName, which UnitSettingDialog and VersionUpgradeDialog override with resource names.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;

/**
 * アプリ内ダイアログの基底クラス.
 */
public class BaseDialog extends Dialog {

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     */
    public BaseDialog(final Context context) {
        // Every subclass gets this theme, because this is the only constructor.
        super(context, R.style.dialog);
    }

    /**
     * 表示時にスクリーン名をトラッキングするかを返します.
     *
     * @return トラッキングする場合 true
     */
    public boolean shouldTrackScreen() {
        // Tracking is on by default; subclasses return false to opt out.
        return true;
    }

    /**
     * スクリーン名を取得します。既定ではクラス名を返します。
     * 
     * @return スクリーン名
     */
    public String getScreenName() {
        // When not overridden, the screen name is the runtime subclass's simple name, such as
        // "ChoiceDialog".
        return this.getClass().getSimpleName();
    }

    /**
     * Initializes the dialog.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only outside touches are disabled; the back key still cancels unless a subclass
        // overrides onBackPressed.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // 検索キーは無視する
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Returning true consumes the search key so it has no effect.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Tracking: Screen
        if (shouldTrackScreen()) {
            // Sent in onStart, so each show is tracked, not only the first creation; subclasses
            // that override onStart must call super to keep this.
            AnalyticsTracker.sendScreenView(getScreenName());
        }
    }
}
