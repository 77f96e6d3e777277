/*
 * Stateless static helpers: fragment transactions on the framework FragmentManager, image URL
 * sizing, the last known device location, UTC and zone strings, soft keyboard control, and
 * creation of image files. getLocation takes its context from ApplicationGlobal, so it works only
 * after the Application's onCreate has run.
 */
package com.torraren.usnapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.torraren.usnapp.R;
import com.torraren.usnapp.webservices.pojos.Location;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GeneralFunctions
{
    /**
     * Top-level screens are added without a back stack entry.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag, int containerId) {
        fragmentManager.beginTransaction().add(containerId, fragment, tag).commit();
    }

    public static void replaceFragWithFadeIn(FragmentManager fragmentManager, Fragment fragment, String tag, int containerId) {
        // Replaces whatever the container holds, with no back stack entry, so back does not bring
        // the old fragment back.
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(containerId, fragment, tag)
                .commit();
    }

    /**
     * Slides the fragment in over the current one and puts it on the back stack, so back pops it.
     */
    public static void addFragFromRight(FragmentManager fragmentManager, Fragment fragment, String tag, int containerId) {
        // slide_in_right plays on the add and slide_out_right when back pops it; exit and
        // pop-enter are 0, so the fragment underneath does not animate.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_right)
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * The server resizes on request: w and h go as query parameters after the image URL.
     */
    public static String getResizedImage(String imageUrl, int width, int height) {
        // Appends with "&", so imageUrl must already carry a query string; e.g. "a?id=7" with 100
        // and 50 gives "a?id=7&w=100&h=50".
        return imageUrl + "&w=" + width + "&h=" + height;
    }

    public static String getUserProfileImage(String profileImage, int width, int height) {
        // Null or empty gives "" rather than a URL holding only size parameters.
        if (profileImage == null || profileImage.isEmpty())
            return "";
        return getResizedImage(profileImage, width, height);
    }

    /**
     * The device's last known location, or null when there is none or no location permission.
     */
    public static Location getLocation() {
        Context context = ApplicationGlobal.getInstance();
        // Either fine or coarse permission is enough; null is returned only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers, in the order the manager lists them; the first with a cached fix
        // wins, however old it is, and no new fix is requested.
        for (String provider : locationManager.getProviders(true)) {
            android.location.Location location = locationManager.getLastKnownLocation(provider);
            if (location != null)
                return new Location(location.getLatitude(), location.getLongitude());
        }
        return null;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    public static String getCurrentTimeInUTC() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static String getTimeZone() {
        // A zone ID such as "Europe/Paris", not a numeric offset.
        return TimeZone.getDefault().getID();
    }

    public static void showKeyboard(View view, Activity activity) {
        // Focus comes first because the input method serves the focused view; SHOW_IMPLICIT is a
        // request the system may decline.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window will do, since only its window token is used.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A new, empty, uniquely named JPEG file in dirPath, which is created if needed.
     */
    public static File setUpImageFile(String dirPath) throws IOException {
        File dir = new File(dirPath);
        // The result of mkdirs is ignored; if the directory still cannot be written,
        // createTempFile throws IOException.
        dir.mkdirs();
        String prefix = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        // createTempFile inserts random digits between prefix and suffix, so two calls within the
        // same second still get distinct names.
        return File.createTempFile(prefix, ".jpg", dir);
    }
}
