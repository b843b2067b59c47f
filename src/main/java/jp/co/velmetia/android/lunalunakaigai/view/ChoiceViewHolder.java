package jp.co.velmetia.android.lunalunakaigai.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView内部のアイテムの構造体
 */
final class ChoiceViewHolder {

    /**
     * 選択画像
     */
    ImageView radioImage;

    /**
     * メインテキスト
     */
    TextView labelText;

    /**
     * デフォルトコンストラクタ
     */
    ChoiceViewHolder() {}

}
