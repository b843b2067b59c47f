/*
 * Closes the keyboard popup when a touch lands outside it and consumes that event. Every other
 * touch is passed on to the popup as usual.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardOutsideTouchListener implements View.OnTouchListener {
    /* 親クラス */
    final NumericKeyboard owner;

    KeyboardOutsideTouchListener(final NumericKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            owner.popup.dismiss();
            return true;
        }
        return false;
    }
}
