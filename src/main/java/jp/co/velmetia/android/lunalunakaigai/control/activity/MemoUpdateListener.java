package jp.co.velmetia.android.lunalunakaigai.control.activity;

import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmListener;

/**
 * Forwards a dialog confirmation to the memo activity's openKeyboard.
 */
final class MemoUpdateListener implements ConfirmListener {
    final MemoActivity activity;

    MemoUpdateListener(MemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(){

        activity.openKeyboard();
    }
}
