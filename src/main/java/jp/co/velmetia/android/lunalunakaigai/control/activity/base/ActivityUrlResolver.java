/*
 * Keeps a reference to the calling BaseActivity alongside the BaseStore state built from the
 * application context; openLink creates one per external link to rewrite that link's URL.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity.base;

import android.content.Context;

import jp.co.velmetia.android.lunalunakaigai.control.service.BaseStore;

/**
 * ブラウザ遷移用のURLを生成する {@link BaseStore} 実装。
 * 
 */
final class ActivityUrlResolver extends BaseStore {

    final BaseActivity activity;
    
    ActivityUrlResolver(BaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
