/*
 * On a long press of a temperature value, vibrates once, stores the record at the bound position
 * as the adapter's selectedItem, and then recreates and shows the activity's managed dialog 2.
 */
package jp.co.velmetia.android.lunalunakaigai.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import jp.co.velmetia.android.lunalunakaigai.control.model.TemperatureRecord;
import jp.co.velmetia.android.lunalunakaigai.util.AppConstants;

/**
 * 体温一覧表示の長押しリスナ実装
 */
final class TemperatureLongClickListener implements View.OnLongClickListener {

    /**
     * 位置
     */
    private final int position;

    /**
     * 親インスタンス
     */
    final TemperatureAdapter adapter;

    /**
     * コンストラクタ
     * @param adapter 親アダプタ
     * @param position 位置
     */
    TemperatureLongClickListener(TemperatureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        // バイブ
        Vibrator vibrator = (Vibrator) this.adapter.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of -1 plays the pattern once without looping.
        vibrator.vibrate(AppConstants.LONG_PRESS_VIBRATION_PATTERN, -1);

        // 長押しされた要素を選択済みとする
        TemperatureRecord item = this.adapter.items.get(position);
        // Stored before the dialog is built, so the activity can read it through getSelectedItem.
        this.adapter.selectedItem = item;
        // Removing the managed dialog first makes showDialog build it again instead of reusing the
        // cached instance.
        this.adapter.activity.removeDialog(2);
        this.adapter.activity.showDialog(2);

        // Returning true consumes the press, so no click follows.
        return true;
    }

}
