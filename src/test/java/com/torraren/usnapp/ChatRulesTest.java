/*
 * Robolectric tests of the chat screens' edge rules: sends and loads that finish or fail after the
 * screen was left, polling, taps on stale rows, broadcasts, blank and refused messages, dropped
 * sessions and empty lists. They reuse Scene and the helpers of ChatJobsTest, step the activity
 * lifecycle by hand with ActivityController, and count in-flight requests with runningCalls.
 * Several tests act while holding the lock on the stub server, so that, as far as the server
 * answers under that same lock, the counts they check are taken before any answer arrives.
 */
package com.torraren.usnapp;

import static com.torraren.usnapp.ChatJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torraren.usnapp.activities.ChatActivity;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.activities.MainActivity;
import com.torraren.usnapp.fragments.AllChatsFragment;
import com.torraren.usnapp.fragments.ChatsFragment;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.webservices.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import okhttp3.OkHttpClient;

public class ChatRulesTest extends AppTestBase {

    /** Requests the app has sent whose answers have not come back yet. */
    private static int runningCalls() {
        // Reads the running call count from the dispatcher of the OkHttpClient behind the app's
        // Retrofit instance; 0 means no call on that client is in flight.
        return ((OkHttpClient) RestClient.getRetrofitInstance().callFactory()).dispatcher().runningCallsCount();
    }

    /** Types and sends a message, and the user leaves the screen before any answer comes back. */
    private static void sendAndLeave(ActivityController<ChatActivity> c, String text) {
        ((TextView) c.get().findViewById(R.id.etMessage)).setText(text);
        // Pausing and stopping straight after the click, with no idle in between, leaves the
        // screen before any answer can be delivered on the main looper.
        c.get().findViewById(R.id.ivSend).performClick();
        c.pause().stop();
    }

