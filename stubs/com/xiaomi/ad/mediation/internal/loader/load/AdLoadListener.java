// Stand-in for the ad SDK's internal load listener (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.loader.load;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public interface AdLoadListener<T> {
    void onLoaded(List<T> ads);

    void onError(MMAdError error);
}
