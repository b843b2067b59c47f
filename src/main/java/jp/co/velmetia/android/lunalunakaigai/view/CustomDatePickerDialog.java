/*
 * Wraps DatePickerDialog and rewires its buttons and title. From Jelly Bean up, the chosen date
 * reaches the caller only through a positive button backed by DatePickerSetListener. Every
 * negative button is replaced with DatePickerCancelListener, which calls markShowing. A title
 * passed to the constructor is pinned, so later setTitle calls cannot change it. Back presses also
 * run markShowing, and Search presses are swallowed.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * カスタムデートピッカーダイアログ
 */
public final class CustomDatePickerDialog extends DatePickerDialog implements DialogInterface.OnClickListener {

    /** 旧モードかどうか */
    private static final boolean legacyMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;

    /** 固定のタイトル */
    private CharSequence customTitle = null;

    public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth,
                                  CharSequence customTitle) {
        // Below Jelly Bean the listener goes to the base class as usual; otherwise the base class
        // gets null, so the date is delivered only by the positive button's click.
        super(context, legacyMode ? listener : null, year, monthOfYear, dayOfMonth);

        if (!legacyMode) {

            setButton(DatePickerDialog.BUTTON_POSITIVE,
                context.getText(R.string.str_date_time_set), new DatePickerSetListener(this, listener));

            // setButton below replaces this null listener with a DatePickerCancelListener.
            setButton(DatePickerDialog.BUTTON_NEGATIVE,
                context.getText(R.string.str_date_time_cancel), (OnClickListener) null);

        }
        // customTitle is still null while the base constructor runs, so any title set there passes
        // through setTitle unchanged; from here on every setTitle shows this value.
        if (customTitle != null) {
            this.customTitle = customTitle;
            setTitle(this.customTitle);
        }
    }

    /**
     * mShowingをtrueにする
     */
    public final void markShowing() {
        try {
            // Writes the private mShowing flag of Dialog by reflection; any failure, such as the
            // field being absent, is logged and ignored.
            Field showingField = Dialog.class.getDeclaredField("mShowing");
            showingField.setAccessible(true);
            // mShowingをtrueにする
            showingField.set(CustomDatePickerDialog.this, true);

        } catch (Exception e) {
            Log.e("CustomDatePickerDialog", e.getMessage(), e);
        }
    }

    /**
     * (非 Javadoc)
     *
     * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            markShowing();
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Search is consumed here and never reaches the base class.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ボタンの設定
     * キャンセルボタンには専用のリスナーを設定する
     *
     * @param whichButton       ボタンの種類
     * @param text              ボタンテキスト
     * @param onClickListener   ボタンのクリックリスナ
     */
    @Override
    public final void setButton(int whichButton, CharSequence text, OnClickListener onClickListener) {

        // Every negative button gets a new cancel listener, whatever listener the caller passed.
        onClickListener = (whichButton == BUTTON_NEGATIVE) ? new DatePickerCancelListener(this) : onClickListener;

        super.setButton(whichButton, text, onClickListener);

    }

    /**
     * 固定のタイトルがあればそれを表示する
     */
    @Override
    public final void setTitle(CharSequence title) {

        if (customTitle == null)
            super.setTitle(title);
        else
            super.setTitle(customTitle);

    }

}
