/*
 * Robolectric tests that check the account screens refuse bad input locally, show the stub
 * server's error replies, and react to a lost session. Each test seeds the stub server through
 * RestClient or signIn, drives MainActivity or HomeActivity and its settings fragment, and waits
 * for the snackbar or toast. Most tests end by reading the server's user, session and
 * reset-request lists under the server lock, and the saved login state in UserPrefsManager, to
 * prove what reached the server and what was stored. Replies come on OkHttp threads, so
 * server-driven results are read through await, while local checks are read straight after a
 * looper idle.
 */
package com.torraren.usnapp;

import static com.torraren.usnapp.AccountJobsTest.home;
import static com.torraren.usnapp.AccountJobsTest.openSettings;
import static com.torraren.usnapp.AccountJobsTest.started;
import static com.torraren.usnapp.AccountJobsTest.submit;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.activities.MainActivity;
import com.torraren.usnapp.dialogs.LoginDialogFragment;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.webservices.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountRulesTest extends AppTestBase {
    /**
     * Reads the same shared preferences the app writes, so the asserts see the login flag, session
     * id and profile the screens stored.
     */
    private final UserPrefsManager prefs = new UserPrefsManager(RuntimeEnvironment.getApplication());
    /**
     * The extra loginResiter = 2 is the intent these tests pass to submit for the sign-up cases; a
     * null intent gives the log-in form.
     */
    private final Intent register = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("loginResiter", 2);

    private static String snackbar(Activity a) {
        // Runs posted work first, so a snackbar shown through a post is attached before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        TextView t = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Null means no snackbar is on screen yet, which awaitSnackbar polls for.
        return t == null ? null : t.getText().toString();
    }

    private static String awaitSnackbar(Activity a) {
        await(() -> snackbar(a) != null);
        // Read again after await, whose final idle may have updated the text.
        return snackbar(a);
    }

    private static MainActivity forgot(String email) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tvForgotPassword).performClick();
        // The click only schedules the dialog transaction; idling commits it so the "dialog" tag
        // can be found.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = a.getFragmentManager().findFragmentByTag("dialog").getView();
        ((EditText) dialog.findViewById(R.id.etEmail)).setText(email);
        // No idle after the submit: callers idle or await, depending on whether the answer is
        // local or from the server.
        dialog.findViewById(R.id.btSubmit).performClick();
        return a;
    }

    private static void fill(View dialog, String old, String fresh, String again) {
        ((EditText) dialog.findViewById(R.id.etOldPassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.etNewPassword)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.etReTypePassword)).setText(again);
        dialog.findViewById(R.id.btChange).performClick();
        // Idling lets the toast raised by the click be posted before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void empty_fields_are_refused_before_any_call() throws Exception {
        // Registering Ann first leaves exactly one user and one session, the baseline the final
        // counts compare against.
        RestClient.get().registerUser("Ann", "ann@example.com", "pw1234", null, null, null, null, null, null).execute();
        MainActivity a = submit(register, "", "new@example.com", "pw1234");
        // Read with no await: a blank field must be caught before any network call.
        assertEquals(a.getString(R.string.empty_name), snackbar(a));
        // A lone space counts as an empty e-mail, so the check trims.
        a = submit(register, "New", " ", "pw1234");
        assertEquals(a.getString(R.string.empty_email), snackbar(a));
        a = submit(null, "", "ann@example.com", "");
        assertEquals(a.getString(R.string.empty_password), snackbar(a));
        a = forgot("  ");
        shadowOf(Looper.getMainLooper()).idle();

        // The forgot-password dialog stays open when the e-mail is only blanks.
        assertNotNull(a.getFragmentManager().findFragmentByTag("dialog"));
        assertNull(ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // Still one user, one session and no reset request: none of the four blank submissions
            // reached the server.
            assertEquals(1, server.users.size());
            assertEquals(1, server.sessions.size());
            assertTrue(server.passwordResetRequests.isEmpty());
        }
        assertFalse(prefs.getIsLogined());
    }

    @Test
    public void server_errors_are_shown() throws Exception {
        RestClient.get().registerUser("Ann", "ann@example.com", "pw1234", null, null, null, null, null, null).execute();
        MainActivity a = submit(null, "", "ann@example.com", "wrong1");
        assertEquals("Wrong e-mail or password", awaitSnackbar(a));
        // Differs from the stored e-mail only in letter case, yet is refused, so the server
        // compares e-mails ignoring case.
        a = submit(register, "Other", "ANN@example.com", "pw5678");
        assertEquals("This e-mail is already registered", awaitSnackbar(a));
        // A refused sign-up must not move on to another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        forgot("nobody@example.com");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account is registered with this e-mail", ShadowToast.getTextOfLatestToast());

        synchronized (server) {
            assertEquals(1, server.users.size());
            assertEquals(1, server.sessions.size());
            assertTrue(server.passwordResetRequests.isEmpty());
        }
        assertFalse(prefs.getIsLogined());
        assertNull(prefs.getSessionId());
    }

    @Test
    public void a_server_that_cannot_be_reached_shows_the_general_error() {
        // Port 9 on the loopback address is closed, so the connection fails instead of returning a
        // server error.
        System.setProperty("usnapp.api_url", "http://127.0.0.1:9/api/v1/");
        MainActivity a = submit(null, "", "ann@example.com", "pw1234");
        assertEquals(a.getString(R.string.error_general), awaitSnackbar(a));
        assertFalse(prefs.getIsLogined());
    }

    @Test
    public void a_double_tap_on_log_in_leaves_no_loader_on_the_screen() throws Exception {
        RestClient.get().registerUser("Ann", "ann@example.com", "pw1234", null, null, null, null, null, null).execute();
        MainActivity a = submit(null, "", "ann@example.com", "wrong1");
        // Second tap while the first request is still in flight; both requests fail.
        a.findViewById(R.id.btSubmit).performClick();
        assertEquals("Wrong e-mail or password", awaitSnackbar(a));
        // Each loader dialog either request opened must be dismissed once the error is shown.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.isShowing());
    }

    @Test
    public void forbidden_answer_ends_the_session() throws Exception {
        signIn("Ann", "ann@example.com");
        HomeActivity h = home(null);
        Fragment settings = openSettings(h);
        synchronized (server) {
            // Dropping every session makes the stored session id unknown to the server, so the
            // next save is refused.
            server.sessions.clear();
        }
        settings.getView().findViewById(R.id.ivSave).performClick();

        Intent next = started(h, MainActivity.class);
        // Exactly these two flags: the login screen starts a fresh task and nothing stays on the
        // back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(h.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getIsLogined());
        assertNull(prefs.getSessionId());
        assertNull(prefs.getUserProfile());
        assertTrue(h.isFinishing());
        // The refused save changed nothing on the server.
        assertEquals("Ann", server.users.get(0).name);
    }

    @Test
    public void change_password_checks_each_show_their_toast() throws Exception {
        signIn("Ann", "ann@example.com");
        HomeActivity h = home(null);
        Fragment settings = openSettings(h);
        settings.getView().findViewById(R.id.tvChangePassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = settings.getChildFragmentManager().findFragmentByTag("dialog").getView();

        // Each fill replaces all three fields, so each case checks exactly one rule in the order
        // the dialog tests them.
        fill(dialog, " ", "better1", "better1");
        assertEquals(h.getString(R.string.empty_old_pwd), ShadowToast.getTextOfLatestToast());
        fill(dialog, "secret", "", "");
        assertEquals(h.getString(R.string.empty_new_pwd), ShadowToast.getTextOfLatestToast());
        // "abc" is refused by the local password rule while "better1" passes it.
        fill(dialog, "secret", "abc", "abc");
        assertEquals(h.getString(R.string.invalid_pwd), ShadowToast.getTextOfLatestToast());
        fill(dialog, "secret", "better1", "better2");
        assertEquals(h.getString(R.string.new_pwd_not_matched), ShadowToast.getTextOfLatestToast());
        fill(dialog, "guess12", "better1", "better1");
        // Only this case reaches the server; its error text comes back as a toast, hence the
        // await.
        await(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));

        // The password is still the "secret" signIn set, and the dialog stays open for another
        // try.
        assertEquals("secret", server.users.get(0).password);
        assertNotNull(settings.getChildFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void every_members_only_entry_asks_a_guest_to_log_in() {
        // No signIn, so the screen runs as a guest.
        HomeActivity h = home(null);
        NavigationView nav = h.findViewById(R.id.navigationView);
        int[] buttons = {R.id.notificationbtnbottom, R.id.profilebtnbottom};
        int[] items = {R.id.navSellYourStuff, R.id.navChats, R.id.navMyProfile, R.id.navfavourite, R.id.navSelling, R.id.navSold};
        // k walks both arrays as one list: 0 and 1 click the bottom buttons, 2 to 7 pick drawer
        // items at k - 2.
        for (int k = 0; k < buttons.length + items.length; k++) {
            if (k < buttons.length)
                h.findViewById(buttons[k]).performClick();
            else
                nav.getMenu().performIdentifierAction(items[k - buttons.length], 0);
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) h.getFragmentManager().findFragmentByTag("dialog");
            assertTrue("entry " + k, dialog instanceof LoginDialogFragment);
            // Dismissing and idling removes the dialog, so the next entry's lookup cannot find
            // this one.
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(nav.getMenu().findItem(R.id.navLogout).isVisible());
        // No entry navigated away; the home fragment still fills the container.
        assertEquals("HomeFragment", h.getFragmentManager().findFragmentById(R.id.flFragmentContainer).getTag());
    }

    /** The device turns while a save is under way: the reply reaches a settings screen that is gone, and its profile is still kept. */
    @Test
    public void settings_reply_after_the_screen_is_gone_still_stores_the_profile() throws Exception {
        signIn("Ann", "ann@example.com");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for the feed load to finish so its reply cannot land during the recreate.
        await(() -> c.get().findViewById(R.id.tvNoAd).getVisibility() == View.VISIBLE);
        Fragment settings = openSettings(c.get());
        ((EditText) settings.getView().findViewById(R.id.etUserName)).setText("Ann Lee");
        settings.getView().findViewById(R.id.ivSave).performClick();
        // Recreated right after the click, so the reply arrives after this settings fragment is
        // destroyed.
        c.recreate();

        await(() -> "Ann Lee".equals(prefs.getUserProfile().getName()));
    }
}
