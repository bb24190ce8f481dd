/*
 * Saves and reads one string, the stored live station, in the app's default SharedPreferences
 * under a fixed key.
 */
package com.calteto.radioheimat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesManager {

    private static String PREF_STORED_LIVE_STATION = "PREF_STORED_LIVE_STATION";

    public static String getStoredLiveStation(Context con){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(con);
        // Returns null when nothing has been saved yet.
        return sharedPreferences.getString(PREF_STORED_LIVE_STATION,null);
    }

    public static void setStoredLiveStation(Context con, String value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(con);
        // apply updates the in-memory value at once and writes it to disk in the background, so
        // the next get already sees the new value.
        sharedPreferences.edit().putString(PREF_STORED_LIVE_STATION,value).apply();
    }

}
