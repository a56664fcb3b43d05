/*
 * Converts a millisecond duration into whole seconds, or into minutes plus remaining seconds,
 * dropping any fraction of a second.
 */
package com.jalvezo.utils;

public class TimeConvertUtils {

    public static int getSecondsFromMillis(long durationInMillis) {
        return (int) (durationInMillis / 1000);
    }

    /**
     * For example 125999 ms gives 125 s, returned as [2, 5].
     */
    public static int[] getMinutesAndSecondsFromMillis(long durationInMillis) {
        int[] result = new int[2];

        int seconds = getSecondsFromMillis(durationInMillis);
        int minutes = seconds / 60;
        int restSeconds = seconds % 60;

        result[0] = minutes;
        result[1] = restSeconds;

        return result;
    }

}
