// Stand-in for the ad SDK's interstitial loader (no registry serves the SDK).
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

import java.util.Collections;
import java.util.List;

public class MMAdInterstitial {

    public MMAdInterstitial(Context context, String adId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final InsertAdListener listener) {
        StandInAds.answer(() -> listener.onInsertAdLoaded(Collections.singletonList(new MMInterstitialAd(config))),
                listener::onInsertAdLoadError);
    }

    public interface InsertAdListener {
        void onInsertAdLoadError(MMAdError error);

        void onInsertAdLoaded(List<MMInterstitialAd> ads);
    }
}
