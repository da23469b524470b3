// Stand-in for the ad SDK's interstitial (no registry serves the SDK): shown over the request's
// activity; a click dismisses it.
package com.xiaomi.ad.mediation.interstitialad;

import android.graphics.Color;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMInterstitialAd {
    private final MMAdConfig mConfig;
    private View mView;

    MMInterstitialAd(MMAdConfig config) {
        mConfig = config;
    }

    public void show(AdInsertActionListener listener) {
        MMAdError error = StandInAds.error();
        if (error != null) {
            listener.onAdRenderFail(error.errorCode, error.errorMessage);
            return;
        }
        StandInAds.remove(mView);
        mView = StandInAds.show(mConfig.activity, null, "Interstitial", Color.rgb(170, 90, 0),
                listener::onAdDismissed);
        listener.onAdShow();
    }

    public void onDestroy() {
        StandInAds.remove(mView);
    }

    public interface AdInsertActionListener {
        void onAdShow();

        void onAdRenderFail(int code, String msg);

        void onAdDismissed();

        void onAdClicked();
    }
}
