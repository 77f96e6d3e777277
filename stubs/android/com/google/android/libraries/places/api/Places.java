// Stand-in for the Places SDK entry point: records that the app initialized Places with its key and locale.
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

public final class Places {

    private static String apiKey;

    public static void initialize(Context context, String apiKey, Locale locale) {
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
