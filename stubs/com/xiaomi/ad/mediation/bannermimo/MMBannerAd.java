// Stand-in for the ad SDK's banner (no registry serves the SDK): shown in the request's
// container; a click dismisses it.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMBannerAd {
    private final MMAdConfig mConfig;
    private View mView;

    MMBannerAd(MMAdConfig config) {
        mConfig = config;
    }

    public void show(AdBannerActionListener listener) {
        MMAdError error = StandInAds.error();
        if (error != null) {
            listener.onAdRenderFail(error.errorCode, error.errorMessage);
            return;
        }
        StandInAds.remove(mView);
        mView = StandInAds.show(mConfig.activity, mConfig.container, "Banner", Color.rgb(30, 80, 170),
                listener::onAdDismissed);
        listener.onAdShow();
    }

    public void destroy() {
        StandInAds.remove(mView);
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdRenderFail(int code, String msg);

        void onAdDismissed();

        void onAdClicked();
    }
}
