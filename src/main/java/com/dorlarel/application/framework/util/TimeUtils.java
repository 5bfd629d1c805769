/*
 * Checks whether a millisecond timestamp, optionally shifted forward by an offset, is at or before
 * the current system clock.
 */
package com.dorlarel.application.framework.util;

public class TimeUtils {

    public static boolean isNotInFutureWithOffset(long thatTimestamp, long nowOffsetMs) {
        return isNotInFuture(thatTimestamp + nowOffsetMs);
    }

    public static boolean isNotInFuture(long thatTimestamp) {
        return thatTimestamp <= System.currentTimeMillis();
    }
}
