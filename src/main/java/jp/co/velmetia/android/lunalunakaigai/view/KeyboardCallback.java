package jp.co.velmetia.android.lunalunakaigai.view;

import android.widget.TextView;

/**
 * {@link NumericKeyboard}のコールバックインターフェイス
 *
 */
public interface KeyboardCallback {

    /**
     * {@link NumericKeyboard}が閉じられるときに呼び出される
     *
     * @param target キーボードの呼び出し先のビュー
     */
    void onDismissed(TextView target);

    /**
     * {@link NumericKeyboard}が開かれたときに呼び出される
     *
     * @param target キーボードの呼び出し先のビュー
     */
    void onShown(TextView target);

    /**
     * {@link NumericKeyboard}を通じて入力される文字を整形する
     *
     * @param text 入力された文字
     * @param target キーボードの呼び出し先のビュー
     * @return 入力後の文字
     */
    String formatInput(String text, TextView target);

    /**
     * {@link NumericKeyboard}を通じて決定された値をvalidateする
     *
     * @param text キーボードで決定された値
     * @param target キーボードの呼び出し先のビュー
     * @return OKでtrue
     */
    boolean validate(String text, TextView target);
}
