package com.torraren.usnapp.webservices;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit service. The base URL is the system property "usnapp.api_url" when set (it must end
 * in "/"), else WebConstants.ACTION_BASE_URL_APIS. Callbacks run on the main thread.
 */
public class RestClient
{
    private static String baseUrl;
    private static Retrofit retrofit;
    private static API api;

    /**
     * Rebuilt when the setting has changed since the last call.
     */
    public static Retrofit getRetrofitInstance() {
        String url = System.getProperty("usnapp.api_url", WebConstants.ACTION_BASE_URL_APIS);
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            api = null;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    public static API get() {
        Retrofit current = getRetrofitInstance();
        if (api == null)
            api = current.create(API.class);
        return api;
    }
}
