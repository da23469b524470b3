// Stand-in for the ad SDK's DSP weight (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal;

public class DspWeight {
}
