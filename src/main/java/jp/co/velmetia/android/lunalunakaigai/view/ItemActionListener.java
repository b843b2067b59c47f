package jp.co.velmetia.android.lunalunakaigai.view;

import android.widget.TextView;

/**
 * 一覧ボックス用リスナインターフェース
 */
public interface ItemActionListener {

    /**
     * 一覧アイテム選択時の処理を実装します
     * @param item タッチされたビュー
     * @param position 一覧中の配置場所
     */
    void onItemClick(TextView item, int position);

    /**
     * 一覧アイテムタッチ時の処理を実装します
     * @param item タッチされたビュー
     * @param position 一覧中の配置場所
     */
    void onItemTouch(TextView item, int position);

    /**
     * 一覧アイテム長押し時の処理を実装します
     * @param position 一覧中の配置場所
     */
    void onItemLongPress(int position);

}
