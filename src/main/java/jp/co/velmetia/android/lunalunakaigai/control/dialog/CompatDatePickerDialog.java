/*
 * Date picker dialog that takes over its own buttons and title. On API 16 and later, the date
 * callback is kept from the platform dialog and is instead fired by a DatePickerButtonListener on
 * the positive button. Any negative button set through the three-argument setButton is rerouted to
 * a CancelButtonListener. A title given at construction is held and reapplied on every
 * setTitle(CharSequence) call. Cancelling by that button or by the back key first forces Dialog's
 * private mShowing flag to true through reflection.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.LogUtil;

/**
 * ボタンとタイトルを独自に制御する日付選択ダイアログ
 *
 */
public final class CompatDatePickerDialog extends DatePickerDialog implements DialogInterface.OnClickListener {

    // API 16未満の端末かどうか
    private static final boolean legacyDevice = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;

    private CharSequence pendingTitle = null;

    /**
     * @param context アプリコンテキスト
     * @param callBack 日付設定リスナ
     * @param year 年
     * @param monthOfYear 月
     * @param dayOfMonth 日
     * @param title タイトル
     */
    @SuppressLint("NewApi")
    public CompatDatePickerDialog(Context context, OnDateSetListener callBack,
                                  int year, int monthOfYear, int dayOfMonth,
                                  CharSequence title) {
        // Below API 16 the platform dialog gets the callback and keeps its own buttons. From API
        // 16, passing null stops the platform from calling back, so the positive-button listener
        // is the only path to the caller.
        super(context, legacyDevice ? callBack : null, year, monthOfYear, dayOfMonth);
        if (!legacyDevice) {
            this.setButton(BUTTON_POSITIVE, context.getText(R.string.str_date_time_set),
                           new DatePickerButtonListener(this, callBack));
            // The null listener here is swapped by the setButton override below, so this button
            // ends up with a CancelButtonListener.
            this.setButton(BUTTON_NEGATIVE, context.getText(R.string.str_date_time_cancel),
                           (OnClickListener)null);
        }

        // タイトルを保持して設定する
        if (title != null) {
            pendingTitle = title;
            super.setTitle(pendingTitle);
        }
    }

    /**
     * @param isShowing showing状態
     */
    public void setShowing(boolean isShowing) {
        // Reflection failures, such as a missing field or denied access, are logged and swallowed,
        // and the flag is left unchanged.
        try {
            final Field showing = Dialog.class.getDeclaredField("mShowing");
            showing.setAccessible(true);
            showing.set(this, isShowing);
        } catch (Exception e) {
            LogUtil.error("CustomDatePickerDialog", e.getMessage(), e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ダイアログ領域外をタッチしても、ダイアログは消さないにする。
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;

        // 戻るボタン
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setShowing(true);
            ret = super.onKeyDown(keyCode, event);

        // 検索ボタン
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // The search key is consumed and never passed to the superclass.
            ret = true;

        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * ボタンクリックリスナをセットする
     */
    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        OnClickListener afterListener = listener;
        if (whichButton == BUTTON_NEGATIVE) {
            // Any listener passed for the negative button, null included, is discarded.
            afterListener = new CancelButtonListener(this);
        }

        super.setButton(whichButton, text, afterListener);
    }

    /**
     * 保持したタイトルがある場合はそれを優先して設定する
     */
    @Override
    public void setTitle(CharSequence title) {
        if (pendingTitle == null) {
            super.setTitle(title);
        } else {
            super.setTitle(pendingTitle);
        }
    }
}
