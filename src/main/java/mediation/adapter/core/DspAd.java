package mediation.adapter.core;

import com.xiaomi.ad.mediation.internal.track.DspLoadAction;

/**
 * A DSP's ad, as DspAdapter loads it; it gives the record that DSP_LOAD tracking carries.
 */
public interface DspAd {

    DspLoadAction.DspAd generateTrackAd();
}
