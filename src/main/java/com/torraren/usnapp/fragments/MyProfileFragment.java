/*
 * Profile screen for the signed-in user, built on BaseProfileFragment, which inflates the layout
 * returned by getLayoutId. After the activity is created, it sets up the drawer button and fills
 * the header from the stored profile. It then builds selling and sold tabs of
 * ProfileChildFragment. While resumed, an "updateProfile" local broadcast refills the header. The
 * host must be HomeActivity, since the drawer and button handlers cast to it.
 */
package com.torraren.usnapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.webservices.pojos.Tab;
import com.torraren.usnapp.webservices.pojos.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class MyProfileFragment extends BaseProfileFragment {
    @BindView(R.id.btPostItem)
    Button btPostItem;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Ad-type strings passed to the child tabs; "selling" and "sold" match the values
     * FavouriteFragment compares against.
     */
    public static final String AD_TYPE_SELLING = "selling";
    public static final String AD_TYPE_SOLD = "sold";
    public static final String AD_TYPE_FAVOURITES = "favourites";
    UserPrefsManager userPrefsManager;

    public MyProfileFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is left to the base class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu icon opens the host HomeActivity's navigation drawer.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).openNavDrawer();
            }
        });
        userPrefsManager = new UserPrefsManager(getActivity());
        // The post-item button is made visible here, on this screen.
        btPostItem.setVisibility(View.VISIBLE);
        setUserProfileData();
        List<Tab> tabList = new ArrayList<>();
        // Each tab pairs a child fragment created with 0 and an ad type with its localized title.
        // Tab order follows list order.
        tabList.add(new Tab(ProfileChildFragment.newInstance(0, AD_TYPE_SELLING), getString(R.string.selling)));
        tabList.add(new Tab(ProfileChildFragment.newInstance(0, AD_TYPE_SOLD), getString(R.string.sold)));
        setUpViewPager(tabList);
    }

    private void setUserProfileData() {
        // Reads the stored profile. When none is stored, the header is left unchanged.
        UserProfile userProfile = new UserPrefsManager(getActivity()).getUserProfile();
        if (userProfile != null) {
            setUserProfileData(userProfile.getName(), userProfile.getProfile_image());
        }
    }

    /**
     * One handler serves both ids. Settings locks the drawer before adding SettingsFragment from
     * the right into flFragmentContainer, and post-item asks the host to open the sell screen.
     */
    @OnClick({R.id.ivSettings, R.id.btPostItem})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivSettings:
                ((HomeActivity) getActivity()).lockNavDrawer();
                GeneralFunctions.addFragFromRight(getFragmentManager(), new SettingsFragment(), null, R.id.flFragmentContainer);
                break;
            case R.id.btPostItem:
                ((HomeActivity) getActivity()).openSellYourStuffFrag();
                break;
        }
    }

    /**
     * Refills the header from stored preferences each time an "updateProfile" broadcast arrives.
     */
    private BroadcastReceiver updateProfileBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("My Profile", "done");
            setUserProfileData();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so updates arrive only while visible and
        // each registration is balanced.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateProfileBroadcastReceiver, new IntentFilter("updateProfile"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateProfileBroadcastReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }
}
