// Stand-in for the ad SDK's reward of a rewarded video (no registry serves the SDK).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