    @Test
    public void aSendAnsweredAfterLeavingTheChatDoesNotStopTheNext() throws Exception {
        Scene s = new Scene(this);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, s.chatIntent()).setup();
        sendAndLeave(c, "First");
        // Waiting for the count to reach 0 makes sure the answer to "First" arrived while the chat
        // was stopped.
        await(() -> s.buyerSaid().contains("First") && runningCalls() == 0);
        c.restart().resume();
        type(c.get(), "Second");
        await(() -> s.buyerSaid().contains("Second"));
        // Exactly these two, in order: the late answer must neither block the next send nor
        // produce a duplicate.
        assertEquals(List.of("First", "Second"), s.buyerSaid());
    }

    @Test
    public void aSendFailingAfterLeavingTheChatDoesNotStopTheNext() throws Exception {
        Scene s = new Scene(this);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, s.chatIntent()).setup();
        // Nothing is expected to answer on local port 9, so "First" fails while the chat is
        // stopped.
        System.setProperty("usnapp.api_url", "http://127.0.0.1:9/api/v1/");
        sendAndLeave(c, "First");
        await(() -> runningCalls() == 0);
        System.setProperty("usnapp.api_url", server.apiUrl());
        c.restart().resume();
        type(c.get(), "Second");
        await(() -> s.buyerSaid().size() == 2);
        // Only "Second" is typed after the failure, yet the server must hold "First" before it, so
        // the test expects the failed message to go out again first.
        assertEquals(List.of("First", "Second"), s.buyerSaid());
    }

    @Test
    public void leavingTheChatBeforeItHasLoadedLosesNoMessageAndLeavesNoLoader() throws Exception {
        Scene s = new Scene(this);
        s.sellerSays("Is Friday fine?");
        ActivityController<ChatActivity> c;
        // Opening and leaving the chat under the server lock means, as long as the server answers
        // under that lock, the first load is still pending when the screen stops.
        synchronized (server) {
            c = Robolectric.buildActivity(ChatActivity.class, s.chatIntent()).setup();
            c.pause().stop();
        }
        // Once that load has finished the screen comes back; it must still show the message and
        // leave no dialog showing.
        await(() -> runningCalls() == 0);
        c.restart().resume();
        RecyclerView list = c.get().findViewById(R.id.rvChatsList);
        await(() -> list.getChildCount() == 1);
        assertEquals("Is Friday fine?", text(list.getChildAt(0), R.id.tvMessage));
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.isShowing());
    }

    @Test
    public void theChatPollsWithOneRequestAtATimeAfterLeavingAndComingBack() throws Exception {
        Scene s = new Scene(this);
        ActivityController<ChatActivity> c;
        synchronized (server) {
            c = Robolectric.buildActivity(ChatActivity.class, s.chatIntent()).setup();
            // One poll is in flight after opening; pausing and resuming, or a full stop and
            // restart, must not add a second.
            assertEquals(1, runningCalls());
            c.pause().resume();
            assertEquals(1, runningCalls());
            c.pause().stop().restart().resume();
            assertEquals(1, runningCalls());
        }
        // The lock is released first so the running poll can be answered; a later poll must pick
        // up the new message.
        s.sellerSays("Still there?");
        RecyclerView list = c.get().findViewById(R.id.rvChatsList);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Still there?", text(list.getChildAt(0), R.id.tvMessage));
    }

    @Test
    public void aChatRowTappedWhileTheListIsReLaidOutOpensNothing() throws Exception {
        new Scene(this).sellerSays("Still want it?");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.chatbtnbottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatsFragment chats = (ChatsFragment) home.getFragmentManager().findFragmentByTag("chat");
        RecyclerView rows = child(chats, AllChatsFragment.class).getView().findViewById(R.id.rvAllChatsList);
        await(() -> rows.getChildCount() == 1);
        // Cleared so the asserts below only see activities started by the taps that follow.
        shadowOf(home).clearNextStartedActivities();
        // After notifyDataSetChanged RecyclerView reports NO_POSITION for its children until the
        // next layout, and a tap then must open nothing.
        rows.getAdapter().notifyDataSetChanged();
        rows.getChildAt(0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // Once layout has run the child has position 0 again and a tap opens the chat.
        await(() -> rows.getChildAdapterPosition(rows.getChildAt(0)) == 0);
        rows.getChildAt(0).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatsReloadOnceForABroadcastAfterTheAppWasLeftTwice() throws Exception {
        // As in a new process: no receiver is left from the screens of earlier tests.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        new Scene(this).sellerSays("Still want it?");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.get().findViewById(R.id.chatbtnbottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving and returning twice would leave several receivers for "updateChats" if each
        // resume registered one without the pause or stop removing it.
        for (int i = 0; i < 2; i++)
            c.pause().stop().restart().resume();
        await(() -> runningCalls() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        synchronized (server) {
            LocalBroadcastManager.getInstance(c.get()).sendBroadcast(new Intent("updateChats"));
            shadowOf(Looper.getMainLooper()).idle();
            // One broadcast must start exactly one request, counted while the test still holds the
            // server lock.
            assertEquals(1, runningCalls());
        }
    }

    @Test
    public void blankMessageIsNotSent_andAFailedSendDoesNotStopTheNext() throws Exception {
        Scene s = new Scene(this);
        ChatActivity chat = open(s.chatIntent());
        RecyclerView list = chat.findViewById(R.id.rvChatsList);
        // Spaces only: nothing may be added to the list.
        type(chat, "   ");
        assertEquals(0, list.getAdapter().getItemCount());

        synchronized (server) {
            server.users.add(1, null); // a broken user row: the server answers 500
        }
        type(chat, "First");
        // The failed send must show a snackbar and leave the chat open.
        await(() -> chat.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        synchronized (server) {
            server.users.remove(1);
        }
        type(chat, "Second");
        // After the broken row is removed, "First" must again reach the server before "Second",
        // and both rows stay in the list.
        await(() -> s.buyerSaid().size() == 2);
        assertEquals(List.of("First", "Second"), s.buyerSaid());
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void messageToAUserWhoBlockedYouIsRefused() throws Exception {
        Scene s = new Scene(this);
        // The seller blocks the buyer (last argument 1), so the buyer's first message must be
        // refused with a toast and the chat closed.
        RestClient.get().blockUnblockUser(s.sellerSession, s.buyer, 1).execute();
        ChatActivity chat = open(s.chatIntent());
        type(chat, "Hello?");
        await(() -> "This user has blocked you".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(chat.isFinishing());
        assertTrue(s.buyerSaid().isEmpty());
    }

    @Test
    public void sessionDroppedWhileChattingEndsTheSession() throws Exception {
        Scene s = new Scene(this);
        ChatActivity chat = open(s.chatIntent());
        synchronized (server) {
            // The session is removed on the server with no action in the app, so the chat must
            // notice it through its own requests, clear the stored session and return to
            // MainActivity.
            server.sessions.remove(s.buyerSession);
        }
        await(chat::isFinishing);
        assertEquals(chat.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        UserPrefsManager prefs = new UserPrefsManager(RuntimeEnvironment.getApplication());
        assertNull(prefs.getSessionId());
        assertFalse(prefs.getIsLogined());
    }

    @Test
    public void emptyChatsBlockedUsersAndNotificationsShowTheirTexts() throws Exception {
        // The scene has no messages and blocks no one, so both chat lists and the notification
        // list start empty.
        new Scene(this);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.chatbtnbottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatsFragment chats = (ChatsFragment) home.getFragmentManager().findFragmentByTag("chat");
        TextView noChats = child(chats, AllChatsFragment.class).getView().findViewById(R.id.tvNoData);
        TextView noBlocked = child(chats, ChatsFragment.BlockedUsersFragment.class).getView().findViewById(R.id.tvNoData);
        await(() -> noChats.getText().toString().equals("No chats yet") && noChats.getVisibility() == View.VISIBLE);
        await(() -> noBlocked.getText().toString().equals("No blocked users") && noBlocked.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.notificationbtnbottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView notes = home.findViewById(R.id.notificationrecycler);
        await(() -> notes.getAdapter() != null);
        // With no notifications the list is hidden and its empty text is shown instead.
        assertEquals(View.GONE, notes.getVisibility());
        assertEquals("No notifications yet", text(home, R.id.tvNonotofication));
    }
}
