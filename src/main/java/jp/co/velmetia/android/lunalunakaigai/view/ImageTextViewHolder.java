package jp.co.velmetia.android.lunalunakaigai.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 一覧アイテムを格納する構造体
 */
final class ImageTextViewHolder {

    /**
     * 上段
     */
    TextView primaryText;

    /**
     * 中段
     */
    TextView secondaryText;

    /**
     * 下段
     */
    TextView tertiaryText;

    /**
     * イメージ
     */
    ImageView imageView;

    /**
     * デフォルトコンストラクタ
     */
    ImageTextViewHolder() {}

}
