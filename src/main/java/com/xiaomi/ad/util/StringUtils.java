package com.xiaomi.ad.util;

import android.text.TextUtils;

public final class StringUtils {
    /**
     * True for a null or empty string.
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        // True only for a string with at least one character.
        return !isEmpty(s);
    }
}
