/*
 * An EditText that cannot be edited by the user. It sets input type TYPE_NULL in all three
 * constructors, ignores key events and builds no context menu. Its text can therefore only change
 * through code.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * システムキーボードとキー入力を無効にしたEditText
 */
public class NumKeyboardText extends EditText {

    /**
     * コンストラクタ.
     *
     * @param context アプリケーションコンテキスト
     */
    public NumKeyboardText(Context context) {
        super(context);
        // TYPE_NULL is set in every constructor so that the soft keyboard does not open for this
        // field, whichever constructor inflation uses.
        setInputType(InputType.TYPE_NULL);
    }

    /**
     * コンストラクタ.
     *
     * @param context アプリケーションコンテキスト
     * @param attrs 属性
     */
    public NumKeyboardText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
    }

    /**
     * コンストラクタ.
     *
     * @param context アプリケーションコンテキスト
     * @param attrs 属性
     * @param defStyle スタイル指定
     */
    public NumKeyboardText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInputType(InputType.TYPE_NULL);
    }

    /**
     * Returning false without calling super means the view never acts on the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // キーボード無効化
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // キーボード無効化
        return false;
    }

    /**
     * Not calling super leaves the menu empty, so no copy or paste entries appear.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        // コンテキストメニュー無効化
    }

}
