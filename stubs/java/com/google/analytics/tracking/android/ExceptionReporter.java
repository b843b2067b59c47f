// Stand-in for Google Analytics v3's ExceptionReporter: sends an exception hit, then hands on to the previous handler.
package com.google.analytics.tracking.android;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler next;

    public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager, Thread.UncaughtExceptionHandler next,
            Context context) {
        this.tracker = tracker;
        this.next = next;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (tracker != null) {
            tracker.send(new MapBuilder().set("&t", "exception").set("&exd", String.valueOf(throwable)).build());
        }
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}
