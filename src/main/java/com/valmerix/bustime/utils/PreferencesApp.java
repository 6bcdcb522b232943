package com.valmerix.bustime.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.valmerix.bustime.MyApplication;
import com.valmerix.bustime.R;

/**
 * The app's settings: dark mode and the bus server's address (default from the server_url string).
 */
public class PreferencesApp {

    private static final String KEY_DARK_MODE = "dark_mode";
    private static final String KEY_SERVER_URL = "server_url";

    /**
     * Every instance reads the same "settings" file, so a URL saved through one instance is
     * returned by the next one created.
     */
    private final SharedPreferences prefs =
            MyApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);

    public void initDarkMode() {
        AppCompatDelegate.setDefaultNightMode(prefs.getBoolean(KEY_DARK_MODE, false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * The bus server's base address without a trailing slash, for example "http://localhost:8080".
     */
    public String getServerUrl() {
        String url = prefs.getString(KEY_SERVER_URL, MyApplication.getInstance().getString(R.string.server_url));
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public void setServerUrl(String url) {
        // apply() writes to disk in the background. The new value is visible to getServerUrl at
        // once.
        prefs.edit().putString(KEY_SERVER_URL, url).apply();
    }
}
