package mediation.adapter.core.config;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.config.MediationConfigServer;
import com.xiaomi.ad.util.MediationLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mediation.adapter.AdapterManager;
import mediation.adapter.MediationConfig;

/**
 * Holds the mediation config of one app key, as the config server gives it.
 */
public class MediationManager {
    private static final String TAG = "MediationManager";

    /** Sent to onFailed when no config can be had for the app key. */
    public static final int ERROR_NO_CONFIG = -1;

    /**
     * volatile, so a thread calling getInstance sees the instance another thread's initialize set.
     */
    private static volatile MediationManager sInstance;

    private final String mAppKey;
    private BlackListConfig mBlackListConfig;

    private MediationManager(String appKey) {
        mAppKey = appKey;
    }

    public static void initialize(Context context, String appKey, IMediationConfigInitListener listener) {
        // Each call replaces the instance, so the previous config is dropped even when the new
        // load fails.
        sInstance = new MediationManager(appKey);
        // The listener is called once per call, synchronously, on the caller's thread.
        if (sInstance.loadConfig()) {
            listener.onSuccess();
        } else {
            listener.onFailed(ERROR_NO_CONFIG);
        }
    }

    /**
     * Null before initialize.
     */
    public static MediationManager getInstance() {
        return sInstance;
    }

    public void resetConfig() {
        // getBlackListConfig gives null until loadConfig succeeds again.
        mBlackListConfig = null;
    }

    /**
     * Loads the app key's config, the test one while AdapterManager's config has testMode; false
     * when there is none or it does not parse.
     */
    public boolean loadConfig() {
        MediationConfig config = AdapterManager.getConfig();
        // With no AdapterManager config yet, the non-test config is fetched.
        String json = MediationConfigServer.fetchConfig(mAppKey, config != null && config.testMode);
        if (json == null) {
            MediationLog.logWarning(TAG, "no config for " + mAppKey);
            return false;
        }
        try {
            JSONArray rules = new JSONObject(json).optJSONArray("blackList");
            // Stays null when the JSON has no blackList array.
            BlackListConfig blackListConfig = null;
            if (rules != null) {
                blackListConfig = new BlackListConfig();
                for (int i = 0; i < rules.length(); i++) {
                    blackListConfig.blackList.add(rules.getString(i));
                }
            }
            // Assigned only after the whole array has parsed, so a bad config leaves the previous
            // blacklist in place.
            mBlackListConfig = blackListConfig;
            return true;
        } catch (JSONException e) {
            MediationLog.logException(TAG, "bad config for " + mAppKey, e);
            return false;
        }
    }

    /**
     * Null while the config has no blacklist.
     */
    public BlackListConfig getBlackListConfig() {
        return mBlackListConfig;
    }
}
