package com.xiaomi.ad.util;

import android.text.TextUtils;

public final class j {
    /**
     * True for a null or empty string.
     */
    public static boolean a(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean b(String s) {
        return !a(s);
    }
}
