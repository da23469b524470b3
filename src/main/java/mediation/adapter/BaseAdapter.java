/*
 * Base for ad network adapters. Holds the context and adapter id it was built with, plus a fresh
 * Tracker per adapter that tests may replace.
 */
package mediation.adapter;

import android.content.Context;

import com.xiaomi.analytics.Tracker;

/**
 * 适配器基类
 */
public abstract class BaseAdapter {

    public Context mContext;

    public String mAdapterId;

    public Tracker mTracker;

    public BaseAdapter(Context context, String adapterId) {
        mContext = context;
        mAdapterId = adapterId;
        mTracker = new Tracker();
    }

    public abstract String getDspName();
}
