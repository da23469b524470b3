/*
 * Supplies device and app details to the ad code: a hashed device ID, OS version, app label, and
 * version code and name. It also offers main-thread helpers. The IMEI is memoized in a static
 * field and also persisted through a lazily built RecordCache. Later calls and later processes
 * therefore skip the device lookup. Package lookups all go through getPackageInfo, which turns any
 * failure into null.
 */
package com.xiaomi.ad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class AndroidUtils {
    /**
     * Volatile, so a value written by one thread is seen by others; an empty string counts as
     * unset and triggers a new lookup.
     */
    public static volatile String cachedImei;
    public static volatile RecordCache recordCache;

    /**
     * Returns null when no IMEI is available, for example without the phone-state permission,
     * rather than hashing an empty value.
     */
    public static String getHashedImei(Context context) {
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return HashUtils.hash(imei);
        }
        return null;
    }

    // Reads the IMEI from the record cache first, then from the device if permitted
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(cachedImei)) {
            RecordCache cache = getRecordCache(context);
            cachedImei = cache.getString("imei", null);
            if (TextUtils.isEmpty(cachedImei)) {
                try {
                    // Any result other than PERMISSION_GRANTED returns null without caching,
                    // so a later call retries once the permission is granted.
                    if (context.checkPermission("android.permission.READ_PHONE_STATE", Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                        return null;
                    }
                    // A thrown exception, such as a security or null-service failure, is swallowed
                    // by the catch below, so the method then returns whatever cachedImei holds,
                    // possibly null.
                    cachedImei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    if (!TextUtils.isEmpty(cachedImei)) {
                        // Only non-empty IDs are persisted, so a device that reports none is asked
                        // again on the next call.
                        cache.putString("imei", cachedImei);
                    }
                } catch (Exception e) {
                }
            }
        }
        return cachedImei;
    }

    public static RecordCache getRecordCache(Context context) {
        // Double-checked locking: the inner check stops two threads that both passed the outer
        // check from each building a cache.
        if (recordCache == null) {
            synchronized (AndroidUtils.class) {
                if (recordCache == null) {
                    recordCache = new RecordCache(context, "_m_rec");
                }
            }
        }
        return recordCache;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getApplicationName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure, including an unknown package or a label that is not a String, is logged
            // and turned into null.
            return (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (Exception e) {
            MediationLog.logException("AndroidUtils", "getApplicationName exception", e);
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    // Returns -1 if the package is missing, -2 if it is disabled
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
        if (packageInfo == null) {
            return -1;
        }
        // A disabled app yields -2 even though its versionCode is known, so callers can tell
        // installed-but-off from missing.
        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }
        return packageInfo.versionCode;
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void runOnMainThread(Handler handler, Runnable runnable) {
        if (handler != null && runnable != null) {
            // On the main thread the runnable runs at once instead of being queued; a null handler
            // or runnable does nothing.
            if (isMainThread()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }
}
