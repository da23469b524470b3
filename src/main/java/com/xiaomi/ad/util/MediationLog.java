/*
 * Wraps Android logging behind one static level: a message prints only when logLevel is at least
 * its own level, where 0 is error, 1 warning and 2 info. Every tag gets a "Mediation-" prefix.
 * Long messages are split so the platform's per-entry size limit does not cut them.
 */
package com.xiaomi.ad.util;

import android.util.Log;
import android.util.Patterns;

public class MediationLog {
    /**
     * The default of 1 lets errors and warnings through; info messages need 2 or more.
     */
    public static int logLevel = 1;

    public static void enableVerbose() {
        logLevel = 4;
    }

    public static void setDefaultLevel() {
        logLevel = 1;
    }

    public static void logInfoChecked(String tag, String message) {
        if (logLevel >= 2) {
            logChunked(addTagPrefix(tag), message, 2);
        }
    }

    public static void logWarning(String tag, String message) {
        if (logLevel >= 1) {
            logChunked(addTagPrefix(tag), message, 1);
        }
    }

    public static void logError(String tag, String message) {
        if (logLevel >= 0) {
            logChunked(addTagPrefix(tag), message, 0);
        }
    }

    public static void logInfo(String tag, String message) {
        if (logLevel >= 2) {
            logChunked(addTagPrefix(tag), message, 2);
        }
    }

    public static void logException(String tag, String message, Throwable t) {
        if (logLevel >= 0) {
            // Exceptions bypass chunking and go to one Log.e call with a masked stack trace.
            Log.e(addTagPrefix(tag), formatThrowable(message, t));
        }
    }

    // Splits the message into 3000-character pieces, logged at the given level (0=error .. 4=verbose)
    public static void logChunked(String tag, String message, int logType) {
        int chunkSize = 3000;
        // For a 6500-character message, i runs 0 to 2, giving pieces 0–3000, 3000–6000 and
        // 6000–6500; for exactly 3000, the second pass has start equal to end and is skipped; an
        // empty message logs nothing.
        for (int i = 0; i <= message.length() / chunkSize; i++) {
            int start = chunkSize * i;
            int end = Math.min(message.length(), chunkSize * (i + 1));
            if (start < end) {
                String subMessage = message.substring(start, end);
                switch (logType) {
                    case 0:
                        Log.e(tag, subMessage);
                        break;
                    case 1:
                        Log.w(tag, subMessage);
                        break;
                    case 2:
                        Log.i(tag, subMessage);
                        break;
                    case 3:
                        Log.d(tag, subMessage);
                        break;
                    case 4:
                        Log.v(tag, subMessage);
                        break;
                    // An unknown level number drops the piece silently.
                    default:
                        break;
                }
            }
        }
    }

    // Masks IP addresses in the stack trace
    public static String formatThrowable(String message, Throwable t) {
        return message + "\n" + Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(t)).replaceAll("*.*.*.*");
    }

    public static String addTagPrefix(String tag) {
        return "Mediation-" + tag;
    }
}
