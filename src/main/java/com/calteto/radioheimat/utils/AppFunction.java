/*
 * Stateless static helpers for capitalising text, loading logo bitmaps from assets, swapping a
 * list for its empty view and hiding the soft keyboard.
 */
package com.calteto.radioheimat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.io.InputStream;

public class AppFunction {

    /**
     * Upper-cases the first letter; null or empty comes back as it is.
     */
    public static String capsFirst(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Only the first character changes and the rest stays as given, so "heimat fm" becomes
        // "Heimat fm".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Returns the logo image at that asset path, or null when there is none.
     */
    public static Bitmap getLogoFromAsset(Context context, String logo) {
        if (TextUtils.isEmpty(logo)) {
            return null;
        }
        // try-with-resources closes the asset stream after decoding. A missing asset raises
        // IOException, which ends as null.
        try (InputStream inputStream = context.getAssets().open(logo)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Shows the empty layout instead of the list when there is nothing to list.
     */
    public static void showEmptyLayout(int count, View list, View emptyLayout) {
        // Exactly one of the two views is visible: a count of 0 shows the empty layout, and any
        // other count shows the list.
        list.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        // A null view is ignored because its window token is needed to hide the keyboard.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
