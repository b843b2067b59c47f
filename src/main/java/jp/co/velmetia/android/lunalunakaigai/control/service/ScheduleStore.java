/*
 * Context-bound store that adds nothing to what BaseStore provides.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;

public final class ScheduleStore extends BaseStore {
    public ScheduleStore(Context context) {
        super(context);
    }
}
