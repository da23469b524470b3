// Stand-in for the ad SDK's internal load-and-show listener (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.loader.loadandshow;

import com.xiaomi.ad.mediation.MMAdError;

public interface AdLoadAndShowListener {
    void onLoaded();

    void onError(MMAdError error);
}
