/*
 * Shows a numeric keypad in a popup at the bottom of the anchor's window and edits a copy of a
 * text view's contents there. The constructor builds the popup and wires key clicks to onClick,
 * the delete key's touch to DeleteKeyTouchListener, outside touches to
 * KeyboardOutsideTouchListener and dismissal to KeyboardDismissListener. show sets target and must
 * run before the keys are used, since onClick hands target to the callback. The callback reshapes
 * each typed string, validates the value on OK and is told when the keypad shows and closes. The
 * keypad itself never writes back to target.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * 入力支援キーボード
 *
 */
public final class NumericKeyboard implements View.OnClickListener {

    /** 親ビュー */
    private final View anchor;

    /** 親コンテキスト */
    private final Context context;

    /**
     * ポップアップ
     */
    public final PopupWindow popup;

    /** 現在入力中のテキストビュー */
    TextView target;

    /** キーボードが閉じたときなどに通知を受けるクラス */
    public KeyboardCallback listener;

    /** キーボードの入力ボタン等を持つView */
    ViewGroup keyboardView;

    /**
     * コンストラクタ
     *
     * @param anchor
     *            親ビュー
     */
    public NumericKeyboard(final View anchor) {

        this.anchor = anchor;
        this.context = anchor.getContext();

        popup = new PopupWindow(context);
        popup.setTouchInterceptor(new KeyboardOutsideTouchListener(this));
        popup.setOnDismissListener(new KeyboardDismissListener(this));

        final LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.keyboardView = (ViewGroup) inflater.inflate(R.layout.numkeyboard, null);
        this.keyboardView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable and outside-touchable lets it receive ACTION_OUTSIDE events,
        // which the interceptor turns into a dismissal.
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(this.keyboardView);

        // All these keys share onClick. Every id that onClick does not handle by name falls to its
        // default branch, which treats the view as a Button and inserts its label.
        final View[] btnItems = {
                keyboardView.findViewById(R.id.key0),
                keyboardView.findViewById(R.id.key1),
                keyboardView.findViewById(R.id.key2),
                keyboardView.findViewById(R.id.key3),
                keyboardView.findViewById(R.id.key4),
                keyboardView.findViewById(R.id.key5),
                keyboardView.findViewById(R.id.key6),
                keyboardView.findViewById(R.id.key7),
                keyboardView.findViewById(R.id.key8),
                keyboardView.findViewById(R.id.key9),
                keyboardView.findViewById(R.id.keydot),
                keyboardView.findViewById(R.id.keydel),
                keyboardView.findViewById(R.id.keyok),
                keyboardView.findViewById(R.id.keycancel)
            };

        for (final View btnItem : btnItems) {
            btnItem.setOnClickListener(this);
        }

        keyboardView.findViewById(R.id.keydel).setOnTouchListener(new DeleteKeyTouchListener(this));

    }

    /**
     * ポップアップを返す
     *
     * @return ポップアップ
     */
    public final PopupWindow getPopupWindow() {
        return popup;
    }

    /**
     * 入力支援キーボードを画面下部に表示する
     *
     * @param target 現在入力中のテキストビュー
     */
    public final void show(final TextView target) {
        this.target = target;

        final EditText txtShow = (EditText) keyboardView.findViewById(R.id.txt_show);

        // The field starts with a copy of the target's text, fully selected, so the first key
        // typed replaces it.
        txtShow.setText(this.target.getText().toString());
        txtShow.setInputType(InputType.TYPE_NULL);
        txtShow.selectAll();

        popup.setAnimationStyle(R.style.popup_animation);
        popup.update();
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        if (listener != null) {
            listener.onShown(this.target);
        }
    }

    /**
     * 入力支援キーボードが閉じたときなどに通知を受けるクラスを設定する
     *
     * @param listener リスナ
     */
    public final void setListener(final KeyboardCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        final EditText txtShow = (EditText) keyboardView.findViewById(R.id.txt_show);

        // The selection bounds drive both delete and insert: equal bounds mean a caret, and
        // unequal bounds mean a range that gets replaced.
        final int start = txtShow.getSelectionStart();
        final int end = txtShow.getSelectionEnd();
        final boolean rangeSelected = (start != end);

        String text = null;

        switch (v.getId()) {
            case R.id.keydel:
                if (rangeSelected) {
                    txtShow.getText().delete(start, end);
                } else if (start > 0) {
                    // With a caret, the one character before it is removed. At position zero
                    // nothing happens.
                    txtShow.getText().delete(start - 1, start);
                }
                break;
            case R.id.keyok:
                if (listener != null) {
                    // OK closes the popup only when the callback accepts the text. A rejection
                    // reselects everything, so the next key overwrites it. With no callback, OK
                    // does nothing.
                    if (listener.validate(txtShow.getText().toString(), target)) {
                        popup.dismiss();
                    } else {
                        txtShow.selectAll();
                    }
                }
                break;
            case R.id.keycancel:
                popup.dismiss();
                break;
            default:
                final Button btnItem = (Button) v;
                final String txtshowtxt = txtShow.getText().toString();
                // Example: for "12" with the caret at 1 and key "5", the result is "152". For "12"
                // fully selected (0 to 2), the result is "5".
                text = txtshowtxt.substring(0, start) + btnItem.getText()
                        + txtshowtxt.substring(rangeSelected ? end : start);
                if (listener != null) {
                    text = listener.formatInput(text, target);
                    // A null from formatInput rejects the key press and leaves the field
                    // unchanged.
                    if (text == null) {
                        break;
                    }
                }

                txtShow.setText(text);
                // The caret goes one past the insert point. It goes two past when the caret was at
                // the end of the text and the result is exactly two longer than the insert point.
                // Example: "12" with the caret at 2, key "3" formatted to "12.3" puts the caret at
                // 4.
                txtShow.setSelection(
                        ((txtshowtxt.length() == start && text.length() == start + 2) ? start + 1
                                : start) + 1);
        }
    }
}
