// Stand-in for the ad SDK's DSP request action (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

public class DspInfoAction {
    public static class Builder extends ActionBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }
    }
}
