// Stand-in for the ad SDK's internal interaction listener type (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.loader.loadandshow;

public interface AdLoadAndShowInteractionListener {
}
