/*
 * Reads and writes ints and doubles, and reads strings, in one private preferences file; writes
 * are applied asynchronously.
 */
package com.beltelio.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {
    private static final String PREFS_NAME = "com.beltelio.prefs";

    private final SharedPreferences preferences;

    private SharedPrefsUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPrefsUtils getInstance(Context context) {
        // Each call wraps a fresh object around the same named file, so instances share their
        // data.
        return new SharedPrefsUtils(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public double getDouble(String key) {
        // Doubles are stored as their long bit pattern; a missing key yields the bits of 0, that
        // is 0.0.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(0)));
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putDouble(String key, double value) {
        preferences.edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }
}
