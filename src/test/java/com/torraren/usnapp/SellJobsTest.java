/*
 * End-to-end Robolectric tests of how users favourite, list, report, post, edit, sell, delete and
 * boost ads, all run against the stub server that the test base supplies. Each test seeds accounts
 * and ads straight through RestClient, builds the real activities and drives them with clicks that
 * idle the main looper. It then waits on the UI and checks the server's State inside a lock on the
 * server object. The static helpers at the end walk the view tree to find cards, titles, dialogs
 * and snackbars, pick popup rows, and answer the gallery and place-search requests. SellRulesTest
 * imports those helpers.
 */
package com.torraren.usnapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.navigation.NavigationView;
import com.torraren.usnapp.activities.AdDetailActivity;
import com.torraren.usnapp.activities.ChoosePlanActivity;
import com.torraren.usnapp.activities.EditAdActivity;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.activities.PostAdSucessful;
import com.torraren.usnapp.activities.UserProfileActivity;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.RetrofitUtils;
import com.torraren.usnapp.webservices.pojos.Ad;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import stubserver.State;

/**
 * Uses signIn, await and the server field from AppTestBase. Tests and helpers share that one
 * server and read its state only inside synchronized(server).
 */
public class SellJobsTest extends AppTestBase {

    /**
     * One user posts the ad and a second user signs in, so the favourite comes from someone other
     * than the poster. The card's heart adds the favourite and the detail screen's heart removes
     * it. Icons are compared by the resource id their drawable was created from.
     */
    @Test
    public void favourite_from_card_and_detail() throws Exception {
        post(register("Alice"), "Lamp");
        signIn("Bob", "bob@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The feed loads asynchronously, so the card is looked up only after await has seen it.
        await(() -> card(home, "Lamp") != null);
        ImageView heart = card(home, "Lamp").findViewById(R.id.ivFavourite);
        click(heart);
        await(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        // Every read of server state in these tests sits inside synchronized(server).
        synchronized (server) {
            assertEquals(1, server.ads.get(0).favouritedBy.size());
        }
        assertEquals(R.drawable.ic_favohomeselected, drawable(heart));

        // Robolectric only records the intent the tap starts, so the test builds the detail
        // activity itself from getNextStartedActivity.
        click(card(home, "Lamp"));
        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ImageView detailHeart = detail.findViewById(R.id.ivFavourite);
        // After the card's favourite the count reads 1, and the detail heart uses a different
        // selected drawable from the card's heart.
        assertEquals("1", text(detail, R.id.tvNoOfFavourites));
        assertEquals(R.drawable.ic_favredselected, drawable(detailHeart));
        click(detailHeart);
        // Removing the favourite is asynchronous, so the test waits for the count to read 0 before
        // it checks the icon and the server.
        await(() -> "0".equals(text(detail, R.id.tvNoOfFavourites)));
        assertEquals(R.drawable.ic_favred, drawable(detailHeart));
        synchronized (server) {
            assertTrue(server.ads.get(0).favouritedBy.isEmpty());
        }
    }

    /**
     * Seeds the other user's Lamp favourited by the signed-in user, that user's Chair for sale and
     * their Desk marked sold. Each drawer entry must then list exactly its one ad and set the
     * fragment title.
     */
    @Test
    public void favourites_selling_and_sold_from_drawer() throws Exception {
        Ad lamp = post(register("Alice"), "Lamp");
        String me = signIn("Bob", "bob@example.com");
        post(me, "Chair");
        Ad desk = post(me, "Desk");
        RestClient.get().markAsSold(me, desk.getAdvertisement_id()).execute();
        RestClient.get().addToFavorites(me, lamp.getAdvertisement_id(), 1).execute();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each row is {menu item id, expected fragment title, the only ad title the list may
        // show}.
        Object[][] cases = {{R.id.navfavourite, "Favourites", "Lamp"}, {R.id.navSelling, "Selling", "Chair"},
                {R.id.navSold, "Sold", "Desk"}};
        for (Object[] c : cases) {
            drawer(home, (int) c[0]);
            // All three entries show their list in R.id.rc_fav, so the wait compares the whole
            // title list. A list left over from the previous entry therefore does not count.
            await(() -> home.findViewById(R.id.rc_fav) != null && titles(home.findViewById(R.id.rc_fav)).equals(List.of(c[2])));
            assertEquals(c[1], text(home, R.id.tv_fragment_title));
        }
    }

    /** A pull to refresh that fails shows the emptied list: no stale card is left, whose tap would read past the list. */
    @Test
    public void failed_refresh_leaves_no_stale_card() throws Exception {
        // The favourites list is loaded once and its loader dismissed before the server stops, so
        // the refresh is the request that fails.
        Ad lamp = post(register("Alice"), "Lamp");
        String me = signIn("Bob", "bob@example.com");
        RestClient.get().addToFavorites(me, lamp.getAdvertisement_id(), 1).execute();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drawer(home, R.id.navfavourite);
        await(() -> card(home, "Lamp") != null && !ShadowDialog.getLatestDialog().isShowing());
        server.stop();
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, which avoids simulating a pull gesture.
        SwipeRefreshLayout swipe = home.findViewById(R.id.favswipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The loader closing marks the failed call as finished; only after that does the card's
        // absence mean something.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(card(home, "Lamp"));
    }

    /**
     * Reporting finishes the detail screen, and the server then holds one report whose targetId is
     * the ad's id.
     */
    @Test
    public void report_an_ad() throws Exception {
        Ad lamp = post(register("Alice"), "Lamp");
        signIn("Bob", "bob@example.com");
        AdDetailActivity detail = detail(lamp);
        click(detail.findViewById(R.id.tvReportAd));
        await(detail::isFinishing);
        assertEquals("Ad reported. Thank you", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            assertEquals(1, server.adReports.size());
            assertEquals(lamp.getAdvertisement_id(), server.adReports.get(0).targetId);
        }
    }

    /**
     * The poster has two ads and a second user has one. The profile must list only the poster's
     * ads, in reverse posting order (Vase, then Lamp).
     */
    @Test
    public void poster_profile_from_detail() throws Exception {
        String alice = register("Alice");
        Ad lamp = post(alice, "Lamp");
        post(alice, "Vase");
        post(signIn("Bob", "bob@example.com"), "Chair");
        AdDetailActivity detail = detail(lamp);
        click(detail.findViewById(R.id.tvUserName));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The profile is opened with the poster's id in the userId extra; if the extra is missing,
        // the default 0 would fail this match.
        assertEquals(lamp.getPosted_by_id(), intent.getIntExtra("userId", 0));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        assertEquals("Alice", text(profile, R.id.tvUserName));
        await(() -> titles(profile.findViewById(R.id.rvAdsList)).equals(List.of("Vase", "Lamp")));
    }

    /**
     * Fills every field of the sell form through the UI and posts it. The server must store each
     * typed value, the place's latitude and exactly one image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void post_an_ad_from_drawer() throws Exception {
        signIn("Bob", "bob@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drawer(home, R.id.navSellYourStuff);
        // The form is a framework (android.app) Fragment, so fragmentView reaches it through
        // getFragmentManager.
        View form = fragmentView(home, R.id.flFragmentContainer);
        addPhoto(home, form);
        ((TextView) form.findViewById(R.id.etTitle)).setText("Red bike");
        ((TextView) form.findViewById(R.id.etDescription)).setText("Good brakes");
        click(form.findViewById(R.id.tvCategory));
        pick("Sports");
        click(form.findViewById(R.id.tvCurrency));
        pick("GBP");
        choosePlace(home, form);
        ((TextView) form.findViewById(R.id.etPrice)).setText("120");
        click(form.findViewById(R.id.btPostAd));
        // Posting finishes the home screen and starts the success screen, with the ad's name and
        // server id as extras.
        await(home::isFinishing);
        Intent done = shadowOf(home).getNextStartedActivity();
        assertEquals("Red bike", done.getStringExtra("addname"));
        synchronized (server) {
            State.Ad ad = server.ads.get(0);
            assertEquals(ad.id, done.getIntExtra("ad_id", 0));
            assertEquals(List.of("Red bike", "Good brakes", "Sports", "GBP", "Leeds"),
                    List.of(ad.title, ad.description, ad.category, ad.currency, ad.location));
            // A delta of 0 means the stored price and latitude must equal exactly the typed 120
            // and the 53.8 given in the place search.
            assertEquals(120, ad.price, 0);
            assertEquals(53.8, ad.latitude, 0);
            assertEquals(1, ad.images.size());
        }
        // Preview on the success screen starts a feed, and the new ad must appear in it.
        PostAdSucessful posted = Robolectric.buildActivity(PostAdSucessful.class, done).setup().get();
        click(posted.findViewById(R.id.tv_preview_add));
        HomeActivity feed = Robolectric.buildActivity(HomeActivity.class, shadowOf(posted).getNextStartedActivity()).setup().get();
        await(() -> card(feed, "Red bike") != null);
    }

    /**
     * The signed-in user's own ad is opened from the feed and edited through the detail screen's
     * more menu. Afterwards the detail screen, the still-running feed and the server all show the
     * new title. The ad count stays 1 and the one image is kept.
     */
    @Test
    public void edit_my_ad() throws Exception {
        post(signIn("Bob", "bob@example.com"), "Lamp");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> card(home, "Lamp") != null);
        click(card(home, "Lamp"));
        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        click(detail.findViewById(R.id.ivMore));
        pick("Edit");
        EditAdActivity edit = Robolectric.buildActivity(EditAdActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The edit form is a framework fragment in R.id.fragmentContainer, and its title field
        // starts filled with the ad's title.
        View form = fragmentView(edit, R.id.fragmentContainer);
        TextView title = form.findViewById(R.id.etTitle);
        assertEquals("Lamp", title.getText().toString());
        title.setText("Brass lamp");
        ((TextView) form.findViewById(R.id.etPrice)).setText("55");
        click(form.findViewById(R.id.btPostAd));
        await(edit::isFinishing);
        assertEquals("Ad updated", ShadowToast.getTextOfLatestToast());
        // The detail screen that launched the edit shows the new title without being rebuilt.
        assertEquals("Brass lamp", text(detail, R.id.tvAdTitle));
        await(() -> card(home, "Brass lamp") != null);
        synchronized (server) {
            assertEquals(1, server.ads.size());
            assertEquals("Brass lamp", server.ads.get(0).title);
            assertEquals(55, server.ads.get(0).price, 0);
            assertEquals(1, server.ads.get(0).images.size());
        }
    }

    /**
     * Marks the first ad sold from its detail screen and deletes the second through the more menu.
     * Deleting starts HomeActivity, and only the sold ad stays on the server.
     */
    @Test
    public void mark_as_sold_and_delete() throws Exception {
        String me = signIn("Bob", "bob@example.com");
        Ad lamp = post(me, "Lamp");
        Ad vase = post(me, "Vase");
        AdDetailActivity detail = detail(lamp);
        click(detail.findViewById(R.id.btMarkAsSold));
        await(detail::isFinishing);
        assertEquals("Ad marked as sold", ShadowToast.getTextOfLatestToast());
        AdDetailActivity other = detail(vase);
        click(other.findViewById(R.id.ivMore));
        pick("Delete");
        await(other::isFinishing);
        assertEquals("Ad deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        synchronized (server) {
            assertEquals(1, server.ads.size());
            assertEquals(lamp.getAdvertisement_id(), server.ads.get(0).id);
            assertTrue(server.ads.get(0).sold);
        }
    }

    /**
     * With no paid plan, Boost opens a dialog whose choose action starts ChoosePlanActivity for
     * this ad's id. Once a subscription is paid on the server, a fresh detail screen opens the
     * boost dialog showing 5 available, and submitting it boosts the ad.
     */
    @Test
    public void boost_from_detail() throws Exception {
        String me = signIn("Bob", "bob@example.com");
        Ad lamp = post(me, "Lamp");
        AdDetailActivity detail = detail(lamp);
        assertEquals("Boost your Ad", text(detail, R.id.tv_boosted));
        click(detail.findViewById(R.id.tv_boosted));
        await(() -> dialogWith(R.id.tvchoose) != null);
        click(dialogWith(R.id.tvchoose).findViewById(R.id.tvchoose));
        Intent plan = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChoosePlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(lamp.getAdvertisement_id(), plan.getIntExtra("ad_id", 0));

        // The response body is never read, so it is closed to release the connection.
        RestClient.get().getsubcription(me, 1, "TX-1", lamp.getAdvertisement_id()).execute().body().close();
        synchronized (server) {
            // The test marks the plan paid directly in server state.
            server.subscriptions.get(0).paid = true;
        }
        // A new detail screen is built so that the booster lookup runs again, this time against
        // the paid plan.
        AdDetailActivity again = detail(lamp);
        click(again.findViewById(R.id.tv_boosted));
        await(() -> dialogWith(R.id.tv_boost_submit) != null);
        assertEquals("5", text(dialogWith(R.id.tv_boost_submit), R.id.tv_available_boost));
        click(dialogWith(R.id.tv_boost_submit).findViewById(R.id.tv_boost_submit));
        await(again::isFinishing);
        synchronized (server) {
            assertTrue(server.ads.get(0).boosted);
        }
    }

    /**
     * Picking Standard opens the bank dialog, and submitting a transaction id finishes the screen.
     * The server then holds an unpaid subscription with plan id 2 for this ad, and the booster
     * count stays 0.
     */
    @Test
    public void choose_a_plan() throws Exception {
        String me = signIn("Bob", "bob@example.com");
        Ad lamp = post(me, "Lamp");
        ChoosePlanActivity plans = Robolectric.buildActivity(ChoosePlanActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChoosePlanActivity.class).putExtra("ad_id", lamp.getAdvertisement_id())).setup().get();
        await(() -> plan(plans, "Standard") != null);
        click(plan(plans, "Standard"));
        // The dialog is already showing after the click, so no wait is needed before it is
        // fetched.
        Dialog bank = dialogWith(R.id.tv_submit);
        assertEquals("First Example Bank", text(bank, R.id.tv_bankdetail));
        ((TextView) bank.findViewById(R.id.et_transaction_id)).setText("TX-42");
        click(bank.findViewById(R.id.tv_submit));
        await(plans::isFinishing);
        assertEquals("Subscribed successfully", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            State.Subscription s = server.subscriptions.get(0);
            assertEquals(List.of(2, lamp.getAdvertisement_id()), List.of(s.planId, s.adId));
            assertEquals("TX-42", s.transactionId);
            assertFalse(s.paid);
        }
        assertEquals(0, (int) RestClient.get().get_Availble_boosters(me).execute().body().getData());
    }

    // ---- helpers, also used by SellRulesTest ----

    static String register(String name) throws Exception {
        // Registers with an email built from the lowercased name and a fixed password, and returns
        // the session id that the other API calls take.
        return RestClient.get().registerUser(name, name.toLowerCase() + "@example.com", "secret", null, null, null,
                "device", "android", null).execute().body().getSession_id();
    }

    /**
     * Posts an ad as a multipart map of text parts plus one three-byte JPEG part. Category, price,
     * currency and place are the same for every ad, so ads differ only by title.
     */
    static Ad post(String session, String title) throws Exception {
        Map<String, RequestBody> map = new HashMap<>();
        String[] fields = {"session_id", session, "title", title, "category", "Electronics", "price", "40", "currency", "USD",
                "location", "Leeds", "latitude", "53.8", "longitude", "-1.5"};
        // fields holds name, value pairs, so i steps by two: i=0 maps session_id to the session,
        // and i=2 maps title to the title.
        for (int i = 0; i < fields.length; i += 2)
            map.put(fields[i], RetrofitUtils.stringToRequestBody(fields[i + 1]));
        // The quote in the key ends the part name and adds a filename attribute, so once the key
        // is written into the Content-Disposition header the part reads as file p.jpg under
        // image_1.
        map.put("image_1\"; filename=\"p.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        return RestClient.get().postAd(map).execute().body();
    }

    /**
     * Opens the detail screen directly, with the Ad as the ad extra, instead of going through the
     * feed.
     */
    static AdDetailActivity detail(Ad ad) {
        return Robolectric.buildActivity(AdDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class).putExtra("ad", ad)).setup().get();
    }

    /**
     * Opens the drawer without animation, fires the menu item, closes the drawer and idles the
     * looper so that the fragment switch and its request start.
     */
    static void drawer(HomeActivity home, int item) {
        DrawerLayout drawerLayout = home.findViewById(R.id.drawerLayout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        drawerLayout.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row with this text in the latest popup list (drop-down or popup menu). */
    static void pick(String text) {
        // get(0) throws if the popup holds no ListView; the first ListView in tree order is used.
        ListView list = (ListView) views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                v -> v instanceof ListView).get(0);
        // Rows are matched by String.valueOf of each adapter item, and the first equal row is
        // clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // The view argument is null, and i serves as both position and id.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        // Reached only when no row matched text.
        fail("no " + text + " in the popup");
    }

    /**
     * Throws NullPointerException if the container holds no fragment yet.
     */
    static View fragmentView(Activity a, int container) {
        return a.getFragmentManager().findFragmentById(container).getView();
    }

    /**
     * Idling after the click runs whatever the click posted to the main thread; replies from the
     * network still need await.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a photo in the gallery: the picker's answer is a media row whose file is a small JPEG. */
    static void addPhoto(Activity host, View form) throws Exception {
        // Storage read permission is granted up front, so the gallery tap is not held up by a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form.findViewById(R.id.tvGallery));
        // The intent the form started for a result is needed to route the answer back to it.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        // A real 64x48 JPEG is written so that the path in the media row points to a readable
        // image.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Uri uri = Uri.parse("content://gallery.example/images/7");
        RoboCursor cursor = new RoboCursor();
        // The cursor has one DATA column and one row holding the file's path, and it is registered
        // for the returned URI so a query on that URI yields this row.
        cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{photo.getPath()}});
        shadowOf(host.getContentResolver()).setCursor(uri, cursor);
        // Answers with RESULT_OK and the URI as data, the shape of a gallery's reply.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The photo is in when the media strip shows exactly one visible close icon.
        await(() -> views(form.findViewById(R.id.rvMedia), v -> v.getId() == R.id.ivClose && v.isShown()).size() == 1);
    }

    /** Types Leeds and its coordinates into the place search the form opens and hands its answer back. */
    static void choosePlace(Activity host, View form) {
        // The location tap starts the place search for a result; Robolectric records the intent,
        // and the helper builds that activity from it.
        click(form.findViewById(R.id.tvLocation));
        Intent search = shadowOf(host).getNextStartedActivityForResult().intent;
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        View content = places.findViewById(android.R.id.content);
        // Fields are taken by tree order: the first gets the name, the third and fourth get
        // latitude and longitude, and the second stays empty.
        List<View> fields = views(content, v -> v instanceof EditText);
        ((EditText) fields.get(0)).setText("Leeds");
        ((EditText) fields.get(2)).setText("53.8");
        ((EditText) fields.get(3)).setText("-1.5");
        // Taps the first Button, then hands that activity's result code and intent back to the
        // form as the search's answer.
        click(views(content, v -> v instanceof Button).get(0));
        shadowOf(host).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the plan card (R.id.cl_main) whose plan name equals name, or null while the plans
     * are still loading.
     */
    static View plan(Activity a, String name) {
        return views(a.getWindow().getDecorView(), v -> v.getId() == R.id.cl_main
                && name.equals(((TextView) v.findViewById(R.id.tv_plan_name)).getText().toString())).stream().findFirst().orElse(null);
    }

    /**
     * Returns the latest dialog only if it is showing and contains id, otherwise null, so an await
     * on it waits for that particular dialog rather than any dialog.
     */
    static Dialog dialogWith(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    /**
     * Finds text views by the Material library's snackbar_text id and returns the last one in tree
     * order, or null if none exists.
     */
    static String snackbar(Activity a) {
        List<View> bars = views(a.getWindow().getDecorView(), v -> v.getId() == com.google.android.material.R.id.snackbar_text);
        return bars.isEmpty() ? null : ((TextView) bars.get(bars.size() - 1)).getText().toString();
    }

    /**
     * Pre-order depth-first walk that returns root and every matching descendant. Hidden views are
     * included, so callers check isShown themselves where that matters.
     */
    static List<View> views(View root, Predicate<View> p) {
        List<View> out = new ArrayList<>();
        if (p.test(root))
            out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(views(((ViewGroup) root).getChildAt(i), p));
        return out;
    }

    /**
     * Texts of every tvAdTitle under list, in tree order; tests compare the result to ordered
     * lists.
     */
    static List<String> titles(View list) {
        return views(list, v -> v.getId() == R.id.tvAdTitle).stream().map(v -> ((TextView) v).getText().toString())
                .collect(Collectors.toList());
    }

    /**
     * Returns the first card_view in the window whose titles include title, or null if there is
     * none.
     */
    static View card(Activity a, String title) {
        return views(a.getWindow().getDecorView(), v -> v.getId() == R.id.card_view
                && titles(v).contains(title)).stream().findFirst().orElse(null);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id that Robolectric's drawable shadow recorded when the ImageView's
     * drawable was created.
     */
    static int drawable(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

}
