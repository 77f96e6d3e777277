package com.torraren.usnapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.PojoUserLogin;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts a fresh stub server on a free port for each test and points the app's base-URL setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer(0);
        server.start();
        System.setProperty("usnapp.api_url", server.apiUrl());
        // HTTPS (the store page, library calls) goes to a closed local port: nothing leaves this machine.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Registers a user on the server and stores the session as MainActivity does; returns the session id.
     */
    protected String signIn(String name, String email) throws Exception {
        PojoUserLogin login = RestClient.get()
                .registerUser(name, email, "secret", null, null, null, "device", "android", null).execute().body();
        UserPrefsManager prefs = new UserPrefsManager(RuntimeEnvironment.getApplication());
        prefs.saveSessionId(login.getSession_id());
        prefs.updateUserProfile(login.getProfile());
        prefs.setIsLogined(true);
        return login.getSession_id();
    }

    /**
     * Runs the main looper, moving its clock on a little, until the condition holds: Retrofit's callbacks
     * come from OkHttp's threads in real time. The limit is generous for a loaded machine; a wait ends as
     * soon as its condition holds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
