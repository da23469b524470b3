// Stand-in for the ad SDK's internal request settings (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.loader;

public class AdInternalConfig {
    public String adPositionId;
    public String dcid;
    public String channelId;
    public String extraParameters;
    public String triggerId;
    public String tagId;
}
