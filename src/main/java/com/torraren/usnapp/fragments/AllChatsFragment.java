/*
 * Lists the user's chats from the server in a RecyclerView with pull-to-refresh, and shows a
 * no-chats text when nothing can be listed. onViewCreated binds the views, and onActivityCreated
 * builds the adapter over allChatsList and sets up the list. Each onResume clears the unread
 * badge, fetches the chats and registers a receiver so that an "updateChats" local broadcast
 * fetches them again. onPause removes that receiver. Fetch callbacks check isFragmentDestroyed
 * first, so a cancelled request or a detached fragment leaves the views alone.
 */
package com.torraren.usnapp.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.adapters.AllChatsListAdapter;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.views.itemdecorations.HorizontalDividerItemDecoration;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Chat;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllChatsFragment extends Fragment {

    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rvAllChatsList)
    RecyclerView rvAllChatsList;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    UserPrefsManager userPrefsManager;
    private Unbinder mUnbinder;
    /**
     * The adapter holds this same list object, so results are cleared and added in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Chat> allChatsList = new ArrayList<>();
    private AllChatsListAdapter mAllChatsListAdapter;
    /**
     * Holds the latest chats request, set by getAllChats; isFragmentDestroyed and onDestroyView
     * both call methods on it.
     */
    private Call<List<Chat>> retrofitCall;
    private MyCustomLoader mMyCustomLoader;

    public AllChatsFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chatschild, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMyCustomLoader = new MyCustomLoader(getActivity());
        userPrefsManager = new UserPrefsManager(getActivity());
        //hide data reset red dot when open list
        UpdateChatNotifications();
        // The adapter is given allChatsList itself, which getAllChats later fills.
        mAllChatsListAdapter = new AllChatsListAdapter(getActivity(), allChatsList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvAllChatsList.setLayoutManager(layoutManager);
        rvAllChatsList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.colorDivider).sizeResId(R.dimen.stroke_width).showLastDivider().margin(0, 0).build());
        rvAllChatsList.setAdapter(mAllChatsListAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // A swipe passes false because the layout already shows its own spinner while the user
        // pulls.
        swipeRefreshLayout.setOnRefreshListener(() -> getAllChats(false));
    }

    private void getAllChats(boolean isRefreshing) {
        // For calls that are not swipes, the spinner is turned on through post, so it is set from
        // the view's message queue.
        if (isRefreshing)
            swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));

        retrofitCall = RestClient.get().getAllChats(
                ApplicationGlobal.getSessionId());
        retrofitCall.enqueue(new Callback<List<Chat>>() {
            @Override
            public void onResponse(@NonNull Call<List<Chat>> call, @NonNull Response<List<Chat>> response) {
                // Returns before touching any view once the request was cancelled or the fragment
                // is no longer attached.
                if (isFragmentDestroyed())
                    return;
                try {
                    // The spinner is stopped first, so every branch below, including the exception
                    // path, leaves it off.
                    dismissSwipeRefreshLayout();
                    // The list is replaced only when checkForResponseCode accepts the code and the
                    // body is not null; otherwise the old items stay.
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        allChatsList.clear();
                        allChatsList.addAll(response.body());
                        mAllChatsListAdapter.notifyDataSetChanged();
                        // For example, 3 chats show the list and hide the text, while 0 chats show
                        // the no_chats text.
                        if (allChatsList.size() > 0) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.GONE);
                        } else {
                            showErrorMessage(getString(R.string.no_chats));
                        }
                    } else {
                        mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                        // After a server error, the no-chats text appears only if the adapter
                        // holds no items from an earlier load.
                        checkForItemCount();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while updating the views shows the general error snackbar, and
                    // the empty text follows if nothing is listed.
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.error_general));
                    checkForItemCount();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Chat>> call, @NonNull Throwable t) {
                if (isFragmentDestroyed())
                    return;
                dismissSwipeRefreshLayout();
                mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
                checkForItemCount();
            }
        });
    }

    /**
     * Does nothing until the adapter exists, and shows the no_chats text only when it has zero
     * items.
     */
    private void checkForItemCount() {
        if (mAllChatsListAdapter != null && mAllChatsListAdapter.getItemCount() == 0)
            showErrorMessage(getString(R.string.no_chats));
    }

    private void dismissSwipeRefreshLayout() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * True if the request was cancelled (onDestroyView cancels it), the activity is gone or the
     * fragment is not added.
     */
    private boolean isFragmentDestroyed() {
        return retrofitCall.isCanceled() || getActivity() == null || !isAdded();
    }

    private void showErrorMessage(String message) {
        // Views are null after unbind, so this check skips the update then; it shows the text
        // without hiding the list.
        if (rvAllChatsList != null) {
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(message);
        }
    }

    /**
     * Each "updateChats" broadcast fetches again with the spinner on, but only between onResume
     * and onPause.
     */
    private BroadcastReceiver updateChatsBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getAllChats(true);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //reset red dot when open list
        UpdateChatNotifications();
        // The badge is a static view on HomeActivity and is hidden here directly, before the
        // server confirms.
        HomeActivity.notificationcount.setVisibility(View.GONE);
        getAllChats(true);
        // Registered in onResume and unregistered in onPause, so one registration at a time.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                updateChatsBroadCastReceiver, new IntentFilter("updateChats"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                updateChatsBroadCastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancelling before unbinding makes any late callback see isCanceled and return before it
        // reads the cleared views.
        retrofitCall.cancel();
        mUnbinder.unbind();
        super.onDestroyView();
    }


    /**
     * Tells the server the chat notifications were read; on any non-null body it clears the stored
     * unread count and hides the badge.
     */
    private void UpdateChatNotifications() {
        Call<ResponseBody> updateNotificationCall = RestClient.get().updateNotification(ApplicationGlobal.getSessionId());
        updateNotificationCall.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Log.e("responce code of notifications list", String.valueOf(response.code()));
                try {
                    if (response.body() != null) {
                        userPrefsManager.setUnreadmsgcount("");
                        HomeActivity.notificationcount.setVisibility(View.GONE);
                        Log.e("notification read", "done");
                    }
                } catch (Exception e) {
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.error_general));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isFragmentDestroyed())
                    return;
                // The chats' empty view takes the text only while no chat is listed.
                if (allChatsList.isEmpty())
                    showErrorMessage(getString(R.string.no_notification));
                // Shows the no_chats text when the adapter has no items.
                checkForItemCount();
            }
        });
    }
}
