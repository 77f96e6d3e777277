/*
 * Robolectric tests of the chat screens built on one shared setup, Scene, in which one user posts
 * an ad and another signs in afterwards so that the app acts as the second. Scene sends seller
 * messages straight through RestClient and reads back what the server stored from the buyer. The
 * static helpers open ChatActivity, type and send, read text views, pick child fragments and tap
 * items in the chat's popup menu; ChatRulesTest imports them as well. Several tests then check the
 * stub server's lists, mostly inside synchronized(server) blocks.
 */
package com.torraren.usnapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torraren.usnapp.activities.AdDetailActivity;
import com.torraren.usnapp.activities.ChatActivity;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.fragments.AllChatsFragment;
import com.torraren.usnapp.fragments.ChatsFragment;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.RetrofitUtils;
import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.Chat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.RequestBody;
import stubserver.State;
import stubserver.StubServer;

public class ChatJobsTest extends AppTestBase {
    /** Sam posts "Red bike"; Bea signs in last, so the app runs as Bea. */
    static class Scene {
        final StubServer server;
        /**
         * Session strings returned by signIn; the seller's is used to post the ad and by
         * sellerSays.
         */
        final String sellerSession, buyerSession;
        /**
         * The buyer's user id, against which the tests match message senders.
         */
        final int buyer;
        /**
         * The ad as the server returned it, source of the ids, name and title used in chatIntent
         * and in the asserts.
         */
        final Ad ad;

        /**
         * The ad is posted with the seller's session through a synchronous execute(), so it exists
         * on the server before the buyer signs in and before any screen opens.
         */
        Scene(AppTestBase t) throws Exception {
            server = t.server;
            sellerSession = t.signIn("Sam Seller", "sam@test.com");
            Map<String, RequestBody> m = new HashMap<>();
            // Field names and values alternate in this array; the loop turns each pair into a
            // request body part keyed by the name.
            String[] kv = {"session_id", sellerSession, "title", "Red bike", "category", "Sports", "price", "100", "currency", "$"};
            for (int i = 0; i < kv.length; i += 2)
                m.put(kv[i], RetrofitUtils.stringToRequestBody(kv[i + 1]));
            ad = RestClient.get().postAd(m).execute().body();
            buyerSession = t.signIn("Bea Buyer", "bea@test.com");
            // The server's session map gives the user id for a session string.
            buyer = server.sessions.get(buyerSession);
        }

        void sellerSays(String text) throws Exception {
            // Sends as the seller to the buyer about this ad and blocks until the call returns, so
            // the message is stored before the test goes on.
            RestClient.get().sendUserMessage(sellerSession, buyer, ad.getAdvertisement_id(), text).execute();
        }

