// Stand-in for the ad SDK's init listener (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
