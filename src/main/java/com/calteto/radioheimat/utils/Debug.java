/*
 * Routes error logging through one place, passing tag and message straight to Log.e.
 */
package com.calteto.radioheimat.utils;

import android.util.Log;

public class Debug {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
