// Stand-in for the ad SDK's interaction action (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

public class InteractionAction {
    public static class Builder extends ActionBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public Builder isBid(int bid) {
            return put("isBid", bid);
        }

        public Builder isTestAccount(boolean testAccount) {
            return put("isTestAccount", testAccount);
        }

        public Builder packageName(String packageName) {
            return put("packageName", packageName);
        }
    }
}
