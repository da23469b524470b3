// Stand-in for the analytics SDK's tracker (no registry serves it, and its service is not
// rebuilt): it logs each action it is given.
package com.xiaomi.analytics;

import android.util.Log;

public class Tracker {
    public static final String TAG = "Tracker";

    public void trackAction(Action action) {
        Log.i(TAG, action.toString());
    }
}
