/*
 * Robolectric tests of the rules that guard selling. They cover the sell form's required fields
 * and the server's price check, and a boost gated on a paid plan. They also cover transaction-id
 * checks in the plan dialog, loaders that close after failed boost requests, and an edit screen
 * that survives recreation. The tests reuse SellJobsTest's static helpers and the test base's stub
 * server, seed data through RestClient and read server State under a lock on the server object.
 */
package com.torraren.usnapp;

import static com.torraren.usnapp.SellJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torraren.usnapp.activities.AdDetailActivity;
import com.torraren.usnapp.activities.ChoosePlanActivity;
import com.torraren.usnapp.activities.EditAdActivity;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.activities.PostAdSucessful;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Ad;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SellRulesTest extends AppTestBase {

    /** Each missing field stops the post with its own snackbar before any request; a price the server refuses shows its error. */
    @Test
    public void sell_form_refuses_each_empty_field_then_shows_the_server_error() throws Exception {
        signIn("Bob", "bob@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drawer(home, R.id.navSellYourStuff);
        View form = fragmentView(home, R.id.flFragmentContainer);
        // messages[i] is the snackbar shown when every field before i is filled and field i is
        // empty; fill[i] then fills that field. The two arrays must therefore follow the form's
        // order of checks.
        int[] messages = {R.string.empty_ad_image, R.string.empty_ad_title, R.string.invalid_category, R.string.invalid_location,
                R.string.empty_item_price};
        ThrowingRunnable[] fill = {
                () -> addPhoto(home, form),
                () -> ((TextView) form.findViewById(R.id.etTitle)).setText("Red bike"),
                () -> { click(form.findViewById(R.id.tvCategory)); pick("Sports"); },
                () -> choosePlace(home, form),
                () -> ((TextView) form.findViewById(R.id.etPrice)).setText(".")};
        // Each pass taps post, waits for the i-th message and confirms that no dialog was added,
        // meaning no loader opened and no request began; then it fills field i. For example, pass
        // 0 expects empty_ad_image and then adds the photo.
        for (int i = 0; i < messages.length; i++) {
            int dialogs = ShadowDialog.getShownDialogs().size();
            click(form.findViewById(R.id.btPostAd));
            String expected = home.getString(messages[i]);
            await(() -> expected.equals(snackbar(home)));
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            fill[i].run();
        }
        // Every field now has a value, but the price "." passes the form's checks and the server
        // refuses it with Invalid price. The screen stays open and no ad is stored.
        click(form.findViewById(R.id.btPostAd));
        await(() -> "Invalid price".equals(snackbar(home)));
        assertFalse(home.isFinishing());
        synchronized (server) {
            assertTrue(server.ads.isEmpty());
        }
    }

    /** A plan request grants no boost until a test marks it paid; the grid card's Boost Now then boosts. */
    @Test
    public void boost_refused_while_plan_unpaid_and_allowed_once_paid() throws Exception {
        // A subscription with plan id 1 is requested but left unpaid. The card's Boost Now first
        // opens the choose-plan dialog, which is cancelled. Once the server marks the plan paid,
        // the same button opens the boost dialog.
        String me = signIn("Bob", "bob@example.com");
        Ad lamp = post(me, "Lamp");
        // The body is closed because it is never read.
        RestClient.get().getsubcription(me, 1, "TX-1", lamp.getAdvertisement_id()).execute().body().close();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> card(home, "Lamp") != null);
        TextView boost = card(home, "Lamp").findViewById(R.id.tv_boost_ad);
        assertEquals("Boost Now", boost.getText().toString());
        click(boost);
        await(() -> dialogWith(R.id.tvchoose) != null);
        click(dialogWith(R.id.tvchoose).findViewById(R.id.tv_cancel));
        synchronized (server) {
            assertFalse(server.ads.get(0).boosted);
            server.subscriptions.get(0).paid = true;
        }
        click(boost);
        await(() -> dialogWith(R.id.tv_boost_submit) != null);
        assertEquals("5", text(dialogWith(R.id.tv_boost_submit), R.id.tv_available_boost));
        click(dialogWith(R.id.tv_boost_submit).findViewById(R.id.tv_boost_submit));
        // Success is checked on the server, read under its lock on each poll.
        await(() -> {
            synchronized (server) {
                return server.ads.get(0).boosted;
            }
        });
    }

    /** Empty and blank transaction ids are refused with their toasts before any call; an id the server refuses too. */
    @Test
    public void choose_plan_refuses_empty_blank_and_used_transaction_ids() throws Exception {
        // A subscription using TX-USED is created first with plan id 3 and no ad, so that id is
        // already used when the dialog submits it.
        String me = signIn("Bob", "bob@example.com");
        RestClient.get().getsubcription(me, 3, "TX-USED", null).execute().body().close();
        ChoosePlanActivity plans = Robolectric.buildActivity(ChoosePlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePlanActivity.class)).setup().get();
        await(() -> plan(plans, "Basic") != null);
        click(plan(plans, "Basic"));
        Dialog bank = dialogWith(R.id.tv_submit);
        // Each row is {typed id, expected toast}. Afterwards the dialog must still be showing,
        // nothing may have been started and the server must still hold only the first
        // subscription.
        String[][] cases = {{"", "Please enter Transactionn ID"}, {"   ", "Please enter  a valid Transactionn ID"},
                {"TX-USED", "Transaction Id is required"}};
        for (String[] c : cases) {
            ((TextView) bank.findViewById(R.id.et_transaction_id)).setText(c[0]);
            click(bank.findViewById(R.id.tv_submit));
            await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(bank.isShowing());
        assertNull(shadowOf(plans).getNextStartedActivity());
        synchronized (server) {
            assertEquals(1, server.subscriptions.size());
        }
    }

    /** A booster lookup or boost that can't reach the server closes its loader on the posted, grid and detail screens;
     *  a boost the server refuses on the detail screen shows its error. */
    @Test
    public void failed_boost_requests_close_the_loader_and_a_refused_one_says_why() throws Exception {
        // A paid plan makes every screen go straight to the boost dialog. tapOffline fails the
        // booster lookup on the success screen, then the boost submit on the success, grid and
        // detail screens, checking each time that the loader closes.
        String me = signIn("Bob", "bob@example.com");
        Ad lamp = post(me, "Lamp");
        RestClient.get().getsubcription(me, 1, "TX-1", lamp.getAdvertisement_id()).execute().body().close();
        synchronized (server) {
            server.subscriptions.get(0).paid = true;
        }
        PostAdSucessful posted = Robolectric.buildActivity(PostAdSucessful.class, new Intent(RuntimeEnvironment.getApplication(),
                PostAdSucessful.class).putExtra("ad_id", lamp.getAdvertisement_id())).setup().get();
        tapOffline(posted.findViewById(R.id.tv_boost));
        click(posted.findViewById(R.id.tv_boost));
        await(() -> dialogWith(R.id.tv_boost_submit) != null);
        tapOffline(dialogWith(R.id.tv_boost_submit).findViewById(R.id.tv_boost_submit));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> card(home, "Lamp") != null);
        click(card(home, "Lamp").findViewById(R.id.tv_boost_ad));
        await(() -> dialogWith(R.id.tv_boost_submit) != null);
        tapOffline(dialogWith(R.id.tv_boost_submit).findViewById(R.id.tv_boost_submit));

        AdDetailActivity detail = detail(lamp);
        click(detail.findViewById(R.id.tv_boosted));
        await(() -> dialogWith(R.id.tv_boost_submit) != null);
        tapOffline(dialogWith(R.id.tv_boost_submit).findViewById(R.id.tv_boost_submit));
        // The dialog is opened again while online, and the ad is marked sold on the server only
        // after the dialog is up, so the submit itself is refused.
        click(detail.findViewById(R.id.tv_boosted));
        await(() -> dialogWith(R.id.tv_boost_submit) != null);
        synchronized (server) {
            server.ads.get(0).sold = true;
        }
        click(dialogWith(R.id.tv_boost_submit).findViewById(R.id.tv_boost_submit));
        await(() -> "A sold ad can not be boosted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    /** Taps the view with the server out of reach and waits for the loader it opens to close. */
    private void tapOffline(View v) {
        // Points the API base URL at an unreachable address before the tap, so the request the tap
        // makes uses it.
        System.setProperty("usnapp.api_url", "http://127.0.0.1:9/");
        click(v);
        // The dialog opened right after the tap must be the loader, which is recognised by its
        // spinKitView.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertNotNull(loader.findViewById(R.id.spinKitView));
        await(() -> !loader.isShowing());
        // Restores the stub server's URL for the steps that follow.
        System.setProperty("usnapp.api_url", server.apiUrl());
    }

    /** A recreated edit screen keeps one form; a second tap on a photo's close before the strip is laid out again does nothing. */
    @Test
    public void edit_screen_recreated_keeps_one_form_and_a_double_tapped_close_removes_one_photo() throws Exception {
        // recreate() destroys the activity and rebuilds it from saved state, after which the form
        // must hold exactly one title field.
        Ad lamp = post(signIn("Bob", "bob@example.com"), "Lamp");
        ActivityController<EditAdActivity> edit = Robolectric.buildActivity(EditAdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditAdActivity.class).putExtra("ad", lamp)).setup().recreate();
        View form = edit.get().findViewById(R.id.fragmentContainer);
        assertEquals(1, views(form, v -> v.getId() == R.id.etTitle).size());
        await(() -> views(form, v -> v.getId() == R.id.ivClose && v.isShown()).size() == 1);
        View close = views(form, v -> v.getId() == R.id.ivClose && v.isShown()).get(0);
        // Both taps land before the looper idles, so the second hits the same close view while its
        // removal is still pending. With the ad's single photo gone, no close icon may remain.
        close.performClick();
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(views(form, v -> v.getId() == R.id.ivClose && v.isShown()).isEmpty());
    }

    /**
     * Lets the fill steps throw checked exceptions, which Runnable does not allow.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }
}
