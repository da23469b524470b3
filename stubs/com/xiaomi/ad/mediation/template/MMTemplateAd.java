// Stand-in for the ad SDK's template ad (no registry serves the SDK): shown and rendered in the
// request's container; a click dismisses it.
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMTemplateAd {
    private final MMAdConfig mConfig;
    private View mView;

    MMTemplateAd(MMAdConfig config) {
        mConfig = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        MMAdError error = StandInAds.error();
        if (error != null) {
            listener.onError(error);
            return;
        }
        StandInAds.remove(mView);
        mView = StandInAds.show(mConfig.activity, mConfig.container, "Template ad", Color.rgb(0, 120, 110),
                listener::onAdDismissed);
        listener.onAdShow();
        listener.onAdLoaded();
    }

    public void destroy() {
        StandInAds.remove(mView);
    }

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }
}
