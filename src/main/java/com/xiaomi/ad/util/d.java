package com.xiaomi.ad.util;

import android.content.Context;

public final class d {
    /**
     * The channel: the package that installed the app, null when unknown.
     */
    public static String a(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
