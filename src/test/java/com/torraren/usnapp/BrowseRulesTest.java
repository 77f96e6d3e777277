/*
 * Robolectric tests of the home feed's rules, run against the stub server that AppTestBase
 * provides. Each test seeds ads with the static helpers of BrowseJobsTest, opens HomeActivity, and
 * waits with await until the list or a view reaches the expected state before asserting. The
 * filter sheet is reached through the sheet helper, which opens it from the toolbar menu and
 * returns the view of the dialog fragment tagged "dialog". The snackbar helper reads the text of
 * whatever snackbar is shown. Tests that need failing requests point the app at a bad address
 * through the usnapp.api_url system property and later restore the stub server's URL.
 */
package com.torraren.usnapp;

import static com.torraren.usnapp.BrowseJobsTest.ad;
import static com.torraren.usnapp.BrowseJobsTest.click;
import static com.torraren.usnapp.BrowseJobsTest.home;
import static com.torraren.usnapp.BrowseJobsTest.titles;
import static com.torraren.usnapp.BrowseJobsTest.user;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torraren.usnapp.activities.AdDetailActivity;
import com.torraren.usnapp.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.State;

public class BrowseRulesTest extends AppTestBase {

    @Test
    public void paging_ends_when_the_server_runs_out() {
        State.User u = user(server, "Sam");
        // The last ad() argument decides order in these tests: smaller values are listed first, so
        // "Ad 30" (value 1) heads the feed and "Ad 1" (value 30) ends it.
        for (int i = 1; i <= 30; i++)
            ad(server, u, "Ad " + i, "Others", i, 31 - i);
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).contains("Ad 30"));
        // Thirty ads give 31 items: the adapter is expected to hold one row beyond the ads while
        // another page may still come.
        assertEquals(31, rv.getAdapter().getItemCount());
        // Scrolling to that extra row, position 30, asks for the next page; the server has none
        // left, so the count must drop to 30 and stay there.
        rv.scrollToPosition(30);
        await(() -> rv.getAdapter().getItemCount() == 30);
        rv.scrollToPosition(29);
        // Scrolling to the end again and letting a second of main-looper time pass checks that no
        // further page request adds rows or leaves the progress bar showing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        List<String> shown = titles(rv);
        assertEquals("Ad 1", shown.get(shown.size() - 1));
        assertEquals(30, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tvNoAd).getVisibility());
    }

    @Test
    public void feed_without_ads_shows_the_no_ad_text() {
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        TextView noAd = a.findViewById(R.id.tvNoAd);
        // With no ads on the server the empty text is the only sign that the first load finished,
        // so the test waits on it.
        await(() -> noAd.getVisibility() == View.VISIBLE);
        assertEquals("No ads found", noAd.getText().toString());
        assertEquals(0, rv.getAdapter().getItemCount());
        click(a.findViewById(R.id.top_ad_home));
        // Tapping the top ad of an empty feed must not open the dialog tagged "dialog".
        assertNull(a.getFragmentManager().findFragmentByTag("dialog"));
        ad(server, user(server, "Sam"), "Bike", "Sports", 50, 1);
        // The swipe listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, which starts the reload without simulating a pull gesture.
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        await(() -> titles(rv).equals(List.of("Bike")));
        assertEquals(View.GONE, noAd.getVisibility());
        MenuItem search = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionSearch);
        // Passing true to setQuery on the next line submits the search, so the feed reloads for
        // "piano", which matches no ad.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("piano", true);
        await(() -> noAd.getVisibility() == View.VISIBLE && titles(rv).isEmpty());
    }

    @Test
    public void feed_network_errors_are_shown_and_keep_earlier_ads() {
        // Hosts under the reserved .invalid domain never resolve, so every request fails before it
        // reaches a server and the app shows its no-connection message.
        System.setProperty("usnapp.api_url", "http://no-such-host.invalid/api/v1/");
        HomeActivity a = home();
        TextView noAd = a.findViewById(R.id.tvNoAd);
        await(() -> noAd.getVisibility() == View.VISIBLE);
        assertEquals("No internet connection.", snackbar(a));
        State.User u = user(server, "Sam");
        for (int i = 1; i <= 20; i++)
            ad(server, u, "Ad " + i, "Others", i, 21 - i);
        // A new HomeActivity is built after the property is restored so that its first page comes
        // from the stub server.
        System.setProperty("usnapp.api_url", server.apiUrl());
        HomeActivity b = home();
        RecyclerView rv = b.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).contains("Ad 20"));
        // Switching back to the bad host after the first page has loaded makes only the next page
        // request fail; the test relies on that request reading the property afresh.
        System.setProperty("usnapp.api_url", "http://no-such-host.invalid/api/v1/");
        rv.scrollToPosition(20);
        await(() -> "No internet connection.".equals(snackbar(b)));
        assertEquals(View.GONE, b.findViewById(R.id.tvNoAd).getVisibility());
        // At least 20 rows remain: a failed page must not clear the ads already shown nor bring
        // back the empty text.
        assertTrue(rv.getAdapter().getItemCount() >= 20);
    }

    @Test
    public void price_range_is_checked_and_applied_by_the_server() {
        State.User u = user(server, "Sam");
        ad(server, u, "Cheap", "Others", 50, 3);
        ad(server, u, "Middle", "Others", 150, 2);
        ad(server, u, "Dear", "Others", 9000, 1);
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).size() == 3);
        View sheet = sheet(a);
        ((TextView) sheet.findViewById(R.id.etPriceFrom)).setText("100");
        ((TextView) sheet.findViewById(R.id.etPriceTo)).setText("60");
        // From 100 to 60 is a reversed range: saving must show the invalid-filter toast and leave
        // the sheet open, as the next assertion checks.
        click(sheet.findViewById(R.id.ivSave));
        assertEquals(a.getString(R.string.invalid_price_filter), ShadowToast.getTextOfLatestToast());
        assertNotNull(a.getFragmentManager().findFragmentByTag("dialog"));
        ((TextView) sheet.findViewById(R.id.etPriceTo)).setText("200");
        click(sheet.findViewById(R.id.ivSave));
        // With 100 to 200 only "Middle" (150) fits; "Cheap" (50) and "Dear" (9000) fall outside.
        await(() -> titles(rv).equals(List.of("Middle")));
        sheet = sheet(a);
        // Reopening the sheet shows the lower bound kept from the last save.
        assertEquals("100", ((TextView) sheet.findViewById(R.id.etPriceFrom)).getText().toString());
        ((TextView) sheet.findViewById(R.id.etPriceTo)).setText("");
        // An empty upper bound leaves the range open above 100, so "Dear" returns, listed before
        // "Middle" by its smaller last ad() value.
        click(sheet.findViewById(R.id.ivSave));
        await(() -> titles(rv).equals(List.of("Dear", "Middle")));
    }

    @Test
    public void sort_categories_and_age_are_applied_and_kept_by_the_sheet() {
        State.User u = user(server, "Sam");
        ad(server, u, "Old film", "Entertainment", 5, 48);
        ad(server, u, "Concert", "Entertainment", 80, 3);
        ad(server, u, "Cook job", "Jobs", 20, 2);
        ad(server, u, "Vase", "Others", 500, 1);
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).size() == 4);
        View sheet = sheet(a);
        // Price high to low, two categories and last 24 hours together: "Old film" (last value 48)
        // is dropped by the age filter and "Vase" is in Others, so "Concert" (80) precedes "Cook
        // job" (20) by price.
        click(sheet.findViewById(R.id.tvPriceHowToLow));
        click(sheet.findViewById(R.id.tvEntertainment));
        click(sheet.findViewById(R.id.tvjobs));
        click(sheet.findViewById(R.id.tvLast24Hours));
        click(sheet.findViewById(R.id.ivSave));
        await(() -> titles(rv).equals(List.of("Concert", "Cook job")));
        sheet = sheet(a);
        // Index 2 of getCompoundDrawables is the right-hand drawable, used as the mark of a chosen
        // option; each of the four saved choices must still carry it when the sheet reopens.
        for (int id : new int[]{R.id.tvPriceHowToLow, R.id.tvEntertainment, R.id.tvjobs, R.id.tvLast24Hours})
            assertNotNull(((TextView) sheet.findViewById(id)).getCompoundDrawables()[2]);
        assertNull(((TextView) sheet.findViewById(R.id.tvMostRecent)).getCompoundDrawables()[2]);
        // Choosing most recent replaces the price sort but keeps the categories and age filter, so
        // the same two ads return ordered by their last ad() value: "Cook job" (2) before
        // "Concert" (3).
        click(sheet.findViewById(R.id.tvMostRecent));
        click(sheet.findViewById(R.id.ivSave));
        await(() -> titles(rv).equals(List.of("Cook job", "Concert")));
    }

    @Test
    public void category_strip_toggles_and_combines_categories() {
        State.User u = user(server, "Sam");
        ad(server, u, "Car", "Automobiles", 5000, 3);
        ad(server, u, "Tablet", "Phones and Tablets", 200, 2);
        ad(server, u, "TV", "Electronics", 300, 1);
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).size() == 3);
        RecyclerView strip = a.findViewById(R.id.rvCategories);
        // Strip entries are taken by position: the test expects position 2 to be the Automobiles
        // entry and position 0 the Phones and Tablets one.
        click(strip.getChildAt(2).findViewById(R.id.ivCategoryImage));
        await(() -> titles(rv).equals(List.of("Car")));
        // A second category adds to the first rather than replacing it.
        click(strip.getChildAt(0).findViewById(R.id.ivCategoryImage));
        await(() -> titles(rv).equals(List.of("Tablet", "Car")));
        // A second tap on the same entry deselects it.
        click(strip.getChildAt(2).findViewById(R.id.ivCategoryImage));
        await(() -> titles(rv).equals(List.of("Tablet")));
        click(strip.getChildAt(0).findViewById(R.id.ivCategoryImage));
        // With every entry deselected no category filter applies and all three ads show.
        await(() -> titles(rv).size() == 3);
    }

    @Test
    public void prices_show_on_devices_below_api_24() {
        State.User u = user(server, "Sam");
        ad(server, u, "Lamp", "Housing", 15, 2).images.add("c.jpg");
        ad(server, u, "Guitar", "Others", 1200, 1).images.add("a.jpg");
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).size() == 2);
        // The first card is "Guitar", which has the smaller last ad() value.
        click(rv.getChildAt(0).findViewById(R.id.card_view));
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is overwritten through reflection so the detail screen runs as on API 23; the
        // finally block restores the real value even when an assertion fails, so later tests in
        // the same run see the real level.
        ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 23);
        try {
            AdDetailActivity d = Robolectric.buildActivity(AdDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            TextView price = d.findViewById(R.id.tvItemPrice);
            // The price carries a currency sign and thousands grouping.
            assertEquals("$1,200", price.getText().toString());
            RecyclerView related = d.findViewById(R.id.relatedpostrecycler);
            await(() -> related.getAdapter() != null && related.getChildCount() == 2);
            // Tapping the second related entry must show Lamp's price in the same view, still
            // under the faked level.
            click(related.getChildAt(1));
            assertEquals("$15", price.getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void a_single_photo_shows_no_page_dots() {
        ad(server, user(server, "Sam"), "Guitar", "Others", 1200, 1).images.add("a.jpg");
        HomeActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rvAdsList);
        await(() -> titles(rv).size() == 1);
        click(rv.getChildAt(0).findViewById(R.id.card_view));
        AdDetailActivity d = Robolectric.buildActivity(AdDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Idling the main looper runs the work the detail screen posted before the indicator is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, d.findViewById(R.id.ll_indicator).getVisibility());
        // Tapping the photo opens a viewer dialog tagged "show" inside the child fragment manager
        // of one of the activity's fragments, so the stream below searches every fragment for that
        // tag; get() throws if none has it.
        click(d.findViewById(R.id.sdvImage));
        View viewer = ((DialogFragment) ((android.app.Fragment) d.getFragmentManager().getFragments().stream()
                .filter(f -> f.getChildFragmentManager().findFragmentByTag("show") != null).findFirst().get())
                .getChildFragmentManager().findFragmentByTag("show")).getView();
        // With one photo the viewer hides its page dots as well, and its pager holds exactly one
        // page.
        assertEquals(View.GONE, viewer.findViewById(R.id.circlePagerIndicator).getVisibility());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    /**
     * Idling after the menu action lets the dialog fragment's transaction run so its view exists;
     * if no fragment is tagged "dialog" the getView call throws.
     */
    private static View sheet(HomeActivity a) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.actionFilter, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag("dialog")).getView();
    }

    private static String snackbar(HomeActivity a) {
        // A null view means no snackbar is attached to the window at this moment.
        TextView t = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }
}
