/*
 * Produces a request signature by hashing a newline-joined header, then the parameters sorted by
 * name and URL-encoded, then the app secret. Sorting and de-duplicating by name make the result
 * independent of parameter order.
 */
package com.xiaomi.ad.util;

import android.text.TextUtils;

import com.xiaomi.ad.common.model.ParamPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignUtils {
    // Hashes "POST\n<first>\n<second>\n" followed by the sorted, URL-encoded params and the app secret
    public static String buildSignature(String httpMethod, String relativeUrl, List<ParamPair> params, String appSecret) {
        StringBuilder paramsEncoded = new StringBuilder();
        StringBuilder stringToSign = new StringBuilder();
        if (params != null) {
            stringToSign.append("POST");
            stringToSign.append("\n");
            stringToSign.append(httpMethod);
            stringToSign.append("\n");
            stringToSign.append(relativeUrl);
            stringToSign.append("\n");
            Map<String, ParamPair> paramsByName = new HashMap<>();
            List<String> obtainedKeys = new ArrayList<>();
            for (ParamPair entry : params) {
                // Null entries and entries without a name are left out of the signature.
                if (!(entry == null || TextUtils.isEmpty(entry.getName()))) {
                    String key = entry.getName();
                    // For a repeated name, the key is listed once but the last entry's value wins.
                    if (!paramsByName.containsKey(key)) {
                        obtainedKeys.add(key);
                    }
                    paramsByName.put(key, entry);
                }
            }
            // Sorted by String.compareTo, which is case-sensitive, so "B" comes before "a".
            Collections.sort(obtainedKeys);
            for (String key : obtainedKeys) {
                if (paramsEncoded.length() > 0) {
                    paramsEncoded.append("&");
                }
                // The one-argument URLEncoder.encode uses the platform default charset and turns
                // spaces into '+'.
                paramsEncoded.append(URLEncoder.encode(key));
                paramsEncoded.append("=");
                paramsEncoded.append(URLEncoder.encode(paramsByName.get(key).getValue()));
            }
        }
        // Added even when params is null; then the header lines are skipped too, and only
        // "&appSecret=<secret>" is hashed.
        paramsEncoded.append("&");
        paramsEncoded.append("appSecret=").append(appSecret);
        stringToSign.append(paramsEncoded);
        // Turns the '+' that URLEncoder gives for a space into %20, so "a b" becomes "a+b" and
        // then "a%20b"; a literal '+' in the URL or secret is changed too.
        return HashUtils.hash(stringToSign.toString().replaceAll("\\+", "%20"));
    }
}
