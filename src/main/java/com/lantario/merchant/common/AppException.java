/*
 * Handles uncaught exceptions by logging the throwable with the thread name, then passing it to
 * the handler that was the default when this one was built. getAppExceptionHandler returns an
 * already-installed instance instead of wrapping it again, so handlers are not nested inside each
 * other. The returned handler still has to be installed through
 * Thread.setDefaultUncaughtExceptionHandler.
 */
package com.lantario.merchant.common;

import android.util.Log;

/**
 * 全局未捕获异常处理：记录日志后交给原来的默认处理器
 */
public class AppException implements Thread.UncaughtExceptionHandler {

    /**
     * Null when no default handler existed; in that case the exception is only logged.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppException(Thread.UncaughtExceptionHandler defaultHandler) {
        mDefaultHandler = defaultHandler;
    }

    public static AppException getAppExceptionHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof AppException) {
            return (AppException) current;
        }
        return new AppException(current);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("AppException", "uncaught exception in thread " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
