/*
 * Whenever the keyboard popup closes, by OK, cancel or an outside touch, tells the callback (if
 * one is set) which text view was being edited.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.widget.PopupWindow;

final class KeyboardDismissListener implements PopupWindow.OnDismissListener {
    /* 親クラス */
    final NumericKeyboard owner;

    KeyboardDismissListener(final NumericKeyboard owner) {
        this.owner = owner;
    }

	@Override
    public final void onDismiss() {
        if (owner.listener != null) {
            owner.listener.onDismissed(owner.target);
        }
    }
}
