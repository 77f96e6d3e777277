package com.torraren.usnapp.utils;

import android.os.AsyncTask;

/**
 * Fetches the store page at url and hands the version name found there to the callback; nothing when
 * none is found.
 */
public class CheckIsUpdateReady extends AsyncTask<Void, Void, String>
{
    private String mUrl;
    private UrlResponce mCallback;

    public CheckIsUpdateReady(String url, UrlResponce callback) {
        mUrl = url;
        mCallback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return GooglePlayStoreAppVersionNameLoader.fetchPlayStoreVersion(mUrl);
    }

    @Override
    protected void onPostExecute(String version) {
        if (version != null)
            mCallback.onReceived(version);
    }
}
