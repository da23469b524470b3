// Stand-in for the ad SDK's request parameter (no registry serves the SDK).
package com.xiaomi.ad.common.model;

public class ParamPair {
    private final String name;
    private final String value;

    public ParamPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
