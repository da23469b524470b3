/*
 * Offers an Executor that hands every task to the main looper.
 */
package com.xiaomi.ad.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ThreadUtils {
    /**
     * Runs each task on the main thread.
     */
    public static final Executor MAIN_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posts even when called on the main thread, so a task never runs inline.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };
}
