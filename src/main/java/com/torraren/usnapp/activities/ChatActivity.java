/*
 * Runs a one-to-one chat about one ad. init takes the other user and the ad either from string
 * extras (when an "id" extra is present) or from a Chat or Ad parcel. onResume then starts a
 * polling chain in getUserMessagesList, which asks again as soon as each response arrives. Typed
 * messages are shown at once and put in a queue that sendUserMessage sends one request at a time.
 * Shared flags tie these together: isPolling keeps a single poll chain, isActivityStopped ends it
 * and limits which responses are handled, and isTextMsgArraySending keeps a single send chain.
 */
package com.torraren.usnapp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;
import com.torraren.usnapp.adapters.ChatListAdapter;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.Chat;
import com.torraren.usnapp.webservices.pojos.PojoCommon;
import com.torraren.usnapp.webservices.pojos.UserMessage;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter's load-earlier control is switched off in init, and the callback this interface
 * requires does nothing.
 */
public class ChatActivity extends AppCompatActivity implements ChatListAdapter.LoadEarlierMessages {
    /**
     * Date pattern for messages this screen adds locally, in the default locale: day without
     * leading zero, short month name, four-digit year.
     */
    private static final String CHAT_DATE_FORMAT = "d MMM, yyyy";
    public static final String INTENT_EXTRAS_CHAT = "chat";
    /**
     * Set to true on the HomeActivity intent that closeActivity starts.
     */
    public static final String INTENT_EXTRAS_FROM_CHAT = "fromChat";
    /**
     * closeActivity reads this flag to decide whether to open HomeActivity in a fresh task before
     * finishing.
     */
    public static final String INTENT_EXTRAS_IS_FROM_NOTIFICATION = "isFromNotification";
    /**
     * A 12-hour time with an AM/PM marker; onClick lowercases it and strips dots, so a marker
     * written "P.M." ends up as "pm".
     */
    private static final String CHAT_TIME_FORMAT = "hh:mm a";
    @BindView(R.id.rootLayout)
    CoordinatorLayout rootLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvItemTitle)
    TextView tvItemTitle;
    @BindView(R.id.sdvItemImage)
    SimpleDraweeView sdvItemImage;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.etMessage)
    EditText etMessage;
    @BindView(R.id.rvChatsList)
    RecyclerView rvChatsList;

    private MyCustomLoader mMyCustomLoader;
    private ChatListAdapter mChatListAdapter;
    /**
     * otherUserId and advertisementId are sent with every request; mineUserId is given to the
     * adapter. Both stay 0 if init finds neither a Chat nor an Ad.
     */
    private int mineUserId, otherUserId, advertisementId;
    private UserPrefsManager mUserPrefsManager;
    /**
     * This same list instance is handed to the adapter and changed in place, so every add must be
     * followed by a notify call. It holds server messages and locally added sent ones in arrival
     * order.
     */
    private List<UserMessage> userMessagesList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Trimmed texts not yet confirmed by the server. Its head is the message currently being sent.
     */
    private List<String> messageQueue = new ArrayList<>();
    private boolean isFirstTime = true, isActivityStopped = false, isTextMsgArraySending = false, isPolling = false;
    private SimpleDateFormat sdfDate, sdfTime;
    /**
     * Sent as 1 only on the first poll; every response and every failure sets it to 0 for the
     * requests after it.
     */
    private int oldMessages = 1;
    /**
     * page and limit are sent with each poll as 1 and 20 and are never changed here.
     */
    private int page = 1;
    private int limit = 20;
    private UserMessage mUserMessage;
    /**
     * Taken once when the activity object is built and sent unchanged with every poll.
     */
    private String timezone = GeneralFunctions.getTimeZone();
    /**
     * The "id" extra; a non-null value selects the string-extra branch of init.
     */
    String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Fills the @BindView fields and wires the @OnClick handler; no view field may be used
        // before this.
        ButterKnife.bind(this);
        mMyCustomLoader = new MyCustomLoader(this);
        mUserPrefsManager = new UserPrefsManager(this);
        toolbar.setNavigationIcon(R.drawable.ic_backicon);
        // Read before init, because init chooses its branch from it.
        id = getIntent().getStringExtra("id");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back from the toolbar goes through closeActivity, so a launch flagged
                // isFromNotification still reaches the home screen.
                closeActivity();

            }
        });

        init();
    }

    //initialization
    private void init() {
        // An "id" extra comes from a notification, with the ad and user ids as strings. An "ad"
        // extra comes from an offer, with the offer price to send.
        if (id == null) {
            // A Chat parcel gives the header and ids directly; an Ad parcel, if present, replaces
            // it.
            Chat chat = getIntent().getParcelableExtra(INTENT_EXTRAS_CHAT);
            Ad ad = getIntent().getParcelableExtra("ad");
            if (ad != null) {
                // Builds a Chat from the ad, using the first image or "" when the ad has none.
                chat = new Chat(ad.getPosted_by_id(), ad.getPosted_by_profile_image(), ad.getAdvertisement_id(),
                        ad.getImages().size() > 0 ? ad.getImages().get(0) : "", ad.getImages_base_path(), ad.getPosted_by_name(), ad.getTitle(), "");
                // Pre-fills the input with the offer price; it is only sent when the user taps
                // send.
                etMessage.setText(getIntent().getStringExtra("offerPrice"));
            }
            // With neither parcel, the header stays empty and both ids stay 0.
            if (chat != null) {
                // setting User Image
                sdvItemImage.setImageURI(GeneralFunctions.getResizedImage(chat.getImage_base_path() + chat.getImage(), (int) getResources().getDimension(R.dimen.chat_activity_item_image_dimens), (int) getResources().getDimension(R.dimen.chat_activity_item_image_dimens)));
                // setting User Name
                tvUserName.setText(chat.getName());
                // setting Ad Title
                tvItemTitle.setText(chat.getTitle());
                // grabbing advertisement id and other user id from intent
                otherUserId = chat.getUser_id();
                advertisementId = chat.getAdvertisement_id();
            }
        } else {
            // In this branch the image extra is already a full path, not a base path plus a file
            // name.
            sdvItemImage.setImageURI(GeneralFunctions.getResizedImage(getIntent().getStringExtra("image"), (int) getResources().getDimension(R.dimen.chat_activity_item_image_dimens), (int) getResources().getDimension(R.dimen.chat_activity_item_image_dimens)));
            tvUserName.setText(getIntent().getStringExtra("username"));
            tvItemTitle.setText(getIntent().getStringExtra("title"));
            // Integer.parseInt throws if fromuserid or adid is missing or not numeric, so onCreate
            // then ends with an exception.
            otherUserId = Integer.parseInt(getIntent().getStringExtra("fromuserid"));
            advertisementId = Integer.parseInt(getIntent().getStringExtra("adid"));
        }
        // grabbing my user id from shared preferences
        mineUserId = mUserPrefsManager.getUserProfile().getUser_id();
        // declaring simple date formatters for date and time
        sdfTime = new SimpleDateFormat(CHAT_TIME_FORMAT);
        // Both formatters use the device's default locale.
        sdfDate = new SimpleDateFormat(CHAT_DATE_FORMAT);
        // initializing and setting recycler view for chats list
        mLinearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom of the screen, next to
        // the input.
        mLinearLayoutManager.setStackFromEnd(true);
        rvChatsList.setLayoutManager(mLinearLayoutManager);
        // Passes the live list, not a copy, so later changes to userMessagesList show after
        // notifyDataSetChanged.
        mChatListAdapter = new ChatListAdapter(this, mineUserId, userMessagesList);
        rvChatsList.setAdapter(mChatListAdapter);
        mChatListAdapter.setLoadEarlierMsgs(false);
    }

    //getting user messages list from server
    @Override
    protected void onResume() {
        // These two preferences are set here and reset to false and 0 in onStop, so they are only
        // set while the chat is in the foreground.
        super.onResume();
        // putting inPersonalChat boolean in shared
        mUserPrefsManager.saveInPersonalChat(true);
        // putting in chat ad id in shared
        mUserPrefsManager.saveInChatAdId(advertisementId);
        // Cleared before polling resumes, so that responses are handled again.
        isActivityStopped = false;
        // A poll still in flight goes on when it answers, so a second chain is not started.
        if (!isPolling)
            getUserMessagesList();

    }


    //getting all messages list of other user
    private void getUserMessagesList() {
        // The progress dialog appears only for the first load, not for each repeated poll.
        if (isFirstTime) {
            mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        }
        Log.e("intent extra chat", String.valueOf(otherUserId + "," + advertisementId + "," + oldMessages + "," + page + "," + limit + "," + timezone));
        // Set before enqueueing, so an onResume that arrives while this request is pending starts
        // no second chain.
        isPolling = true;

        RestClient.get().getUserMessagesListing(ApplicationGlobal.getSessionId(), otherUserId, advertisementId, oldMessages, page, limit, timezone).enqueue(new Callback<List<UserMessage>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<List<UserMessage>> call, Response<List<UserMessage>> response) {
                Log.e("resonce code of chat detail", String.valueOf(response.code()));

                try {
                    mMyCustomLoader.dismissProgressDialog();
                    // After onStop only a 200 is still handled: the server now counts its messages
                    // as read and will not send them again.
                    if (!isActivityStopped || response.code() == 200) {
                        switch (response.code()) {
                            case 200:
                                if (response.body() != null) {
                                    List<UserMessage> messagesList = response.body();
                                    if (messagesList.size() > 0) {
                                        // New messages are appended as returned, with no duplicate
                                        // check.
                                        userMessagesList.addAll(messagesList);
                                        mChatListAdapter.notifyDataSetChanged();
                                        if (isFirstTime) {
                                            // The first load jumps to the newest message; later
                                            // loads go through setReyclerViewSelection so a user
                                            // reading older messages is not pulled down.
                                            mLinearLayoutManager.scrollToPosition(userMessagesList.size() - 1);
                                        } else {
                                            setReyclerViewSelection();
                                        }
                                    }
                                }
                                break;
                            case 400:
                                // Marking the screen stopped also ends the poll chain below, since
                                // no further request is made.
                                isActivityStopped = true;
                                mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), true);
                                closeActivity();
                                break;
                            case 403:
                                // Stopping here keeps the chain from polling again once the
                                // session has been cleared.
                                isActivityStopped = true;
                                mMyCustomLoader.clearUserSession();
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each response, whatever its code, immediately triggers the next request while
                // the screen is active, with no delay between them. Once stopped, isPolling is
                // cleared so the next onResume can start a new chain.
                isFirstTime = false;
                oldMessages = 0;
                if (!isActivityStopped) {
                    getUserMessagesList();
                } else {
                    isPolling = false;
                }
            }

            @Override
            public void onFailure(Call<List<UserMessage>> call, Throwable t) {
                // A failure ends the chain without retrying; isPolling is false, so the next
                // onResume starts polling again.
                isPolling = false;
                if (isFirstTime) {
                    mMyCustomLoader.dismissProgressDialog();
                }
                isFirstTime = false;
                oldMessages = 0;
            }
        });
    }

    private void setReyclerViewSelection() {
        // Auto-scrolls only when the first fully visible item is within the last ten. With 50
        // messages, a first fully visible index of 42 is at least 40, so the list scrolls to index
        // 49; at index 30 it stays put.
        if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() >= userMessagesList.size() - 10) {
            mLinearLayoutManager.scrollToPosition(userMessagesList.size() - 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This does not cancel a pending poll; the chain ends when that poll's response arrives
        // and sees the flag.
        isActivityStopped = true;
        mUserPrefsManager.saveInPersonalChat(false);
        mUserPrefsManager.saveInChatAdId(0);
    }

    //send and more button clicks handling
    @OnClick({R.id.ivMore, R.id.ivSend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSend:
                // Text that is empty after trimming is ignored.
                if (etMessage.getText().toString().trim().length() > 0) {
                    Calendar calendar = Calendar.getInstance();
                    Log.e("mine id", String.valueOf(mineUserId) + "......." + otherUserId);
                    // The message is built and shown locally with the device's current date and
                    // time before the server confirms it.
                    mUserMessage = new UserMessage(etMessage.getText().toString().trim(), mineUserId, otherUserId, sdfDate.format(calendar.getTime()), sdfTime.format(calendar.getTime()).toLowerCase().replace(".", ""));
                    userMessagesList.add(mUserMessage);
                    mChatListAdapter.notifyDataSetChanged();
                    mLinearLayoutManager.scrollToPosition(userMessagesList.size() - 1);
                    // Queue first, then start a chain only if none is running. For example,
                    // tapping A, B and C quickly sends A and queues B and C; each confirmation
                    // removes the head and sends the next, and the last one clears the flag.
                    messageQueue.add(etMessage.getText().toString().trim());
                    etMessage.setText("");
                    if (!isTextMsgArraySending) {
                        isTextMsgArraySending = true;
                        sendUserMessage(messageQueue.get(0));
                    }
                }
                break;
            case R.id.ivMore:
                showMoreOptions();
                break;
        }
    }

    //Message sending api integration here and message sending
    private void sendUserMessage(String message) {
        RestClient.get().sendUserMessage(ApplicationGlobal.getSessionId(), otherUserId, advertisementId, message).enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                try {
                    // After onStop only a 200 is handled, as it touches no view; any other
                    // response then just clears the flag, so the next tap sends the head again.
                    if (!isActivityStopped || response.code() == 200) {
                        switch (response.code()) {
                            case 200:
                                if (response.body() != null) {
                                    // The head of the queue is the message just confirmed. It is
                                    // removed only on a 200 with a body, so any other outcome
                                    // leaves it at the head, to be sent first on the next tap.
                                    if (messageQueue.size() > 0) {
                                        messageQueue.remove(0);
                                    }
                                    if (messageQueue.size() > 0) {
                                        sendUserMessage(messageQueue.get(0));
                                    } else {
                                        // The flag is cleared once the queue is empty, which
                                        // lets the next tap start a new chain.
                                        isTextMsgArraySending = false;
                                    }
                                } else {
                                    isTextMsgArraySending = false;
                                }
                                break;
                            case 400:
                                // A 400 shows the server error and closes the screen, leaving any
                                // queued messages unsent.
                                isActivityStopped = true;
                                mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), true);
                                closeActivity();
                                break;
                            case 403:
                                isActivityStopped = true;
                                mMyCustomLoader.clearUserSession();
                                break;
                            // Any other code keeps the head in the queue and shows the server's
                            // error without closing.
                            default:
                                isTextMsgArraySending = false;
                                mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                                break;
                        }
                    } else {
                        isTextMsgArraySending = false;
                    }
                } catch (Exception e) {
                    // A failure while handling the response clears the flag too, so a later tap
                    // can start sending again.
                    isTextMsgArraySending = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                // On a network failure the head stays queued, and the error is shown only while
                // the screen is visible.
                isTextMsgArraySending = false;
                if (!isActivityStopped) {
                    mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
                }
            }
        });
    }

    //Showing pop up menu for more click
    private void showMoreOptions() {
        PopupMenu popup = new PopupMenu(this, ivMore);
        // The menu has report, block and delete items; delete only shows a toast.
        popup.getMenuInflater().inflate(R.menu.menu_user_profile, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.actionReportUser:
                        reportUser();
                        break;
                    case R.id.acTionBlockUser:
                        blockUser();
                        break;
                    case R.id.acTionDeleteUserChat:
                        Toast.makeText(ChatActivity.this, "Deleting chat coming soon...", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returns true for every item, including unknown ones, so each click counts as
                // handled.
                return true;
            }
        });

        popup.show(); //showing popup menu
    }

    //reporting the other user
    private void reportUser() {
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        // The result goes to handleRetrofitResponse, which closes the screen on success.
        RestClient.get().reportUser(ApplicationGlobal.getSessionId(), otherUserId).enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                handleRetrofitResponse(response);
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
            }
        });
    }

    private void blockUser() {
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        // Uses the same result handling as reportUser.
        RestClient.get().blockUnblockUser(ApplicationGlobal.getSessionId(), otherUserId, 1).enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                handleRetrofitResponse(response);
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
            }
        });
    }

    //handling responses received from server
    private void handleRetrofitResponse(Response<PojoCommon> response) {
        try {
            // checkForResponseCode decides success. On success the server message is shown, the
            // "updateChats" local broadcast lets other screens in the app refresh their chat
            // lists, and the screen closes. Otherwise the error body is shown and the screen stays
            // open.
            if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                mMyCustomLoader.showToast(response.body().getMessage());
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("updateChats"));
                closeActivity();
            } else {
                mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMyCustomLoader.showToast(getString(R.string.error_general));
        }

    }

    //Setting Flags for back and opening Home Screen
    private void closeActivity() {
        // For a launch flagged isFromNotification, HomeActivity is started with NEW_TASK and
        // CLEAR_TASK, so it replaces the task before this screen finishes.
        if (getIntent().getBooleanExtra(INTENT_EXTRAS_IS_FROM_NOTIFICATION, false)) {
            Intent goToHomeIntent = new Intent(this, HomeActivity.class);
            goToHomeIntent.putExtra(INTENT_EXTRAS_FROM_CHAT, true);
            goToHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(goToHomeIntent);
        }
        finish();
    }


    @Override
    public void onBackPressed() {
        // closeActivity runs first, so a notification launch opens HomeActivity before back is
        // handled.
        closeActivity();
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so layout inflation for this screen passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void onLoadEarlierMessages() {

    }


    /**
     * Reports notifications as read. When a body comes back, it clears the stored unread count and
     * hides the static HomeActivity.notificationcount view, so that view must already be set.
     * Failures are ignored.
     */
    private void UpdateChatNotifications() {
        RestClient.get().updateNotification(ApplicationGlobal.getSessionId()).enqueue(new Callback<ResponseBody>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.e("responce code of notifications list", String.valueOf(response.code()));
                try {
                    if (response.body() != null) {
                        mUserPrefsManager.setUnreadmsgcount("");
                        HomeActivity.notificationcount.setVisibility(View.GONE);
                        Log.e("notification read", "done");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }
}
