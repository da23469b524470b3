// Stand-in for the ad SDK's DSP load action (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DspLoadAction {
    public static class DspAd {
        public boolean isSelected;

        @Override
        public String toString() {
            return "DspAd{selected=" + isSelected + "}";
        }
    }

    public static class Builder extends ActionBuilder<Builder> {
        private final List<DspAd> mDspAds = new ArrayList<>();

        public Builder(Context context) {
            super(context);
        }

        public Builder latency(long latency) {
            return put("latency", latency);
        }

        public Builder accountType(boolean testAccount) {
            return put("accountType", testAccount);
        }

        public Builder adsCount(int count) {
            return put("adsCount", count);
        }

        public Builder dspAd(DspAd ad) {
            mDspAds.add(ad);
            return put("dspAds", mDspAds);
        }

        public Builder errorCode(String errorCode) {
            return put("errorCode", errorCode);
        }

        public Builder errorMessage(String errorMessage) {
            return put("errorMessage", errorMessage);
        }
    }
}
