/*
 * Swaps the delete key's image between its pressed and released backgrounds as a touch goes down
 * and up, leaving the deletion itself to the keyboard's click handler.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.MotionEvent;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.R;

/**
 * キーボードのdelキー用のタッチリスナ
 *
 */
final class DeleteKeyTouchListener implements View.OnTouchListener {
    /* 親クラス */
    final NumericKeyboard owner;

    DeleteKeyTouchListener(final NumericKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.keyboardView.findViewById(R.id.keydelimage)
                    .setBackgroundResource(R.drawable.input_number_del_on);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.keyboardView.findViewById(R.id.keydelimage)
                    .setBackgroundResource(R.drawable.input_number_del_off);
        }
        // Returning false leaves the event unconsumed, so the delete button still gets its click
        // and NumericKeyboard.onClick removes text.
        return false;
    }
}
