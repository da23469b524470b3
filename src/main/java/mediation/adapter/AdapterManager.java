/*
 * Static entry point that holds the mediation config, sets the verbose log level from it, forwards
 * adapter registration to the AdapterFactory singleton and starts MediationManager. initialize
 * must run first, because setLogEnabled and setTestMode update the config only once sConfig is
 * set.
 */
package mediation.adapter;

import mediation.adapter.core.config.MediationManager;

import android.content.Context;

import com.xiaomi.ad.util.MediationLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * 聚合层管理类
 */
public class AdapterManager {
    /**
     * Stays null until initialize runs; getConfig returns it as it is.
     */
    public static MediationConfig sConfig;
    /**
     * 获取配置
     */
    public static MediationConfig getConfig() {
        return sConfig;
    }

    /**
     * 初始化方法
     * @param context
     * @param config 配置
     * @param appKey 应用 key
     */
    public static void initialize(Context context, MediationConfig config, String appKey, IMediationConfigInitListener listener) {

        //log
        sConfig = config;
        // The config is dereferenced without a check, so a null config throws here, before
        // MediationManager is initialized.
        if(sConfig.logEnabled) {
            MediationLog.enableVerbose();
        } else {
            MediationLog.setDefaultLevel();
        }

        //初始化
        MediationManager.initialize(context, appKey, listener);
    }

    /**
     * 注册 DspAdapter 类
     * @param dspName Dsp 名称
     * @param adType 广告类型
     * @param dspAdapterClass Dsp适配器类
     */
    public static void registerAdapterClass(String dspName, String adType, String adaptId, Class<? extends BaseAdapter> dspAdapterClass) {
        AdapterFactory.getInstance().registerAdapterClass(dspName, adType, adaptId, dspAdapterClass);
    }

    /**
     * 改变日志开关
     * @param isEnable true 开 false 关
     */
    public static void setLogEnabled(boolean isEnable) {
        // Without a config, only the log level changes.
        if(sConfig != null) {
            sConfig.logEnabled = isEnable;
        }
        if(isEnable) {
            MediationLog.enableVerbose();
        } else {
            MediationLog.setDefaultLevel();
        }
    }

    /**
     * Stores the flag when a config exists, then discards and reloads MediationManager's config.
     * Both steps are skipped when MediationManager has no instance.
     */
    public static void setTestMode(boolean enable) {
        if(sConfig != null) {
            sConfig.testMode = enable;
        }
        if (MediationManager.getInstance() != null) {
            MediationManager.getInstance().resetConfig();
            MediationManager.getInstance().loadConfig();
        }
    }
}
