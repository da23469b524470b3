// Stand-in for the ad SDK's full-screen interstitial (no registry serves the SDK): shown over the
// activity; a click closes it.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener mListener;
    private View mView;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        MMAdError error = StandInAds.error();
        if (error != null) {
            mListener.onAdRenderFail(this, error.errorCode, error.errorMessage);
            return;
        }
        StandInAds.remove(mView);
        mView = StandInAds.show(activity, null, "Full-screen ad", Color.rgb(160, 30, 40),
                () -> mListener.onAdClosed(this));
        mListener.onAdShown(this);
    }

    public void onDestroy() {
        StandInAds.remove(mView);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }
}
