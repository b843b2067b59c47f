/*
 * Wraps android.util.Log. Only debug obeys the enabled switch, which starts true, while error and
 * info ignore it. error substitutes a fixed message for null text, and info and debug drop null
 * text.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import android.util.Log;

public final class LogUtil {
    private static boolean enabled = true;

    public final static void debug(String tag, String log) {
        if (enabled && log != null) {
            Log.d(tag, log);
        }
    }

    /** エラーログ */
    public final static void error(String tag, String log, Throwable e) {
        if (log != null) {
            Log.e(tag, log, e);
        } else {
            Log.e(tag, "エラーが発生しました。", e);
        }
    }

    /** INFOログ */
    public final static void info(String tag, String log) {
        if (log != null) {
            Log.i(tag, log);
        }
    }

    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }
}
