// Stand-in for the analytics SDK's action (no registry serves it): it holds what its builder put
// in it.
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {
    public final Map<String, Object> params = new LinkedHashMap<>();

    @Override
    public String toString() {
        return "Action" + params;
    }
}
