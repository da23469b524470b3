// Stand-in for the ad SDK's rewarded video (no registry serves the SDK): shown over the activity,
// it reports the video complete and the reward at once, and a click closes it.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMRewardVideoAd {
    /** Seconds between show and close. */
    public long mAdShowTime;
    private RewardVideoAdInteractionListener mListener;
    private View mView;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        MMAdError error = StandInAds.error();
        if (error != null) {
            mListener.onAdError(this, error);
            return;
        }
        final long shownAt = SystemClock.uptimeMillis();
        StandInAds.remove(mView);
        mView = StandInAds.show(activity, null, "Rewarded video", Color.rgb(110, 40, 150), () -> {
            mAdShowTime = (SystemClock.uptimeMillis() - shownAt) / 1000;
            mListener.onAdClosed(this);
        });
        mListener.onAdShown(this);
        mListener.onAdVideoComplete(this);
        mListener.onAdReward(this, new MMAdReward());
    }

    public void destroy() {
        StandInAds.remove(mView);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
