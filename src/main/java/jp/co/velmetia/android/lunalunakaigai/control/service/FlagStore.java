/*
 * Thin wrapper that asks the detail repository, built from the context alone with no database
 * handle, whether a numeric flag exists and for the Detail stored under a stage id.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;

import jp.co.velmetia.android.lunalunakaigai.data.model.Detail;

public final class FlagStore extends BaseStore {
    public FlagStore(Context context) {
        super(context);
    }

    /**
     * 指定したフラグの判定.
     *
     * @param flag フラグ
     * @return 判定結果
     */
    public final boolean hasFlag(int flag) {
        return BaseStore.getDetailRepository(this.context).exists(flag);
    }

    /**
     * 指定ステージのタイアップ広告 (null when none is active).
     */
    public final Detail getTextAd(int stage) {
        return BaseStore.getDetailRepository(this.context).findById(stage);
    }
}
