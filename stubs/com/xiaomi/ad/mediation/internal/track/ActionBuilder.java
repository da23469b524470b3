// Part of the stand-in for the ad SDK's tracking (no registry serves the SDK): the fields that
// every tracked action's builder sets, put into the Action it builds.
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import com.xiaomi.analytics.Action;

public abstract class ActionBuilder<B extends ActionBuilder<B>> {
    private final Action mAction = new Action();

    protected ActionBuilder(Context context) {
    }

    @SuppressWarnings("unchecked")
    protected B put(String key, Object value) {
        mAction.params.put(key, value);
        return (B) this;
    }

    public B dsp(String dsp) {
        return put("dsp", dsp);
    }

    public B placementid(String placementId) {
        return put("placementid", placementId);
    }

    public B dcid(String dcid) {
        return put("dcid", dcid);
    }

    public B channelId(String channelId) {
        return put("channelId", channelId);
    }

    public B extraParameters(String extraParameters) {
        return put("extraParameters", extraParameters);
    }

    public B action(String action) {
        return put("action", action);
    }

    public B triggerId(String triggerId) {
        return put("triggerId", triggerId);
    }

    public B tagId(String tagId) {
        return put("tagId", tagId);
    }

    public Action build() {
        return mAction;
    }
}
