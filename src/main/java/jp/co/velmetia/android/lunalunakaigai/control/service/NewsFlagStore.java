/*
 * Keeps a news-loaded flag in shared preferences under one boolean key: markNewsLoaded sets it to
 * true and isNewsLoaded reads it. Nothing in this class resets it to false.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;

public final class NewsFlagStore extends BaseStore {
    public NewsFlagStore(Context context) {
        super(context);
    }

    /**
     * ニュースデータ読み込み済みフラグをセット
     */
    public final void markNewsLoaded() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        getPreferenceStore(editor, context).putBoolean("load_flag_luna_news", true);
        editor.commit();
    }

    /**
     * ニュースデータ読み込み済みフラグを取得
     *
     * @return 読み込み済みフラグ
     */
    public final boolean isNewsLoaded() {
        // Read with a null editor, so it only sees values already committed.
        return getPreferenceStore(null, context).getBoolean("load_flag_luna_news");
    }
}
