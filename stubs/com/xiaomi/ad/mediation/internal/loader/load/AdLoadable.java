// Stand-in for the ad SDK's internal loader type (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.loader.load;

import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

public interface AdLoadable<T> {
    void load(AdInternalConfig config, AdLoadListener<T> listener);
}
