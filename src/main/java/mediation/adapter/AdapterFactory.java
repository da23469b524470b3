/*
 * Keeps a process-wide registry that maps a DSP name and an ad type to an adapter class, plus one
 * adapter id per DSP name, and builds adapter instances from it by reflection. Registration stores
 * the class under the key "dsp|adType" and the id under the DSP name alone. Creation looks up both
 * and calls the class's (Context, String) constructor with that id. Both create methods return
 * null when nothing is registered for the pair or when construction fails, so registration has to
 * happen first.
 */
package mediation.adapter;

import mediation.adapter.core.DspAd;

import android.content.Context;

import com.xiaomi.ad.util.MediationLog;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * DspAdapter 工厂
 */
public class AdapterFactory {
    /**
     * Volatile is required for the double-checked locking in getInstance: without it, another
     * thread could see a reference to a partly constructed factory.
     */
    public static volatile AdapterFactory sInstance;

    /**
     * Keyed by buildKey, so registering the same DSP and ad type again replaces the earlier class.
     */
    public Map<String, Class<? extends BaseAdapter>> adapterClasses = new HashMap<>();
    /**
     * Keyed by DSP name only, so the last registration for a DSP sets the id for all of its ad
     * types: registering ("a", "banner", "1") and then ("a", "feed", "2") makes the banner adapter
     * receive "2".
     */
    public Map<String, String> adapterIds = new HashMap<>();

    /**
     * 获取单例
     */
    public static AdapterFactory getInstance() {
        if(sInstance == null) {
            synchronized(AdapterFactory.class) {
                if(sInstance == null) {
                    sInstance = new AdapterFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据参数创建 DspAdapter
     * @param dspName Dsp 名称
     * @param adType AdType 广告类型
     */
    @SuppressWarnings("rawtypes")
    public <T extends DspAd> DspAdapter<T> createAdapter(Context context, String dspName, String adType) {
        // The raw Class makes the cast to DspAdapter<T> unchecked. A registered class that is not
        // a DspAdapter fails with a ClassCastException, which the catch below does not handle.
        Class adapterClazz = adapterClasses.get(buildKey(dspName, adType));
        String adapterId = adapterIds.get(dspName);
        if(adapterClazz != null) {
            try {
                MediationLog.logInfo("MMAdAdapterFactory", "create dsp " + dspName + " adType " + adType + " adapter success");
                // The registered class must declare a constructor taking exactly (Context,
                // String), as DspAdapter and LoadAndShowAdapter do. A missing constructor or an
                // inaccessible one is logged, and the method then returns null.
                return (DspAdapter<T>)adapterClazz.getDeclaredConstructor(Context.class, String.class).newInstance(context, adapterId);
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                MediationLog.logException("MMAdAdapterFactory", "Could not create adapter instance", e);
            }
        } else {
            MediationLog.logInfo("MMAdAdapterFactory", "create dsp " + dspName + " adType " + adType + " adapter fail please register " + dspName + " adType " + adType +" adapter class");
        }
        return null;
    }

    /**
     * Produces, for example, ("x", "banner") -> "x|banner"; a null part is rendered as "null".
     */
    public final String buildKey(String dspName, String adType) {
        return String.format("%s|%s", dspName, adType);
    }


    /**
     * 注册 DspAdapter 类
     * @param dspName Dsp 名称
     * @param adType 广告类型
     * @param dspAdapterClass Dsp 适配器类
     */
    public void registerAdapterClass(String dspName, String adType, String adaptId, Class<? extends BaseAdapter> dspAdapterClass) {
        MediationLog.logInfoChecked("MMAdAdapterFactory", "registerAdapterClass: " + dspName + ", " + adType);
        adapterClasses.put(buildKey(dspName, adType), dspAdapterClass);
        adapterIds.put(dspName, adaptId);
    }

    /**
     * Same lookup and reflective construction as createAdapter, but the result is cast to
     * LoadAndShowAdapter, and a missing registration returns null without logging.
     */
    public LoadAndShowAdapter createLoadAndShowAdapter(Context context, String dsp, String adType) {
        Class adapterClazz = adapterClasses.get(buildKey(dsp, adType));
        String adapterId = adapterIds.get(dsp);
        if(adapterClazz != null) {
            try {
                return (LoadAndShowAdapter)adapterClazz.getDeclaredConstructor(Context.class, String.class).newInstance(context, adapterId);
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                MediationLog.logException("MMAdAdapterFactory", "Could not create adapter instance", e);
            }
        }
        return null;
    }
}
