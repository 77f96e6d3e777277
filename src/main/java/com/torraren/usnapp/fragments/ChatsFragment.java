/*
 * Hosts the chats screen. The outer fragment sets the toolbar title and drawer button, then builds
 * a pager over a fixed tab list whose pages are AllChatsFragment and the nested
 * BlockedUsersFragment. That nested fragment owns a list, an adapter and a loader. On each resume
 * it asks the server for the blocked users, refills the list in place and notifies the adapter,
 * and its callbacks return early once it is no longer attached.
 */
package com.torraren.usnapp.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.adapters.BlockedUsersListAdapter;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Chat;
import com.torraren.usnapp.webservices.pojos.Tab;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chats screen with two tabs: the conversations (AllChatsFragment) and the blocked users.
 */
public class ChatsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chats, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getString(R.string.nav_chats));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).openNavDrawer();
            }
        });

        // The list order fixes tab order: position 0 is conversations and 1 is blocked users, and
        // both the pages and the titles are read from it by position.
        final List<Tab> tabList = new ArrayList<>();
        tabList.add(new Tab(new AllChatsFragment(), getString(R.string.nav_chats)));
        tabList.add(new Tab(new BlockedUsersFragment(), getString(R.string.blocked_users)));
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabList.get(position).getTabFragment();
            }

            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position).getTabName();
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // The font change runs after setupWithViewPager so that the tabs it restyles already
        // exist.
        new MyCustomLoader(getActivity()).changeTabsFont(tabLayout);
        return view;
    }

    /**
     * Blocked users, reloaded on every resume; a tap unblocks through BlockedUsersListAdapter.
     */
    public static class BlockedUsersFragment extends Fragment {

        /**
         * Created with the fragment and handed to the adapter in onCreateView; onResponse clears
         * and refills this same instance.
         */
        private List<Chat> blockedUsersList = new ArrayList<>();
        private BlockedUsersListAdapter mBlockedUsersListAdapter;
        private MyCustomLoader mMyCustomLoader;
        private TextView tvNoData;
        private View rootLayout;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootLayout = inflater.inflate(R.layout.fragment_chatschild, container, false);
            // Pull-to-refresh is turned off here, so the list reloads only in onResume.
            rootLayout.findViewById(R.id.swipeRefreshLayout).setEnabled(false);
            tvNoData = rootLayout.findViewById(R.id.tvNoData);
            RecyclerView rvBlockedUsers = rootLayout.findViewById(R.id.rvAllChatsList);
            rvBlockedUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
            mBlockedUsersListAdapter = new BlockedUsersListAdapter(getActivity(), blockedUsersList);
            rvBlockedUsers.setAdapter(mBlockedUsersListAdapter);
            mMyCustomLoader = new MyCustomLoader(getActivity());
            return rootLayout;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Sent on every resume with the current session id, so returning to the tab fetches
            // the list again.
            RestClient.get().getBlockedUsers(ApplicationGlobal.getSessionId()).enqueue(new Callback<List<Chat>>() {
                @Override
                public void onResponse(@NonNull Call<List<Chat>> call, @NonNull Response<List<Chat>> response) {
                    // The response may arrive after the fragment is detached; without this check,
                    // getString and the views would be used with no host.
                    if (getActivity() == null || !isAdded())
                        return;
                    try {
                        // Success needs an accepted response code and a body; anything else goes
                        // to showErrorMessage with the error body.
                        if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                            blockedUsersList.clear();
                            blockedUsersList.addAll(response.body());
                            mBlockedUsersListAdapter.notifyDataSetChanged();
                            tvNoData.setText(R.string.no_blocked_users);
                            // The empty-state text shows only for an empty list, e.g. 0 blocked
                            // users make it visible and 2 hide it.
                            tvNoData.setVisibility(blockedUsersList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else
                            mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                    } catch (Exception e) {
                        // Any exception while applying the response is logged and shown as a
                        // general error snackbar.
                        e.printStackTrace();
                        mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.error_general));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Chat>> call, @NonNull Throwable t) {
                    // Network failures are reported only while the fragment is still attached, as
                    // in onResponse.
                    if (getActivity() != null && isAdded())
                        mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
                }
            });
        }
    }
}
