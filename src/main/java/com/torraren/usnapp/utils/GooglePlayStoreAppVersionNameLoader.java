package com.torraren.usnapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.torraren.usnapp.interfaces.WSCallerVersionListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the app's version name from its Play Store page and tells the listener whether it differs from
 * the installed one. The listener hears nothing when the page or a version on it cannot be had.
 */
public class GooglePlayStoreAppVersionNameLoader extends AsyncTask<Void, Void, String>
{
    private static final Pattern VERSION_PATTERN = Pattern.compile("(?:Current Version|softwareVersion)[\\s\\S]*?>\\s*(\\d+(?:\\.\\d+)+)\\s*<");

    private Context mContext;
    private WSCallerVersionListener mListener;

    public GooglePlayStoreAppVersionNameLoader(Context context, WSCallerVersionListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * The version name shown on the store page at url, or null.
     */
    static String fetchPlayStoreVersion(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful())
                return null;
            Matcher matcher = VERSION_PATTERN.matcher(response.body().string());
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchPlayStoreVersion("https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "&hl=en");
    }

    @Override
    protected void onPostExecute(String storeVersion) {
        if (storeVersion == null)
            return;
        try {
            String installedVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            mListener.onGetResponse(!storeVersion.equals(installedVersion));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
