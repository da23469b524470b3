/*
 * Base for adapters that load and display an ad in one step, reporting the result to an
 * AdLoadAndShowListener and sending tracking actions. loadAndShow stores the listener, the start
 * time and the config, then sends INNER_REQUEST. Subclasses then call trackDspLoad, trackView and
 * trackInteraction, all of which read mConfig, and end with notifyLoadSuccess or notifyLoadError.
 * Unlike DspAdapter, the notifications run on the calling thread and carry no ad list.
 */
package mediation.adapter;

import mediation.adapter.core.config.BlackListConfig;
import mediation.adapter.core.config.MediationManager;

import android.content.Context;

import com.xiaomi.ad.util.ChannelUtils;
import com.xiaomi.ad.util.MediationLog;
import com.xiaomi.ad.util.StringUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowListener;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowable;
import com.xiaomi.ad.mediation.internal.track.DspInfoAction;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;
import com.xiaomi.ad.mediation.internal.track.InteractionAction;
import com.xiaomi.analytics.Action;

import java.util.Iterator;
import java.util.List;

/**
 * Dsp 适配器
 */
public abstract class LoadAndShowAdapter extends BaseAdapter implements AdLoadAndShowable {

    public static final String TAG = "MMAdLoadAndShowAdapter";

    /**
     * Cleared after the first notification, so any later notifyLoadError or notifyLoadSuccess call
     * is ignored.
     */
    public AdLoadAndShowListener mLoadListener;

    public AdInternalConfig mConfig;

    /**
     * Base for the latency reported by trackDspLoad.
     */
    public long mStartTime;

    /**
     * Written only through setCancel; nothing in this class reads it.
     */
    public boolean mIsCancel = false;

    @Override
    public abstract String getDspName();

    @Override
    public <T extends AdLoadAndShowInteractionListener> void loadAndShow(AdInternalConfig config, AdLoadAndShowListener loadListener, T listener) {
        mLoadListener = loadListener;
        mStartTime = System.currentTimeMillis();
        // Assigned before trackInnerRequest, which dereferences mConfig.
        mConfig = config;
        trackInnerRequest();
    }

    public LoadAndShowAdapter(Context context, String adapterId) {
        super(context, adapterId);
    }


    /**
     * Calls the listener synchronously on the caller's thread, not posted to the main thread as in
     * DspAdapter.
     */
    public void notifyLoadError(MMAdError error) {
        if (mLoadListener != null) {
            mLoadListener.onError(error);
            mLoadListener = null;
        }
    }

    public void notifyLoadSuccess() {
        if (mLoadListener != null) {
            mLoadListener.onLoaded();
            mLoadListener = null;
        }
    }

    /**
     * Always reports one ad marked as selected, even when an error code is given. For example,
     * trackDspLoad("E1", "") sends a count of 1 and code E1, with no message.
     */
    public void trackDspLoad(String errorCode, String errorMessage) {
        MediationLog.logInfoChecked(TAG, "Start track action: DspLoad");
        DspLoadAction.Builder builder = new DspLoadAction.Builder(mContext);
        builder.latency(System.currentTimeMillis() - mStartTime)
                .accountType(false)
                .adsCount(1)
                .dspAd(generateDspAd())
                .dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .channelId(mConfig.channelId)
                .extraParameters(mConfig.extraParameters)
                .action("DSP_LOAD")
                .triggerId(mConfig.triggerId)
                .tagId(mConfig.tagId);

        // The error code is attached only when it is not empty; the message only when it is not
        // empty, and never without a code.
        if(!StringUtils.isEmpty(errorCode)) {
            builder.errorCode(errorCode);
            if (StringUtils.isNotEmpty(errorMessage)) {
                builder.errorMessage(errorMessage);
            }
        }
        mTracker.trackAction(builder.build());
    }

    /**
     * Returns a new record on each call, with only isSelected set and every other field left at
     * its default.
     */
    public DspLoadAction.DspAd generateDspAd() {
        DspLoadAction.DspAd dspAd = new DspLoadAction.DspAd();
        dspAd.isSelected = true;
        return dspAd;
    }

    public void trackInnerRequest() {
        MediationLog.logInfoChecked(TAG, "Start track action: InnerRequest");
        DspInfoAction.Builder builder = new DspInfoAction.Builder(mContext);
        // The channel sent with the inner request comes from the installer package, not from
        // mConfig.channelId as in the other tracking calls.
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

    /**
     * typeAction is passed through as the action name. Apart from that, the fields match trackView
     * except that the package name is left out.
     */
    public void trackInteraction(String typeAction) {
        MediationLog.logInfoChecked(TAG, "Start track action: " + typeAction);
        Action action = new InteractionAction.Builder(mContext)
                .isBid(0)
                .isTestAccount(false)
                .dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .channelId(mConfig.channelId)
                .extraParameters(mConfig.extraParameters)
                .action(typeAction)
                .tagId(mConfig.tagId)
                .triggerId(mConfig.triggerId)
                .build();
        mTracker.trackAction(action);
    }

    /**
     * Same fields as trackInteraction, plus the app package name and the fixed action VIEW_MEDIA.
     */
    public void trackView() {
        MediationLog.logInfoChecked(TAG, "Start track action: VIEW_MEDIA");
        Action action = new InteractionAction.Builder(mContext)
                .isBid(0)
                .isTestAccount(false)
                .packageName(mContext.getPackageName())
                .dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .channelId(mConfig.channelId)
                .extraParameters(mConfig.extraParameters)
                .action("VIEW_MEDIA")
                .tagId(mConfig.tagId)
                .triggerId(mConfig.triggerId)
                .build();
        mTracker.trackAction(action);
    }

    /**
     * Only logs; this class holds nothing that needs releasing.
     */
    public void destroy() {
        MediationLog.logInfoChecked(TAG, "destroy");
    }

    /**
     * Just stores the flag; callers decide whether it is ever checked.
     */
    public void setCancel(boolean cancel) {
        mIsCancel = cancel;
    }

    /**
     * 过滤黑名单
     * @param ads 待过滤的广告
     */
    public void filterByBlackList(List<? extends BlackListRule> ads) {
        if(ads == null) {
            return;
        }
        // Same rules as DspAdapter.filterByBlackList: a null list or a missing config skips
        // filtering, and an ad is removed once any rule matches it.
        BlackListConfig blackListConfig = MediationManager.getInstance().getBlackListConfig();
        if(blackListConfig == null) {
            return;
        }

        List<String> blackListRules = blackListConfig.blackList;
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

}
