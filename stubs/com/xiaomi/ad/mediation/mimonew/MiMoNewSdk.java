// Stand-in for the ad SDK's entry point (no registry serves the SDK, and an ad service is not
// rebuilt): init succeeds on the main thread unless a test has set the failing switch.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    /** Set once init has succeeded; loads answer with an error before that. */
    public static boolean initialized;
    /** Only tests set this: every call of the stand-in then takes its error path. */
    public static boolean failing;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failing) {
                listener.onFailed(-2);
                return;
            }
            initialized = true;
            listener.onSuccess();
        });
    }
}
