package com.xiaomi.ad.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class e {
    /**
     * Runs each task on the main thread.
     */
    public static final Executor h = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };
}
