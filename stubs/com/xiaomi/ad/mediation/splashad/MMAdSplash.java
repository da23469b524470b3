// Stand-in for the ad SDK's splash ad (no registry serves the SDK): a load shows the splash in
// the request's container; a click, or three seconds with none, dismisses it.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMAdSplash {
    public static final long SHOW_MILLIS = 3000;

    public MMAdSplash(Context context, String adId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StandInAds.answer(() -> {
            final View view = StandInAds.show(config.activity, config.container, "Splash ad",
                    Color.rgb(60, 60, 60), listener::onAdDismissed);
            listener.onAdShow();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (view.getParent() != null) {
                    view.performClick();
                }
            }, SHOW_MILLIS);
        }, listener::onError);
    }

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
