package com.torraren.usnapp;

import static com.torraren.usnapp.ChatJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ChatRulesTest extends AppTestBase {

    @Test
    public void blankMessageIsNotSent_andAFailedSendDoesNotStopTheNext() throws Exception {
        Scene s = new Scene(this);
        ChatActivity chat = open(s.chatIntent());
        RecyclerView list = chat.findViewById(R.id.rvChatsList);
        type(chat, "   ");
        assertEquals(0, list.getAdapter().getItemCount());

        synchronized (server) {
            server.users.add(1, null); // a broken user row: the server answers 500
        }
        type(chat, "First");
        await(() -> chat.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        synchronized (server) {
            server.users.remove(1);
        }
        type(chat, "Second");
        await(() -> s.buyerSaid().size() == 2);
        assertEquals(List.of("First", "Second"), s.buyerSaid());
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void messageToAUserWhoBlockedYouIsRefused() throws Exception {
        Scene s = new Scene(this);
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
        assertEquals(View.GONE, notes.getVisibility());
        assertEquals("No notifications yet", text(home, R.id.tvNonotofication));
    }
}
