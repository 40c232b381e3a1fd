/*
 * Small helpers for a random unique id and for today's date as a number.
 */
package com.alvobex.teleprompter.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class TimeUtils {
    /**
     * A new unique id.
     */
    public static String createID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Today as yyyyMMdd, e.g. 20261212.
     */
    public static int getCurrentDateInt() {
        // Locale.US keeps the digits ASCII for parseInt, and an eight-digit value fits in an int.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }
}
