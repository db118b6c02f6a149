package com.mivitor.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and caches (language, the day of the last category load, the cached
 * first pages, the like flags), kept as string and int preferences.
 */
public class SessionManager {

    private static final String PREF_NAME = "StatusSession";

    private SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getStringPreferences(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setStringPreferences(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public int getIntPreferences(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setIntPreferences(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
