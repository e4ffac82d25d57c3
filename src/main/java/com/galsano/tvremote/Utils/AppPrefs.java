/*
 * Reads and writes the first-launch flag as a string in a private preferences file named
 * app_prefs.
 */
package com.galsano.tvremote.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings in SharedPreferences.
 */
public class AppPrefs {

    /**
     * Key of the first-launch flag inside app_prefs.
     */
    private static final String IS_FIRST_TIME_LOADING = "is_first_time_loading";
    private final SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * "" until the first launch stores a value.
     */
    public String getIsFirstTimeLoading() {
        return preferences.getString(IS_FIRST_TIME_LOADING, "");
    }

    public void setIsFirstTimeLoading(String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after sees the new value.
        preferences.edit().putString(IS_FIRST_TIME_LOADING, value).apply();
    }
}
