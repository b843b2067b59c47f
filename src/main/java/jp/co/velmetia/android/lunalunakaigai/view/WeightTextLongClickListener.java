package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.control.model.WeightRecord;
import jp.co.velmetia.android.lunalunakaigai.util.AppConstants;

/**
 * 一覧の体重ロングクリックリスナー
 */
final class WeightTextLongClickListener implements View.OnLongClickListener {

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
    WeightTextLongClickListener(WeightListAdapter owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    /**
     * ロングタッチ
     * 
     * @param view
     *        ロングタッチされた要素
     * @return ロングクリックのイベントを処理したかどうか。{@code true}の場合、イベントは消費されます。
     */
    @Override
    public final boolean onLongClick(View view) {

        // ロングクリック時にバイブレーションを実行する
        Vibrator vibrator = (Vibrator) owner.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern is AppConstants.LONG_PRESS_VIBRATION_PATTERN. A repeat index of -1 plays it
        // once.
        vibrator.vibrate(AppConstants.LONG_PRESS_VIBRATION_PATTERN, -1);

        // 体重用ダイアログ表示
        WeightRecord selected = owner.items.get(position);
        // selectedItem must be set before showDialog, so the dialog built in onCreateDialog can
        // read it through getSelectedItem.
        owner.selectedItem = selected;
        int id = 2;
        // Removing the cached dialog forces onCreateDialog to build it again with the newly
        // selected record.
        owner.activity.removeDialog(id);
        owner.activity.showDialog(id);

        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
