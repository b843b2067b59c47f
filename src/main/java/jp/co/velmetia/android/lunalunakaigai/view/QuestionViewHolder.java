package jp.co.velmetia.android.lunalunakaigai.view;

import android.widget.TextView;

/**
 * ListView内部のアイテムの構造体
 */
final class QuestionViewHolder {
    /**
     * メインテキスト
     */
    TextView titleText;

    /**
     * デフォルトコンストラクタ
     */
    QuestionViewHolder() {}

}
