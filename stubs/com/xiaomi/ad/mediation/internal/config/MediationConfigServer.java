// Stand-in for the ad service's mediation config server, which is not rebuilt: it answers with
// the config JSON that its caller gave it for an app key, and with nothing for an unknown key.
package com.xiaomi.ad.mediation.internal.config;

import java.util.HashMap;
import java.util.Map;

public final class MediationConfigServer {
    private static final Map<String, String> CONFIGS = new HashMap<>();

    public static void putConfig(String appKey, boolean test, String json) {
        CONFIGS.put(key(appKey, test), json);
    }

    public static String fetchConfig(String appKey, boolean test) {
        return CONFIGS.get(key(appKey, test));
    }

    private static String key(String appKey, boolean test) {
        return (test ? "test:" : "") + appKey;
    }
}
