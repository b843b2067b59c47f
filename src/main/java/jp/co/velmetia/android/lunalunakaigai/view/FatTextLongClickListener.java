/*
 * Long-press handler for a row's body-fat value. It vibrates, records the row's WeightRecord as
 * the adapter's selectedItem, and rebuilds and shows the activity's managed dialog with id 3. The
 * row index is fixed when WeightListAdapter binds the row.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.control.model.WeightRecord;
import jp.co.velmetia.android.lunalunakaigai.util.AppConstants;

/**
 * 一覧の体脂肪率ロングクリックリスナー
 */
final class FatTextLongClickListener implements View.OnLongClickListener {

    /** アダプタ */
    final WeightListAdapter owner;

    /** 行位置 */
    private final int position;

    /**
     * コンストラクタ
     * 
     * @param owner
     *        アダプタ
     * @param position
     *        タップされた行位置
     */
    FatTextLongClickListener(WeightListAdapter owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
     */
    @Override
    public final boolean onLongClick(View view) {

        // ロングクリック時にバイブレーションを実行する
        Vibrator vibrator = (Vibrator) owner.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Plays LONG_PRESS_VIBRATION_PATTERN once, because the repeat index is -1.
        vibrator.vibrate(AppConstants.LONG_PRESS_VIBRATION_PATTERN, -1);

        WeightRecord selected = owner.items.get(position);
        // This is set before showDialog runs, so the record is already in place when the dialog is
        // built.
        owner.selectedItem = selected;
        int id = 3;
        owner.activity.removeDialog(id); // ダイアログを一旦破棄してonCreateDialog()から再作成させる

        owner.activity.showDialog(id);

        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
