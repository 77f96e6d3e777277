/*
 * Robolectric tests that seed ads and users straight into the stub server, open HomeActivity or
 * AdDetailActivity, and check the feed, search, category strip, filter sheet, detail page, photo
 * viewer, sharing, web pages and the update check. The static helpers user and ad add records
 * under the server lock, because the server's threads read the same lists. Views are read through
 * titles, which lists the cards laid out on screen rather than the adapter's items. Feed replies
 * come on OkHttp threads, so each test waits on those titles with await before it asserts.
 */
package com.torraren.usnapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.navigation.NavigationView;
import com.torraren.usnapp.activities.AdDetailActivity;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.dialogs.ImagePreviewFragment;
import com.torraren.usnapp.fragments.AdDetailImageFragment;
import com.torraren.usnapp.fragments.CategoriesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.State;
import stubserver.StubServer;

public class BrowseJobsTest extends AppTestBase {

    @Test
    public void home_feed_pages_and_refreshes() {
        State.User u = user(server, "Sam");
        // The last argument is hours ago, so the feed order depends on it: 1, then 2, then 3 hours
        // old.
        ad(server, u, "Bike", "Sports", 50, 3);
        ad(server, u, "Sofa", "Housing", 120, 2);
        ad(server, u, "Phone", "Phones and Tablets", 300, 1);
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> rv.getAdapter().getItemCount() == 3 && titles(rv).size() == 3);
        // Newest first: Phone at 1 hour, Sofa at 2, Bike at 3.
        assertEquals(List.of("Phone", "Sofa", "Bike"), titles(rv));
        ad(server, u, "Lamp", "Housing", 10, 0);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        await(() -> titles(rv).size() == 4);
        // Scrolls past the last card so any paging at the end of the list runs.
        rv.scrollToPosition(4);
        // Exactly four items after the refresh and the scroll: the refresh replaced the list
        // rather than adding to it.
        await(() -> rv.getAdapter().getItemCount() == 4);
        // Lamp, at 0 hours, is now the newest.
        assertEquals(List.of("Lamp", "Phone", "Sofa", "Bike"), titles(rv));
        assertEquals(View.GONE, a.findViewById(R.id.tvNoAd).getVisibility());
    }

    @Test
    public void search_from_toolbar() {
        State.User u = user(server, "Sam");
        ad(server, u, "Red bike", "Sports", 50, 2);
        ad(server, u, "Blue sofa", "Housing", 120, 1);
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).size() == 2);
        android.view.MenuItem search = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionSearch);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("  BIKE ", true);
        await(() -> titles(rv).equals(List.of("Red bike")));
        search.collapseActionView();
        // Closing the search brings back the full feed.
        await(() -> titles(rv).size() == 2);
    }

    @Test
    public void category_strip() {
        State.User u = user(server, "Sam");
        ad(server, u, "Car", "Automobiles", 5000, 2);
        ad(server, u, "Tablet", "Phones and Tablets", 200, 1);
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).size() == 2);
        RecyclerView strip = a.findViewById(R.id.rvCategories);
        // The third cell of the strip is Automobiles, as the next line checks.
        View automobiles = strip.getChildAt(2);
        assertEquals("Automobiles", ((TextView) automobiles.findViewById(R.id.cat_name)).getText().toString());
        click(automobiles.findViewById(R.id.ivCategoryImage));
        await(() -> titles(rv).equals(List.of("Car")));
        // The picked category's label is drawn in the accent colour.
        assertEquals(a.getColor(R.color.colorAccent), ((TextView) strip.getChildAt(2).findViewById(R.id.cat_name)).getCurrentTextColor());
    }

    @Test
    public void filter_sheet() {
        State.User u = user(server, "Sam");
        ad(server, u, "Old phone", "Phones and Tablets", 90, 3);
        ad(server, u, "Good phone", "Phones and Tablets", 400, 2);
        ad(server, u, "Cheap phone", "Phones and Tablets", 150, 1);
        ad(server, u, "Big car", "Automobiles", 9000, 0);
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).size() == 4);
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.actionFilter, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) a.getFragmentManager().findFragmentByTag("dialog")).getView();
        // Price low to high, phones and tablets only, and a minimum price of 100.
        click(sheet.findViewById(R.id.tvPriceLowToHigh));
        click(sheet.findViewById(R.id.tvphoneandtab2));
        ((TextView) sheet.findViewById(R.id.etPriceFrom)).setText("100");
        click(sheet.findViewById(R.id.ivSave));
        // Old phone (90) fails the price floor and Big car the category; the rest sort by price,
        // 150 then 400.
        await(() -> titles(rv).equals(List.of("Cheap phone", "Good phone")));
        // Saving closes the sheet.
        assertNull(a.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void categories_screen_opens_filtered_feed() {
        State.User u = user(server, "Sam");
        ad(server, u, "Jacket", "Fashion and Accessories", 40, 2);
        ad(server, u, "Drill", "Others", 30, 1);
        HomeActivity a = home();
        RecyclerView feed = a.findViewById(R.id.rvAdsList);
        await(() -> titles(feed).size() == 2);
        drawer(a, R.id.navCategories);
        await(() -> a.getFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof CategoriesFragment);
        RecyclerView grid = a.findViewById(R.id.rvCategories);
        // More than seven cells must be laid out before cell 7 can be read.
        await(() -> grid.getChildCount() > 7);
        assertEquals("Fashion and Accessories", ((TextView) grid.getChildAt(7).findViewById(R.id.cat_name)).getText().toString());
        click(grid.getChildAt(7));
        // Picking a category returns to the home fragment, its feed limited to that category.
        await(() -> a.getFragmentManager().findFragmentByTag("HomeFragment") != null);
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).equals(List.of("Jacket")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ad_detail_from_grid_card() throws Exception {
        State.User u = user(server, "Sam");
        State.Ad other = ad(server, u, "Lamp", "Housing", 15, 2);
        // Posted after Lamp, so Guitar is the newest and openDetail, which taps the first card,
        // opens it.
        State.Ad ad = ad(server, u, "Guitar", "Others", 1200, 1);
        ad.images.add("a.jpg");
        ad.images.add("b.jpg");
        other.images.add("c.jpg");
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 64 by 48 JPEG, served only for a.jpg; b.jpg has no bytes on the server.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        synchronized (server) {
            server.images.put("a.jpg", photo.toByteArray());
        }
        AdDetailActivity d = openDetail();
        assertEquals("Guitar", text(d, R.id.tvAdTitle));
        // The price is shown with a thousands separator: 1200 gives "$1,200".
        assertEquals("$1,200", text(d, R.id.tvItemPrice));
        assertEquals("A guitar", text(d, R.id.tvAdDescription));
        assertEquals("Sam", text(d, R.id.tvUserName));
        // Opening the detail screen counts one view on the server.
        await(() -> ad.views == 1);
        SimpleDraweeView first = photoPage(d, 0).getView().findViewById(R.id.sdvImage);
        await(() -> first.getHierarchy().hasImage());
        ViewPager pager = d.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        View indicator = d.findViewById(R.id.pageIndicatorView);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_indicator).getVisibility());
        // The indicator's private count and selection fields are read by reflection.
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "count"));
        pager.setCurrentItem(1);
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "selection"));
        RecyclerView related = d.findViewById(R.id.relatedpostrecycler);
        await(() -> related.getAdapter() != null && related.getChildCount() == 2);
        // Tapping a related card loads that ad into the same screen, without a new activity.
        click(related.getChildAt(1));
        assertEquals("Lamp", text(d, R.id.tvAdTitle));
        assertEquals("$15", text(d, R.id.tvItemPrice));
    }

    @Test
    public void photo_viewer_zooms() {
        State.Ad ad = ad(server, user(server, "Sam"), "Guitar", "Others", 1200, 1);
        ad.images.add("a.jpg");
        ad.images.add("b.jpg");
        AdDetailActivity d = openDetail();
        ((ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        AdDetailImageFragment page = photoPage(d, 1);
        click(page.getView().findViewById(R.id.sdvImage));
        // The viewer is added to the photo page's child manager under the tag "show".
        ImagePreviewFragment preview = (ImagePreviewFragment) page.getChildFragmentManager().findFragmentByTag("show");
        View viewer = preview.getView();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on the photo that was tapped, not the first one.
        assertEquals(1, pager.getCurrentItem());
        View dots = viewer.findViewById(R.id.circlePagerIndicator);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(1, (int) ReflectionHelpers.getField(dots, "mCurrentPage"));
        View zoomable = currentPhoto(pager);
        assertNotNull(((com.facebook.drawee.view.DraweeView<?>) zoomable).getController());
        // Two taps in a row are read as a double tap.
        tap(zoomable);
        tap(zoomable);
        // A double tap zooms to twice the size.
        assertEquals(2f, scale(zoomable), 0.01f);
    }

    @Test
    public void share_ad_and_invite_friends() {
        ad(server, user(server, "Sam"), "Guitar", "Others", 1200, 1);
        AdDetailActivity d = openDetail();
        click(d.findViewById(R.id.ivShare));
        // The started intent wraps the ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text names both the ad and who posted it.
        assertTrue(text, text.contains("Guitar") && text.contains("posted by Sam"));
        HomeActivity a = home();
        drawer(a, R.id.navInviteFriends);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.app_share_message),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void web_pages() throws Exception {
        // The banner link the server returns for the home top banner.
        server.banners.put("homeAD_top_url", "https://shop.example/offer");
        ad(server, user(server, "Sam"), "Guitar", "Others", 1200, 1);
        HomeActivity a = home();
        await(() -> titles(a.findViewById(R.id.rvAdsList)).size() == 1);
        click(a.findViewById(R.id.top_ad_home));
        assertWebPage(a, a.getString(R.string.app_name), "https://shop.example/offer");
        drawer(a, R.id.aboutus);
        assertWebPage(a, "Facebook", "https://www.facebook.com/example.page");
        // Signed in from here on, so the profile button opens the profile rather than the login
        // dialog.
        signIn("Ann", "ann@example.com");
        HomeActivity b = home();
        click(b.findViewById(R.id.profilebtnbottom));
        shadowOf(Looper.getMainLooper()).idle();
        click(b.findViewById(R.id.tvHelp));
        assertWebPage(b, "Help", "https://www.marketplace.example/help");
    }

    @Test
    public void update_check_with_unreachable_store() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks queue on this executor and run only when runAll is called, so the test
        // controls when the update check goes out.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ad(server, user(server, "Sam"), "Guitar", "Others", 1200, 1);
        HomeActivity a = home();
        await(() -> titles(a.findViewById(R.id.rvAdsList)).size() == 1);
        // At least two tasks were queued; the base class sends HTTPS to a closed local port, so
        // the store lookups fail.
        assertTrue(background.runAll() >= 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
        // A failed check shows nothing and leaves the screen and its feed as they were.
        assertFalse(a.isFinishing());
        assertEquals(List.of("Guitar"), titles(a.findViewById(R.id.rvAdsList)));
    }

    static HomeActivity home() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the posts queued while the activity started, such as the first feed request.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private AdDetailActivity openDetail() {
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> !titles(rv).isEmpty());
        click(rv.getChildAt(0).findViewById(R.id.card_view));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen is built from the very intent the card click started, so its extras
        // are the ones the app sends.
        AdDetailActivity d = Robolectric.buildActivity(AdDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private static void assertWebPage(Activity a, String title, String url) {
        shadowOf(Looper.getMainLooper()).idle();
        // Each web page opens as a dialog fragment tagged "dialog", holding a title and a WebView.
        View page = ((DialogFragment) a.getFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals(title, ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // The shadow records the last URL the WebView was told to load; nothing is fetched.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        ((DialogFragment) a.getFragmentManager().findFragmentByTag("dialog")).dismiss();
        // Dismiss and idle so the next page's lookup of "dialog" finds the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer as a swipe does, picks the item, and lets the drawer close. */
    private static void drawer(HomeActivity a, int item) {
        DrawerLayout drawerLayout = a.findViewById(R.id.drawerLayout);
        // No animation, so the drawer is open at once.
        drawerLayout.openDrawer(GravityCompat.START, false);
        ((NavigationView) a.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        drawerLayout.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdDetailImageFragment photoPage(Activity a, int position) {
        for (Fragment f : a.getFragmentManager().getFragments())
            if (f instanceof AdDetailImageFragment && f.getArguments().getInt("selectedPosition") == position)
                return (AdDetailImageFragment) f;
        // Thrown when no page for that position exists.
        throw new AssertionError("no photo page " + position);
    }

    private static View currentPhoto(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            // Decor children such as indicators are not pages.
            if (((ViewPager.LayoutParams) v.getLayoutParams()).isDecor)
                continue;
            // The page whose left edge equals the pager's scroll position is the one on screen.
            if (v.getLeft() - pager.getScrollX() == 0)
                return v.findViewById(R.id.zdvImage);
        }
        // Null when no page is lined up with the scroll position.
        return null;
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up 20 ms apart at the same spot make one tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        // Moves the clock on so the gesture detector's timers run before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
    }

    private static float scale(View zoomable) {
        float[] values = new float[9];
        ((Matrix) ReflectionHelpers.getField(zoomable, "mTransform")).getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static State.User user(StubServer server, String name) {
        synchronized (server) {
            State.User u = new State.User();
            // Ids start at 1000 and rise with the list size: the first user is 1000, the second
            // 1001.
            u.id = 1000 + server.users.size();
            u.name = name;
            u.email = name.toLowerCase() + "@example.com";
            server.users.add(u);
            return u;
        }
    }

    /** An ad posted hoursAgo hours ago. */
    static State.Ad ad(StubServer server, State.User u, String title, String category, double price, int hoursAgo) {
        synchronized (server) {
            State.Ad ad = new State.Ad();
            // Ad ids start at 1 and follow the order ads are added.
            ad.id = 1 + server.ads.size();
            ad.userId = u.id;
            ad.title = title;
            // "Guitar" gives the description "A guitar", which the detail test checks.
            ad.description = "A " + title.toLowerCase();
            ad.category = category;
            ad.price = price;
            ad.currency = "$";
            ad.location = "Town";
            // The extra minute puts even an ad of 0 hours in the past; hoursAgo 2 gives 7,260,000
            // ms before now, in long arithmetic.
            ad.createdAt = System.currentTimeMillis() - hoursAgo * 3_600_000L - 60_000;
            server.ads.add(ad);
            return ad;
        }
    }

    /** Titles of the ad cards the feed grid shows. */
    static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Children without a title view are skipped, so only ad cards are counted.
            TextView t = rv.getChildAt(i).findViewById(R.id.tvAdTitle);
            if (t != null)
                out.add(t.getText().toString());
        }
        return out;
    }
}
