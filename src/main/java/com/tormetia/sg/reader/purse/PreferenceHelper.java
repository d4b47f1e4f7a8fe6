/*
 * Reads display settings from the default SharedPreferences, falling back to built-in defaults
 * when a key has never been set.
 */
package com.tormetia.sg.reader.purse;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

public class PreferenceHelper {

    public static String getDateFormat(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("date_format_preference", "dd/MM/yyyy");
    }

    public static boolean shouldShowInstructions(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("show_instructions_preference", true);
    }

    /**
     * Builds a time pattern from two flags, both true by default. Defaults give "HH:mm:ss",
     * 12-hour with seconds gives "hh:mm:ss a", and 24-hour without seconds gives "HH:mm".
     */
    public static String getTimeFormat(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean is24Hour = prefs.getBoolean("time_format_preference", true);
        boolean showSeconds = prefs.getBoolean("show_seconds_preference", true);
        StringBuilder builder = new StringBuilder();
        builder.append(is24Hour ? "HH" : "hh");
        builder.append(":mm");
        if (showSeconds) {
            builder.append(":ss");
        }
        if (!is24Hour) {
            builder.append(" a");
        }
        return builder.toString();
    }
}
