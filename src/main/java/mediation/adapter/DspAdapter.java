/*
 * Base for adapters that load a list of ads of type T from one DSP and report the outcome to an
 * AdLoadListener. load records the listener, the start time and the config, sends an INNER_REQUEST
 * action and clears the weights. Subclasses then fetch ads, may prune them with filterByBlackList,
 * report DSP_LOAD through trackDspLoad, and finish with notifyLoadSuccess or notifyLoadError. The
 * tracking methods read mConfig, so they need load to have run first.
 */
package mediation.adapter;

import mediation.adapter.core.DspAd;
import mediation.adapter.core.config.BlackListConfig;
import mediation.adapter.core.config.MediationManager;

import android.content.Context;

import com.xiaomi.ad.util.ChannelUtils;
import com.xiaomi.ad.util.MediationLog;
import com.xiaomi.ad.util.ThreadUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.DspWeight;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.loader.load.AdLoadListener;
import com.xiaomi.ad.mediation.internal.loader.load.AdLoadable;
import com.xiaomi.ad.mediation.internal.track.DspInfoAction;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dsp 适配器
 */
public abstract class DspAdapter<T extends DspAd> extends BaseAdapter implements AdLoadable<T> {

    public static final String TAG = "MMAdAdapter";

    /**
     * Null before load and again after the first notification has been delivered.
     */
    public AdLoadListener<T> mLoadListener;

    public AdInternalConfig mConfig;

    /**
     * Base for the latency in trackDspLoad: load at 1000 ms and tracking at 1350 ms gives 350.
     */
    public long mStartTime;

    /**
     * Emptied at the start of each load.
     */
    public List<DspWeight> mDspWeights = new ArrayList<>();

    public DspAdapter(Context context, String adapterId) {
        super(context, adapterId);
    }

    @Override
    public abstract String getDspName();

    @Override
    public void load(AdInternalConfig config, AdLoadListener<T> loadListener) {
        mLoadListener = loadListener;
        mStartTime = System.currentTimeMillis();
        // mConfig has to be assigned before trackInnerRequest, which reads it. In the reverse
        // order, the first load would dereference null.
        mConfig = config;
        trackInnerRequest();
        mDspWeights.clear();
    }

    /**
     * 过滤黑名单
     * @param ads 待过滤的广告
     */
    public void filterByBlackList(List<? extends BlackListRule> ads) {
        if(ads == null) {
            return;
        }
        // Filtering is skipped when the list is null or no blacklist config exists.
        // MediationManager.getInstance() is assumed to be non-null here.
        BlackListConfig blackListConfig = MediationManager.getInstance().getBlackListConfig();
        if(blackListConfig == null) {
            return;
        }

        List<String> blackListRules = blackListConfig.blackList;
        // Each rule is checked against every ad still in the list, so an ad is dropped as soon as
        // any rule matches. With rules [r1, r2] and ads [a, b, c], where b matches r1 and c
        // matches r2, only [a] remains. The list must support Iterator.remove.
        for(String blackListRule: blackListRules) {
            Iterator<? extends BlackListRule> it = ads.iterator();
            while (it.hasNext()) {
                BlackListRule ad = it.next();
                if(ad.matched(blackListRule)) {
                    it.remove();
                }
            }
        }
    }

    public void notifyLoadError(final MMAdError error) {
        // The listener is invoked on the main thread; clearing it after the first call ensures at
        // most one of onError or onLoaded reaches the caller per load.
        ThreadUtils.MAIN_THREAD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MediationLog.logInfoChecked(TAG, "notifyLoadError: " + (mLoadListener == null));
                if (mLoadListener != null) {
                    mLoadListener.onError(error);
                    mLoadListener = null;
                }
            }
        });
    }

    /**
     * Like notifyLoadError, this posts to the main thread. Whichever posted runnable runs first
     * consumes the listener, and later ones only log.
     */
    public void notifyLoadSuccess(final List<T> ad) {
        ThreadUtils.MAIN_THREAD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MediationLog.logInfoChecked(TAG, "notifyLoadSuccess: " + (mLoadListener == null));
                if (mLoadListener != null) {
                    mLoadListener.onLoaded(ad);
                    mLoadListener = null;
                }
            }
        });
    }

    /**
     * A non-empty list attaches each ad's track record and the ad count. Otherwise the error code,
     * and the message if it is non-null, are attached. With no ads and a null code, nothing is
     * sent at all.
     */
    public void trackDspLoad(List<T> ads, String errorCode, String errorMessage) {
        MediationLog.logInfoChecked(TAG, "Start track action: DspLoad");
        DspLoadAction.Builder builder = new DspLoadAction.Builder(mContext);
        builder.latency(System.currentTimeMillis() - mStartTime)
                .accountType(false)
                .dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .channelId(mConfig.channelId)
                .extraParameters(mConfig.extraParameters)
                .action("DSP_LOAD")
                .triggerId(mConfig.triggerId)
                .tagId(mConfig.tagId);
        if(ads != null && !ads.isEmpty()) {
            for(T ad : ads) {
                builder.dspAd(ad.generateTrackAd());
            }
            builder.adsCount(ads.size());
        } else if(errorCode != null) {
            builder.errorCode(errorCode);
            if(errorMessage != null) {
                builder.errorMessage(errorMessage);
            }
        } else {
            return;
        }

        mTracker.trackAction(builder.build());
    }



    /**
     * Called from load. Unlike trackDspLoad, it takes the channel from ChannelUtils rather than
     * from mConfig.channelId.
     */
    public void trackInnerRequest() {
        MediationLog.logInfoChecked(TAG, getClass().getSimpleName() + " Start track action: InnerRequest");
        DspInfoAction.Builder builder = new DspInfoAction.Builder(mContext);
        String channel = ChannelUtils.getChannel(mContext);
        builder.dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .channelId(channel)
                .extraParameters(mConfig.extraParameters)
                .action("INNER_REQUEST")
                .triggerId(mConfig.triggerId)
                .tagId(mConfig.tagId);
        mTracker.trackAction(builder.build());
    }

}
