/*
 * Joins name/value pairs into a UTF-8 URL-encoded query string such as "a=1&b=x%20y", returning ""
 * for a null or empty list.
 */
package com.xiaomi.ad.util;

import com.xiaomi.ad.common.model.ParamPair;

import java.net.URLEncoder;
import java.util.List;

public class UrlEncodeUtils {
    public static String buildQueryString(List<ParamPair> params) {
        StringBuffer sb = new StringBuffer();
        if (params != null) {
            for (ParamPair param : params) {
                try {
                    // A pair with a null value is left out entirely, name included.
                    if (param.getValue() != null) {
                        sb.append(URLEncoder.encode(param.getName(), "UTF-8"));
                        sb.append("=");
                        sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                        sb.append("&");
                    }
                } catch (Exception e) {
                    MediationLog.logInfo("URLEncodeUtils", "Failed to convert from param list to string: " + e.toString());
                    MediationLog.logInfo("URLEncodeUtils", "pair: " + param.toString());
                    // Any encoding failure abandons the whole string and returns null, not a
                    // partial result.
                    return null;
                }
            }
        }
        if (sb.length() > 0) {
            // Removes the '&' written after the last pair.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
