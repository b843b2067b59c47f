package jp.co.velmetia.android.lunalunakaigai.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView内部のアイテムの構造体
 */
final class TemperatureViewHolder {

    /**
     * 選択画像
     */
    ImageView checkBox;

    /**
     * メインテキスト
     */
    TextView dateText;

    /**
     * 中のテキスト
     */
    TextView valueText;

    /**
     * 右側のテキスト
     */
    TextView unitText;

    /**
     * デフォルトコンストラクタ
     */
    TemperatureViewHolder() {}

}
