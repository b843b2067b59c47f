package jp.co.velmetia.android.lunalunakaigai.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 一覧の要素用ViewHolder
 */
final class ItemViewHolder {

    /** 削除用チェック */
    ImageView deleteCheck;
    /** 測定日付データ */
    TextView dateText;
    /** 体重 */
    TextView weightText;
    /** 単位 */
    TextView unitText;
    /** 体脂肪率 */
    TextView fatText;
}
