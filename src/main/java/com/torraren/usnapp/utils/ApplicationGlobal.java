package com.torraren.usnapp.utils;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.android.libraries.places.api.Places;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;
import com.torraren.usnapp.R;
import com.torraren.usnapp.preferences.UserPrefsManager;

import java.util.Locale;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

/**
 * The Application: sets up the image, font, Facebook and Places libraries, and serves the session id.
 */
public class ApplicationGlobal extends Application
{
    private static ApplicationGlobal instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // No native code: the Java memory and decoding paths only, buffers included.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Oxygen-Regular.ttf")
                        .build()))
                .build());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FacebookSdk.sdkInitialize(this);
        if (!Places.isInitialized())
            Places.initialize(this, getString(R.string.api_key), Locale.US);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // already set by an earlier start in this process (tests)
        }
    }

    public static ApplicationGlobal getInstance() {
        return instance;
    }

    /**
     * The stored session id, or null for a guest.
     */
    public static String getSessionId() {
        return new UserPrefsManager(instance).getSessionId();
    }
}
