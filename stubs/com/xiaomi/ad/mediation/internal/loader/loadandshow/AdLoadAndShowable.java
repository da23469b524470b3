// Stand-in for the ad SDK's internal load-and-show type (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.loader.loadandshow;

import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

public interface AdLoadAndShowable {
    <T extends AdLoadAndShowInteractionListener> void loadAndShow(AdInternalConfig config,
            AdLoadAndShowListener loadListener, T listener);
}
