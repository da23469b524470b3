/*
 * Millisecond counts, each built from the one before, so a day is 1000·60·60·24 = 86,400,000.
 */
package com.xiaomi.ad.util;

public final class TimeConstants {
    public static int millisPerSecond = 1000;
    public static int millisPerMinute = (TimeConstants.millisPerSecond * 60);
    public static int millisPerHour = (TimeConstants.millisPerMinute * 60);
    public static int millisPerDay = (TimeConstants.millisPerHour * 24);
}
