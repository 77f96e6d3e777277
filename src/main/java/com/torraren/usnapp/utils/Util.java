/*
 * Holds a lazily created singleton that caches three Oxygen typefaces loaded from assets. It also
 * offers static helpers to hide the soft keyboard and to test connectivity, plus static role names
 * and login fields. The font methods always read and write through getInstance(), so the cache is
 * shared whichever instance calls them.
 */
package com.torraren.usnapp.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Util {
    public static Util instance = null;


    public Typeface Oxygen_Light = null, Oxygen_Bold = null, Oxygen_Regular = null;



    /**
     * The single instance is created on the first call and reused after that.
     */
    public static Util getInstance() {
        if (instance == null) {
            instance = new Util();
        }
        return instance;
    }

    /**
     * The first call loads the font from assets and later calls return the cached Typeface, so the
     * context is only used on that first load. The same holds for the Bold and Regular variants.
     */
    public Typeface OxygenLightFont(Context context) {
        if (Util.getInstance().Oxygen_Light == null) {
            Util.getInstance().Oxygen_Light = Typeface.createFromAsset(context.getAssets(), "fonts/Oxygen-Light.ttf");
        }
        return Util.getInstance().Oxygen_Light;
    }

    public Typeface OxygenBoldFont(Context context) {
        if (Util.getInstance().Oxygen_Bold == null) {
            Util.getInstance().Oxygen_Bold = Typeface.createFromAsset(context.getAssets(), "fonts/Oxygen-Bold.ttf");
        }
        return Util.getInstance().Oxygen_Bold;
    }

    public Typeface OxygenRegularFont(Context context) {
        if (Util.getInstance().Oxygen_Regular == null) {
            Util.getInstance().Oxygen_Regular = Typeface.createFromAsset(context.getAssets(), "fonts/Oxygen-Regular.ttf");
        }
        return Util.getInstance().Oxygen_Regular;
    }

    public static void hideKeyBoardMethod(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token identifies which window's keyboard to close, so the view should
        // be attached to a window; the flags value 0 means no extra options.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Role name strings and login state, kept in static fields so every class reads the same
     * values.
     */
    public static String MENTOR = "mentor";
    public static String STUDENT = "student";
    public static String MASTER = "master";
    public static String user_id = "";
    public static boolean isLogin=false;

    public static boolean checkNetworkConnection(Context context) {
        // The result stays false when there is no ConnectivityManager.
        boolean isInternet = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info = cm.getActiveNetworkInfo();
            NetworkInfo[] netInfoGprsOrTwoG = cm.getAllNetworkInfo();
            System.out.println("wifi" + (netInfoWifi != null && netInfoWifi.isAvailable()));
            System.out.println("info" + info);
            // Either a connected active network or an available wifi network counts as online. A
            // device without wifi has no wifi network info.
            if ((info != null && info.isConnected()) || (netInfoWifi != null && netInfoWifi.isAvailable())) {
                isInternet = true;
            } else {
                isInternet = false;
            }
            // when the network list is present, its connected state decides the result
            if (netInfoGprsOrTwoG != null) {
                // Example: wifi is available but not connected and a mobile network is CONNECTED.
                // The earlier step gives true and the loop finds CONNECTED, so the result stays
                // true. If no network is connected, the loop ends with false even though wifi was
                // available. An empty array leaves the earlier result unchanged.
                for (int i = 0; i < netInfoGprsOrTwoG.length; i++) {
                    if (netInfoGprsOrTwoG[i].getState() == NetworkInfo.State.CONNECTED) {
                        isInternet = true;
                        break;
                    } else
                        isInternet = false;
                }
            }
        }
        return isInternet;
    }


}
