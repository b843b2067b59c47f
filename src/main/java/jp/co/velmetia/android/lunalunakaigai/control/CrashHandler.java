/*
 * Singleton uncaught-exception handler. On first getInstance it captures the previous default
 * handler. After install it forwards every uncaught exception to that handler unchanged.
 */
package jp.co.velmetia.android.lunalunakaigai.control;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance = null;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
            // Captured only once, so a getInstance call after install does not capture this
            // handler itself.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        return instance;
    }

    public final void install() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable ex) {
        defaultHandler.uncaughtException(thread, ex);
    }
}
