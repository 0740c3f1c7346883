/*
 * Wraps the app's private preferences file. getInstance builds a new wrapper each time, but every
 * wrapper opens the same file through the application context, so all screens see the same values.
 */
package com.lanterio.games.Other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, read and written by string keys.
 */
public class SharedPreference {
    private static final String PREFS_NAME = "com.lanterio.games.prefs";
    private final SharedPreferences preferences;

    private SharedPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreference getInstance(Context context) {
        return new SharedPreference(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and disk later, so a read right after this call already
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