        Intent chatIntent() {
            // Builds the Chat the screen opens with from the poster's id and name and the ad's id
            // and title; the remaining fields are empty strings.
            return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chat", new Chat(ad.getPosted_by_id(),
                    "", ad.getAdvertisement_id(), "", "", ad.getPosted_by_name(), ad.getTitle(), ""));
        }

        /** Texts of the server's messages from the buyer. */
        List<String> buyerSaid() {
            // The lock is the server object, the same one the tests take around most reads and
            // changes of the server's lists.
            synchronized (server) {
                return server.messages.stream().filter(m -> m.fromId == buyer).map(m -> m.text).collect(Collectors.toList());
            }
        }
    }

    static ChatActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its first requests may
        // already be under way when this returns.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static void type(Activity chat, String text) {
        ((TextView) chat.findViewById(R.id.etMessage)).setText(text);
        chat.findViewById(R.id.ivSend).performClick();
        // Idling the main looper runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Returns the first child fragment of the given class; get() throws if the parent has
        // none.
        return type.cast(parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Opens the chat's ⋮ popup and taps the item with the given title. */
    static void chooseFromMenu(Activity chat, String title) {
        // Idling lets the popup attach its window, which is then the last view the window manager
        // holds.
        chat.findViewById(R.id.ivMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(chat.getWindowManager())).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        // Every item whose text equals the title is clicked, with its position passed as both
        // position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(title))
                list.performItemClick(null, i, i);
    }

    static ListView findList(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        // Depth-first search that returns the first ListView at or below v, or null; the loop
        // condition ends at once for views that are not groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null)
                return l;
        }
        return null;
    }

    @Test
    public void chats_tab_lists_conversations_clears_badge_and_unblocks() throws Exception {
        // Cy signs in before the scene, so the buyer, who signs in last, can block Cy with the
        // buyer's own session.
        String cySession = signIn("Cy Blocked", "cy@test.com");
        Scene s = new Scene(this);
        s.sellerSays("Still want it?");
        // The last argument 1 blocks Cy, so the chats screen's blocked list must show Cy.
        RestClient.get().blockUnblockUser(s.buyerSession, server.sessions.get(cySession), 1).execute();
        // A stored unread count of "1" makes the home screen show its badge when it opens.
        new UserPrefsManager(RuntimeEnvironment.getApplication()).setUnreadmsgcount("1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, HomeActivity.notificationcount.getVisibility());

        home.findViewById(R.id.chatbtnbottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatsFragment chats = (ChatsFragment) home.getFragmentManager().findFragmentByTag("chat");
        RecyclerView rows = child(chats, AllChatsFragment.class).getView().findViewById(R.id.rvAllChatsList);
        await(() -> rows.getChildCount() == 1);
        assertEquals("Sam Seller", text(rows.getChildAt(0), R.id.tvUserName));
        assertEquals("Red bike", text(rows.getChildAt(0), R.id.tvItemTitle));
        // Opening the chat list marks the seller's message seen on the server, and the badge must
        // then be hidden.
        await(() -> server.messages.get(0).seen);
        assertEquals(View.GONE, HomeActivity.notificationcount.getVisibility());

        RecyclerView blocked = child(chats, ChatsFragment.BlockedUsersFragment.class).getView().findViewById(R.id.rvAllChatsList);
        await(() -> blocked.getChildCount() == 1);
        assertEquals("Cy Blocked", text(blocked.getChildAt(0), R.id.tvUserName));
        // Tapping a blocked user asks for confirmation; the positive button unblocks on the server
        // and the row must go.
        blocked.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "User unblocked".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            // The test takes user id n to be at index n - 1 of the server's user list.
            assertTrue(server.users.get(s.buyer - 1).blocked.isEmpty());
        }
        await(() -> blocked.getChildCount() == 0);
    }

    @Test
    public void ask_a_question_shows_messages_sends_and_scrolls_to_newest() throws Exception {
        Scene s = new Scene(this);
        // Fifteen seller messages fill positions 0 to 14; opening the chat must leave the newest,
        // 14, fully visible.
        for (int i = 1; i <= 15; i++)
            s.sellerSays("Message " + i);
        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class).putExtra("ad", s.ad)).setup().get();
        detail.findViewById(R.id.btAskAQuestion).performClick();
        ChatActivity chat = open(shadowOf(detail).getNextStartedActivity());
        RecyclerView list = chat.findViewById(R.id.rvChatsList);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        await(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("Sam Seller", text(chat, R.id.tvUserName));
        assertEquals(14, lm.findLastCompletelyVisibleItemPosition());

        type(chat, "Is it red?");
        await(() -> s.buyerSaid().contains("Is it red?"));
        shadowOf(Looper.getMainLooper()).idle();
        // The sent message takes position 15 and the list must scroll to show it fully.
        assertEquals(15, lm.findLastCompletelyVisibleItemPosition());
        assertEquals("Is it red?", text(lm.findViewByPosition(15), R.id.tvMessage));
    }

    @Test
    public void report_then_block_the_other_user_from_the_chat_menu() throws Exception {
        Scene s = new Scene(this);
        ChatActivity chat = open(s.chatIntent());
        // Reporting from the popup must close the chat and store one report with the poster as
        // target and the buyer as reporter.
        chooseFromMenu(chat, "Report user");
        await(() -> "User reported".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(chat.isFinishing());
        synchronized (server) {
            assertEquals(s.ad.getPosted_by_id(), server.userReports.get(0).targetId);
            assertEquals(s.buyer, server.userReports.get(0).reporterId);
        }

        // A new chat is opened because reporting finished the last one; blocking then puts the
        // poster in the buyer's blocked list.
        chat = open(s.chatIntent());
        chooseFromMenu(chat, "Block user");
        await(() -> "User blocked".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(chat.isFinishing());
        synchronized (server) {
            assertTrue(server.users.get(s.buyer - 1).blocked.contains(s.ad.getPosted_by_id()));
        }
    }

    @Test
    public void make_an_offer_opens_the_chat_with_the_poster_and_sends_it() throws Exception {
        Scene s = new Scene(this);
        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class).putExtra("ad", s.ad)).setup().get();
        // The offer dialog is a fragment tagged "dialog"; idling lets it be added before its view
        // is read.
        detail.findViewById(R.id.btMakeAnOffer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = detail.getFragmentManager().findFragmentByTag("dialog").getView();
        ((TextView) dialog.findViewById(R.id.etPrice)).setText("80");
        dialog.findViewById(R.id.btOffer).performClick();

        // Offering starts ChatActivity with the poster's name, the ad title and the offered amount
        // already in the message box, which the test then sends.
        ChatActivity chat = open(shadowOf(detail).getNextStartedActivity());
        assertEquals("Sam Seller", text(chat, R.id.tvUserName));
        assertEquals("Red bike", text(chat, R.id.tvItemTitle));
        assertEquals("80", text(chat, R.id.etMessage));
        chat.findViewById(R.id.ivSend).performClick();
        await(() -> s.buyerSaid().contains("80"));
        synchronized (server) {
            // Index 0 is the offer itself, as this scene sent no earlier message.
            State.Message m = server.messages.get(0);
            assertEquals(s.ad.getPosted_by_id(), m.toId);
            assertEquals(s.ad.getAdvertisement_id(), m.adId);
        }
    }

    @Test
    public void notification_opens_that_conversation() throws Exception {
        Scene s = new Scene(this);
        // The seller's message gives the buyer one notification naming the seller.
        s.sellerSays("Is Friday fine?");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.notificationbtnbottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView notes = home.findViewById(R.id.notificationrecycler);
        await(() -> notes.getChildCount() == 1);
        assertTrue(text(notes.getChildAt(0), R.id.notificationdetail).contains("Sam Seller"));
        // Tapping the notification opens the conversation it names, with that message loaded.
        notes.getChildAt(0).performClick();

        ChatActivity chat = open(shadowOf(home).getNextStartedActivity());
        assertEquals("Sam Seller", text(chat, R.id.tvUserName));
        assertEquals("Red bike", text(chat, R.id.tvItemTitle));
        RecyclerView list = chat.findViewById(R.id.rvChatsList);
        await(() -> list.getChildCount() == 1);
        assertEquals("Is Friday fine?", text(list.getChildAt(0), R.id.tvMessage));
        type(chat, "Yes");
        await(() -> s.buyerSaid().contains("Yes"));
        synchronized (server) {
            // Index 1 is the reply; index 0 is the seller's message.
            assertEquals(s.ad.getPosted_by_id(), server.messages.get(1).toId);
            assertEquals(s.ad.getAdvertisement_id(), server.messages.get(1).adId);
        }
    }
}
