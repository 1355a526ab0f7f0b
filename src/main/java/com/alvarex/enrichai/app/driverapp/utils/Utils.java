package com.alvarex.enrichai.app.driverapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts for a route's duration, arrival time and distance. Durations are in seconds and distances
 * in metres, as the directions answers give them.
 */
public class Utils {

    /**
     * Hours and minutes, for example "1 घंटा 5 मिनट", or only minutes under an hour.
     */
    public static String formatTime(double seconds) {
        long minutes = Math.round(seconds / 60);
        if (minutes < 60) {
            return minutes + " मिनट";
        }
        return (minutes / 60) + " घंटा " + (minutes % 60) + " मिनट";
    }

    /**
     * The clock time after the given seconds from now, for example "04:35 PM".
     */
    public static String formatArrivalTime(double seconds) {
        Date arrival = new Date(System.currentTimeMillis() + Math.round(seconds * 1000));
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(arrival);
    }

    public static Double formatRoute(double metres) {
        return metres / 1000;
    }
}
