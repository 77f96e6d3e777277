/*
 * Robolectric tests that drive the real login, register, home and settings screens against a stub
 * server reached through RestClient. Each test checks both what the UI shows and the state the
 * server recorded in server. Helpers wrap the recurring steps: started waits for the next launched
 * activity, consumes it and checks it; submit fills and sends the login or register form; home
 * returns once the home screen shows its empty-ad state; openSettings opens the settings fragment;
 * header reads the name in the drawer. Tests set up accounts through signIn or direct API calls,
 * and await holds the assertions until replies posted to the main thread have arrived.
 */
package com.torraren.usnapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.activities.MainActivity;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.webservices.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.State;

public class AccountJobsTest extends AppTestBase {
    /**
     * Reads the same preferences the app writes, so tests can check the stored session id and the
     * login flag.
     */
    private final UserPrefsManager prefs = new UserPrefsManager(RuntimeEnvironment.getApplication());

    /**
     * Waits until the activity has asked to start something, then consumes that intent and checks
     * its target class; because the intent is consumed, a second call looks at the following
     * launch.
     */
    static Intent started(Activity a, Class<?> cls) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Passing a null intent gives the default login form, and a register intent also shows etName;
     * the login test passes an empty name because that field is hidden.
     */
    static MainActivity submit(Intent intent, String name, String email, String password) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.etName)).setText(name);
        ((EditText) a.findViewById(R.id.etEmail)).setText(email);
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
        a.findViewById(R.id.btSubmit).performClick();
        return a;
    }

    static HomeActivity home(Intent intent) {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Returns only after tvNoAd becomes visible, so callers start from a loaded home screen
        // that shows no ads.
        await(() -> h.findViewById(R.id.tvNoAd).getVisibility() == View.VISIBLE);
        return h;
    }

    static Fragment openSettings(HomeActivity h) {
        h.findViewById(R.id.profilebtnbottom).performClick();
        // Idling the main looper runs the pending fragment transaction, so findFragmentById can
        // find the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return h.getFragmentManager().findFragmentById(R.id.flFragmentContainer);
    }

    static String header(HomeActivity h) {
        NavigationView nav = h.findViewById(R.id.navigationView);
        // The drawer's first header view holds the user name label.
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.tvUserName)).getText().toString();
    }

    @Test
    public void launch_shows_login_register_or_home() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(login.getString(R.string.login), ((TextView) login.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.etName).getVisibility());
        login.findViewById(R.id.tvSkip).performClick();
        started(login, HomeActivity.class);

        Intent reg = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("loginResiter", 2);
        MainActivity register = Robolectric.buildActivity(MainActivity.class, reg).setup().get();
        assertEquals(register.getString(R.string.register), ((TextView) register.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, register.findViewById(R.id.etName).getVisibility());

        // After signIn, a plain launch skips the form altogether.
        signIn("Ann", "ann@example.com");
        MainActivity member = Robolectric.buildActivity(MainActivity.class).setup().get();
        started(member, HomeActivity.class);
        assertTrue(member.isFinishing());
    }

    @Test
    public void register_stores_session_and_shows_name() {
        Intent reg = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("loginResiter", 2);
        MainActivity a = submit(reg, "Bob Stone", "bob@example.com", "pw1234");
        Intent next = started(a, HomeActivity.class);

        assertEquals("Bob Stone", server.users.get(0).name);
        // The session id saved in prefs has to map, on the server, to the new user's id.
        assertEquals(Integer.valueOf(server.users.get(0).id), server.sessions.get(prefs.getSessionId()));
        assertTrue(prefs.getIsLogined());
        assertEquals("Bob Stone", header(home(next)));
    }

    @Test
    public void login_sends_device_fields() throws Exception {
        // Creates the account directly through the API, so only the login request is under test.
        RestClient.get().registerUser("Cat", "cat@example.com", "pw1234", null, null, null, null, null, null).execute();
        Context app = RuntimeEnvironment.getApplication();
        // The login request is expected to forward this device id and GPS fix; granting the
        // permission and enabling the provider let the app read them.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MainActivity a = submit(null, "", "cat@example.com", "pw1234");
        started(a, HomeActivity.class);

        State.User u = server.users.get(0);
        assertEquals("android", u.deviceType);
        assertEquals("dev-42", u.deviceId);
        assertEquals(51.5, u.latitude, 1e-6);
        assertEquals(-0.12, u.longitude, 1e-6);
        assertEquals(Integer.valueOf(u.id), server.sessions.get(prefs.getSessionId()));
        assertTrue(prefs.getIsLogined());
    }

    @Test
    public void forgot_password_request_reaches_server() throws Exception {
        RestClient.get().registerUser("Dan", "dan@example.com", "pw1234", null, null, null, null, null, null).execute();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tvForgotPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The forgot-password dialog is a fragment tagged "dialog" in the activity's fragment
        // manager.
        View dialog = a.getFragmentManager().findFragmentByTag("dialog").getView();
        ((EditText) dialog.findViewById(R.id.etEmail)).setText("dan@example.com");
        dialog.findViewById(R.id.btSubmit).performClick();

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Password reset instructions were sent to dan@example.com", ShadowToast.getTextOfLatestToast());
        // Exactly one reset request, for this address, reached the server.
        assertEquals(Collections.singletonList("dan@example.com"), server.passwordResetRequests);
    }

    @Test
    public void guest_members_only_action_asks_to_log_in() {
        HomeActivity h = home(null);
        // A guest tapping chat gets the members-only prompt instead of the chat screen.
        h.findViewById(R.id.chatbtnbottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = h.getFragmentManager().findFragmentByTag("dialog").getView();
        dialog.findViewById(R.id.btRegister).performClick();

        Intent next = started(h, MainActivity.class);
        // The register choice launches MainActivity with loginResiter 2, the same mode the first
        // test uses to show registration.
        assertEquals(2, next.getIntExtra("loginResiter", 0));
        MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(m.getString(R.string.register), ((TextView) m.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void logout_clears_session() throws Exception {
        signIn("Eve", "eve@example.com");
        HomeActivity h = home(null);
        ((NavigationView) h.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navLogout, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        started(h, MainActivity.class);
        // Logout has to end the session on the server as well as clear the local login flag and
        // session id.
        assertTrue(server.sessions.isEmpty());
        assertFalse(prefs.getIsLogined());
        assertNull(prefs.getSessionId());
        assertTrue(h.isFinishing());
    }

    @Test
    public void settings_update_profile() throws Exception {
        signIn("Fay", "fay@example.com");
        HomeActivity h = home(null);
        Fragment settings = openSettings(h);
        View v = settings.getView();
        ((EditText) v.findViewById(R.id.etUserName)).setText("Fay Moon");
        // Choosing rbMiles should reach the server as distPref "mile", and one click on scPush
        // should result in push 0.
        v.findViewById(R.id.rbMiles).performClick();
        v.findViewById(R.id.scPush).performClick();
        v.findViewById(R.id.ivSave).performClick();

        // Waits until the drawer header shows the new name, which can only happen once the update
        // reply has been handled.
        await(() -> "Fay Moon".equals(header(h)));
        assertEquals(h.getString(R.string.profile_succesfully_updated), ShadowToast.getTextOfLatestToast());
        State.User u = server.users.get(0);
        assertEquals("Fay Moon", u.name);
        assertEquals("mile", u.distPref);
        assertEquals(0, u.push);
        assertEquals("Fay Moon", prefs.getUserProfile().getName());
    }

    @Test
    public void change_password() throws Exception {
        signIn("Gil", "gil@example.com");
        HomeActivity h = home(null);
        Fragment settings = openSettings(h);
        settings.getView().findViewById(R.id.tvChangePassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The change-password dialog lives in the settings fragment's child fragment manager, not
        // in the activity's.
        View dialog = settings.getChildFragmentManager().findFragmentByTag("dialog").getView();
        ((EditText) dialog.findViewById(R.id.etOldPassword)).setText("secret");
        ((EditText) dialog.findViewById(R.id.etNewPassword)).setText("better1");
        ((EditText) dialog.findViewById(R.id.etReTypePassword)).setText("better1");
        dialog.findViewById(R.id.btChange).performClick();

        await(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("better1", server.users.get(0).password);
        // After a successful change the dialog is removed from that fragment manager.
        assertNull(settings.getChildFragmentManager().findFragmentByTag("dialog"));
    }
}
