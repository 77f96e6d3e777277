/*
 * Finds its views by hand in onCreateView, where the list starts hidden and the empty text shown.
 * Each resume passes the saved context to GetNotificationList. A successful response builds a new
 * adapter from the body and shows the list, and switches back to the empty text if that adapter
 * has no items. A receiver for "updatenotifications" is registered only while the fragment is
 * resumed and just logs.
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.adapters.AllNotificationAdapter;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.ChatandNotificationList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Notifications screen. The list is loaded from the server on every resume, with the
 * no-notification text when it is empty; the toolbar opens the navigation drawer.
 */
public class AllNotifications extends Fragment {

    /**
     * Replaced by a new adapter on every successful load; checkForItemCount reads the current one.
     */
    AllNotificationAdapter allNotificationAdapter;
    RecyclerView notifications;
    Context context;
    CoordinatorLayout coordinatorLayout;
    TextView nonotification;
    Toolbar toolbar;
    UserPrefsManager userPrefsManager;
    View view;
    private Call<ChatandNotificationList> retrofitCall;
    private MyCustomLoader mMyCustomLoader;

    public AllNotifications() {
        // Required empty public constructor
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_all_notifications, container, false);
        // The context is saved here, and onResume, which runs later, passes it to
        // GetNotificationList.
        context = getActivity();
        toolbar = view.findViewById(R.id.not_toolbar);
        userPrefsManager = new UserPrefsManager(context);
        mMyCustomLoader = new MyCustomLoader(context);
        coordinatorLayout = view.findViewById(R.id.notificationrootlayout);
        nonotification = view.findViewById(R.id.tvNonotofication);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        // The cast needs the host to be HomeActivity; any other activity throws ClassCastException
        // when the icon is tapped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).openNavDrawer();
            }
        });


        notifications = view.findViewById(R.id.notificationrecycler);
        LinearLayoutManager notificationmanager = new LinearLayoutManager(context);
        notifications.setLayoutManager(notificationmanager);
        notifications.setItemAnimator(new DefaultItemAnimator());
        // Starts with the list hidden and the no-notification text shown until a successful
        // response arrives.
        notifications.setVisibility(View.GONE);
        nonotification.setVisibility(View.VISIBLE);
        nonotification.setText(R.string.no_notification);
        return view;
    }

    /**
     * Builds the request with the session id; only a success code with a non-null body changes the
     * views.
     */
    private void GetNotificationList(final Context context) {
        retrofitCall = RestClient.get().getNotifications(ApplicationGlobal.getSessionId());
        retrofitCall.enqueue(new Callback<ChatandNotificationList>() {
            @Override
            public void onResponse(Call<ChatandNotificationList> call, Response<ChatandNotificationList> response) {
                if (isFragmentDestroyed())
                    return;
                try {
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        // A new adapter over the response body replaces the previous one each
                        // time, not an update of an existing list.
                        allNotificationAdapter = new AllNotificationAdapter(context, response.body());
                        notifications.setAdapter(allNotificationAdapter);
                        notifications.setVisibility(View.VISIBLE);
                        nonotification.setVisibility(View.GONE);
                        // Runs after the list is shown, so an empty body switches back to the
                        // no-notification text.
                        checkForItemCount();
                    } else
                        mMyCustomLoader.showErrorMessage(coordinatorLayout, response.errorBody(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    mMyCustomLoader.showSnackBar(coordinatorLayout, getString(R.string.error_general));
                }
            }

            @Override
            public void onFailure(Call<ChatandNotificationList> call, Throwable t) {
                // A failure only reports the error; the list or empty text from before stays as it
                // was.
                if (!isFragmentDestroyed())
                    mMyCustomLoader.handleRetrofitError(coordinatorLayout, t, false);
            }
        });
    }

    private void checkForItemCount() {
        if (allNotificationAdapter != null && allNotificationAdapter.getItemCount() == 0)
            showErrorMessage(getString(R.string.no_notification));

    }

    /**
     * True if the call was cancelled, the activity is gone or the fragment is not added; both
     * callbacks skip their views then.
     */
    private boolean isFragmentDestroyed() {
        return retrofitCall.isCanceled() || getActivity() == null || !isAdded();
    }

    /**
     * Hides the list and shows the text, unless the list view was never found.
     */
    private void showErrorMessage(String message) {
        if (notifications != null) {
            notifications.setVisibility(View.GONE);
            nonotification.setVisibility(View.VISIBLE);
            nonotification.setText(message);
        }
    }

    /**
     * Receiving the broadcast only logs; it does not reload the list.
     */
    private BroadcastReceiver updateNotificationsBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("All notification", "done");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Loads again on every resume, using the context saved in onCreateView.
        GetNotificationList(context);
        // Registered in onResume and unregistered in onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                updateNotificationsBroadCastReceiver, new IntentFilter("updatenotifications"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                updateNotificationsBroadCastReceiver);
        super.onPause();
    }
}
