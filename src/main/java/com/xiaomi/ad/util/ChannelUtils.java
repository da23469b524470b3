package com.xiaomi.ad.util;

import android.content.Context;

public final class ChannelUtils {
    /**
     * The channel: the package that installed the app, null when unknown.
     */
    public static String getChannel(Context context) {
        // Asks about this app's own package, which is always installed, so the lookup finds it.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
