package jp.co.velmetia.android.lunalunakaigai.view;

/**
 * WebPageのコールバックメソッド
 */
public interface WebPageCallback {
    /** 読み込まれたURLに対し実行すべき処理があれば実行し、その旨を返す */
    boolean handleUrl(String url);
    /** ページ表示成功 */
    void onLoadFinished();
    /** ページ表示失敗 */
    void onLoadFailed();
    /** ページ読み込み開始時 */
    void onLoadStarted();
}
