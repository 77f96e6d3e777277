/*
 * Runs the app's main screen: a navigation drawer and a four-button bottom bar that both swap
 * fragments into the single container flFragmentContainer, plus a drawer header showing the stored
 * user name and image. Most drawer items only record a target in navItemClickedPos, and the swap
 * happens later in the drawer-closed listener, which reads that value. Bottom-bar buttons and the
 * public open*Fragment helpers swap at once through openCorrespondingFragment. The login flag,
 * read once from UserPrefsManager, gates the member-only screens and shows the login dialog
 * instead. A local "updateProfile" broadcast, registered in onResume and unregistered in onPause,
 * refreshes the unread badge and header.
 */
package com.torraren.usnapp.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.torraren.usnapp.R;
import com.torraren.usnapp.dialogs.LoginDialogFragment;
import com.torraren.usnapp.dialogs.WebViewDialogFragment;
import com.torraren.usnapp.fragments.AllNotifications;
import com.torraren.usnapp.fragments.CategoriesFragment;
import com.torraren.usnapp.fragments.ChatsFragment;
import com.torraren.usnapp.fragments.FavouriteFragment;
import com.torraren.usnapp.fragments.HomeFragment;
import com.torraren.usnapp.fragments.SellYourStuffFragment;
import com.torraren.usnapp.fragments.SettingsFragment;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.PojoCommon;
import com.torraren.usnapp.webservices.pojos.UserProfile;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main activity of the app having a navigation drawer containing menu.
 * All menu options' fragments will be opened in a frame layout below nav bar.
 */



public class HomeActivity extends AppCompatActivity {


    // Widgets from layout
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    /**
     * Supplies the drawer menu items, the header view used in init and the checked-item state that
     * the open helpers update.
     */
    @BindView(R.id.navigationView)
    NavigationView navigationView;
    /**
     * Bottom-bar buttons looked up by hand in init. Each click handler paints its own layout white
     * and gives the other three the inactive colour.
     */
    ImageButton notification, chat, home, profile;
    /**
     * Containers whose background colour marks which bottom-bar entry is current.
     */
    RelativeLayout homelayout, notificationlayout, chatlayout, profilelayout;
    // Common Objects & Variables
    private UserPrefsManager mUserPrefsManager;
    /**
     * Created lazily by the invite and logout drawer cases. logoutUser uses it without a null
     * check, so it depends on the logout case having created it first.
     */
    private MyCustomLoader mMyCustomLoader;

    // Variables to store common data
    private int navItemClickedPos;
    /**
     * Header name, showing either the stored profile name or the login/signup prompt from
     * setUserProfileData.
     */
    private TextView tvUserName;
    private SimpleDraweeView sdvUserImage;
    /**
     * Assigned only in onCreate. A later login or logout reaches these checks only when the
     * activity is created again, as the home button and logout do.
     */
    private boolean isUserLogined;

    /**
     * Public static field that holds the most recently created HomeActivity; it is set in onCreate
     * and never cleared in this class.
     */
    public static HomeActivity instance;

    /**
     * Public static views assigned in init; each new HomeActivity overwrites them with its own
     * views.
     */
    public static LinearLayout bottommenulayout;
    /**
     * Unread badge, hidden when the stored unread count is an empty string and otherwise showing
     * that string as is.
     */
    public static TextView notificationcount, redtextbottom;
    /**
     * Shown only to logged-in users; its click opens a confirmation dialog that leads to
     * logoutUser.
     */
    private MenuItem menuItemLogout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the ButterKnife binding that follows, because binding
        // looks up drawerLayout and navigationView inside it.
        setContentView(R.layout.activity_home);
        // Initialize butter knife
        ButterKnife.bind(this);
        mUserPrefsManager = new UserPrefsManager(this);
        // Read before init, because init's click handlers and setUserProfileData branch on this
        // flag.
        isUserLogined = mUserPrefsManager.getIsLogined();
        instance = this;
        menuItemLogout = navigationView.getMenu().findItem(R.id.navLogout);

        // A logged-out user has nothing to log out of, so the Logout menu entry is hidden.
        if (isUserLogined) {
            menuItemLogout.setVisible(true);
        } else {
            menuItemLogout.setVisible(false);
        }

        // init also opens the first fragment, so every field it uses must be set by this point.
        init();
    }

    public void showAds() {
        // Initialises Mobile Ads with the app id string resource, then loads a default request
        // into the view with id adds. All four listener callbacks are left empty, so ad events
        // change nothing on screen.
        MobileAds.initialize(getApplicationContext(),
                getString(R.string.admob_app_id));
        AdView mAdView = (AdView) findViewById(R.id.adds);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Initialize all other objects, views and variables.
     */
    private void init() {
        // These views are found with findViewById rather than ButterKnife, so they exist only
        // after init has run.
        home = (ImageButton) findViewById(R.id.homebtnbottom);
        notification = (ImageButton) findViewById(R.id.notificationbtnbottom);
        chat = (ImageButton) findViewById(R.id.chatbtnbottom);
        bottommenulayout = (LinearLayout) findViewById(R.id.bottommenulayout);
        redtextbottom = (TextView) findViewById(R.id.redtextbottom);
        notificationcount = (TextView) findViewById(R.id.notificationcount);
        profile = (ImageButton) findViewById(R.id.profilebtnbottom);

        homelayout = (RelativeLayout) findViewById(R.id.homebtnlayout);
        notificationlayout = (RelativeLayout) findViewById(R.id.notificationbtnlayout);
        chatlayout = (RelativeLayout) findViewById(R.id.chatbtnlayout);
        profilelayout = (RelativeLayout) findViewById(R.id.profilebtnlayout);

        // Handle Nav Drawer header view click and set user's name and image
        View viewNavDrawerHeader = navigationView.getHeaderView(0);
        // Header view index 0 is the drawer's first header; its name and image views are filled by
        // setUserProfileData.
        tvUserName = (TextView) viewNavDrawerHeader.findViewById(R.id.tvUserName);
        sdvUserImage = (SimpleDraweeView) viewNavDrawerHeader.findViewById(R.id.sdvUserImage);

        //bottom menu background
        homelayout.setBackgroundColor(Color.WHITE);
        // The screen starts with Home highlighted, matching the home fragment opened at the end of
        // init unless the activity was opened from a chat.
        notificationlayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
        chatlayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
        profilelayout.setBackgroundColor(Color.parseColor("#d6d6d6"));

        // Must run after the badge and header lookups above, because it writes to
        // notificationcount, tvUserName and sdvUserImage.
        setUserProfileData();


        // Home restarts HomeActivity and finishes this one, so the new instance reads the login
        // flag again and opens the home fragment fresh. The position and colour changes made first
        // affect only the instance being finished.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navItemClickedPos = 0;
                //bottom menu background
                homelayout.setBackgroundColor(Color.WHITE);
                notificationlayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
                chatlayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
                profilelayout.setBackgroundColor(Color.parseColor("#d6d6d6"));

                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Opens the notifications list at once, without the drawer round trip; logged-out users
        // get the login dialog and the highlight stays where it was.
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isUserLogined) {
                    openCorrespondingFragment(new AllNotifications(), "notifications");
                    navItemClickedPos = 7;
                    //bottom menu background
                    homelayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
                    notificationlayout.setBackgroundColor(Color.WHITE);
                    chatlayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
                    profilelayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
                } else {
                    showLoginDialog();
                }


            }
        });

        // Same pattern as notifications: logged-in users get ChatsFragment at once and Chat is
        // highlighted.
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserLogined) {

                    navItemClickedPos = 2;
                    openCorrespondingFragment(new ChatsFragment(), "chat");
                    //bottom menu background
                    homelayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
                    notificationlayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
                    chatlayout.setBackgroundColor(Color.WHITE);
                    profilelayout.setBackgroundColor(Color.parseColor("#d6d6d6"));

                } else {
                    showLoginDialog();
                }

            }
        });


        // The profile button shows SettingsFragment under the tag "MyProfileFragment", the same
        // tag the drawer's profile path uses.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserLogined) {

                    navItemClickedPos = 4;
                    openCorrespondingFragment(new SettingsFragment(), "MyProfileFragment");
                    //bottom menu background
                    homelayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
                    notificationlayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
                    chatlayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
                    profilelayout.setBackgroundColor(Color.WHITE);

                } else {
                    showLoginDialog();
                }


            }
        });


        // A logged-in user sets position 4 and closes the drawer, so onDrawerClosed opens the
        // profile screen. A logged-out user goes to MainActivity in a cleared task, and this
        // activity finishes.
        viewNavDrawerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserLogined) {
                    // Open my profile a/c to user click
                    navItemClickedPos = 4;
                    navigationView.setCheckedItem(R.id.navHome);
                    closeNavDrawer();
                } else {
                    // Open signup/login screen and close current one
                    startActivity(new Intent(HomeActivity.this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
            }
        });

        // Load chats fragment when opened from a chat, otherwise home fragment
        if (getIntent() != null && getIntent().getBooleanExtra("fromChat", false)) {
            // The boolean extra "fromChat" (default false) selects chats as the first screen,
            // otherwise home with an empty category argument.
            openChatsFragment();
        } else {
            // An empty category is passed for the default home listing.
            openHomeFragment("");
        }

        // Handle nav drawer options' click
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.navInviteFriends:
                        // The loader is reused across drawer actions once built.
                        if (mMyCustomLoader == null) {
                            mMyCustomLoader = new MyCustomLoader(HomeActivity.this);
                        }
                        mMyCustomLoader.openShareDialog(getString(R.string.app_share_message));
                        break;
                    case R.id.navHome:
                        // Position 0 makes onDrawerClosed call openHomeFragment(""), so choosing
                        // Home reloads the listing with no category.
                        navItemClickedPos = 0;
                        //bottom menu background
                        homelayout.setBackgroundColor(Color.WHITE);
                        notificationlayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                        chatlayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                        profilelayout.setBackgroundColor(Color.parseColor("#EBEBEB"));


                        break;
                    case R.id.navChats:
                        if (isUserLogined) {


                            navItemClickedPos = 2;
                            //bottom menu background
                            homelayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                            notificationlayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                            chatlayout.setBackgroundColor(Color.WHITE);
                            profilelayout.setBackgroundColor(Color.parseColor("#EBEBEB"));


                        } else {
                            showLoginDialog();
                        }
                        break;
                    case R.id.navSellYourStuff:
                        if (isUserLogined) {

                            // Position 1 leads to openSellYourStuffFrag on close, which also
                            // checks menu item 1.
                            navItemClickedPos = 1;
                        } else {
                            showLoginDialog();
                        }


                        break;
                    case R.id.navCategories:
                        // Categories needs no login, so it is recorded for every user.
                        navItemClickedPos = 3;
                        break;
                    case R.id.navMyProfile:
                        if (isUserLogined) {

                            navItemClickedPos = 4;
                            //bottom menu background
                            homelayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                            notificationlayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                            chatlayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                            profilelayout.setBackgroundColor(Color.WHITE);

                        } else {
                            showLoginDialog();
                        }

                        break;


                    case R.id.navfavourite:
                        if (isUserLogined) {
                            // Position 8 means onDrawerClosed also runs its case 8, which commits
                            // another FavouriteFragment built with the no-argument constructor
                            // after the "favourites" instance committed here.
                            navItemClickedPos = 8;
                            Log.e("navfavourite", "onNavigationItemSelected: inside favourite click");

                            FragmentTransaction fragmentTransaction;
                            Fragment fragment;

                            fragment = FavouriteFragment.newInstance("favourites");

                            fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.flFragmentContainer, fragment);
                            fragmentTransaction.commit();
                        } else {
                            showLoginDialog();
                        }


                        break;
                    case R.id.navSold:

                        if (isUserLogined) {
                            // Position 9 has no case in onDrawerClosed, so the "sold" fragment
                            // committed below is the one left on screen.
                            navItemClickedPos = 9;
                            FragmentTransaction fragmentTransaction;
                            Fragment fragment;

                            fragment = FavouriteFragment.newInstance("sold");

                            fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.flFragmentContainer, fragment);
                            fragmentTransaction.commit();
                        } else {

                            showLoginDialog();

                        }


                        break;


                    case R.id.navSelling:

                        if (isUserLogined) {

                            // Selling also uses position 9, so, as with sold, only this direct
                            // commit shows its fragment.
                            navItemClickedPos = 9;

                            FragmentTransaction fragmentTransaction;
                            Fragment fragment;

                            fragment = FavouriteFragment.newInstance("selling");

                            fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.flFragmentContainer, fragment);
                            fragmentTransaction.commit();
                        } else {

                            showLoginDialog();

                        }


                        break;


                    case R.id.navLogout:
                        // The loader created here is the one logoutUser later uses for its
                        // progress dialog and errors.
                        if (mMyCustomLoader == null) {
                            mMyCustomLoader = new MyCustomLoader(HomeActivity.this);
                        }
                        // logoutUser runs only when the positive button is pressed.
                        mMyCustomLoader.showAlertDialog(getString(R.string.usnapp_alert),
                                getString(R.string.sure_about_logout), getString(R.string.yes),
                                getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        logoutUser();
                                    }
                                });
                        break;
                    case R.id.contactUs:
                        // Opens an in-app web view dialog titled with the twitter string resource;
                        // it does not change navItemClickedPos, so closing the drawer reopens the
                        // last recorded screen.
                        WebViewDialogFragment.newInstance(getString(R.string.twitter), "https://twitter.com/example_account")
                                .show(getFragmentManager(), "dialog");
                        break;
                    case R.id.aboutus:
                        WebViewDialogFragment.newInstance(getString(R.string.facebook), "https://www.facebook.com/example.page")
                                .show(getFragmentManager(), "dialog");
                        break;
                }
                // Closing the drawers fires onDrawerClosed, which performs the pending open.
                // Returning true shows the tapped item as selected.
                drawerLayout.closeDrawers();
                return true;
            }
        });

        /*
         * Listen close event of nav drawer to open frags
         */
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Runs on every close, including one with no menu selection, so the screen for the
                // last recorded position opens again as a new instance. For example, after the
                // bottom chat button sets 2, opening and swiping the drawer shut builds a new
                // ChatsFragment. Values with no case, such as 9, do nothing.
                switch (navItemClickedPos) {
                    case 0:
                        openHomeFragment("");
                        break;
                    case 1:
                        openSellYourStuffFrag();
                        break;
                    case 2:
                        openChatsFragment();
                        break;

                    case 3:
                        // Categories and profile mark their drawer item here, because their
                        // selection cases only record the position.
                        navigationView.setCheckedItem(R.id.navCategories);
                        openCorrespondingFragment(new CategoriesFragment(), "CategoriesFragment");
                        break;
                    case 4:
                        navigationView.setCheckedItem(R.id.navMyProfile);
                        openCorrespondingFragment(new SettingsFragment(), "MyProfileFragment");
                        break;
                    case 7:
                        openNotificationFragment();
                        break;
                    case 8:
                        FragmentTransaction fragmentTransaction;
                        Fragment fragment;

                        fragment = new FavouriteFragment();

                        fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.flFragmentContainer, fragment);
                        fragmentTransaction.commit();

                        break;
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Call logout api to logout user from the a/c.
     */
    private void logoutUser() {
        // The progress dialog is shown before the request; the session id from ApplicationGlobal
        // identifies the session to end.
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        RestClient.get().logoutUser(ApplicationGlobal.getSessionId())
                .enqueue(new Callback<PojoCommon>() {
                    @Override
                    public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                        try {

                            // Logout succeeds only when the loader accepts the status code and a
                            // body was parsed. Prefs are then cleared and MainActivity starts; no
                            // clear-task flags are set, unlike the header path.
                            if (mMyCustomLoader.checkForResponseCode(response.code()) &&
                                    response.body() != null) {
                                mUserPrefsManager.clearUserPrefs();
                                // Open login screen and close current one
                                startActivity(new Intent(HomeActivity.this, MainActivity.class));
                                finish();
                            } else {
                                // Any other response passes its error body to the loader, which
                                // shows the message against drawerLayout.
                                mMyCustomLoader.showErrorMessage(drawerLayout, response.errorBody(), false);
                            }

                        } catch (Exception e) {
                            // An exception while handling the response is printed and a general
                            // error toast is shown, so the user stays on this screen.
                            e.printStackTrace();
                            mMyCustomLoader.showToast(getString(R.string.error_general));
                        }
                    }

                    @Override
                    public void onFailure(Call<PojoCommon> call, Throwable t) {
                        // Network or parsing failures go to the loader's Retrofit error handler,
                        // with drawerLayout as the anchor view.
                        mMyCustomLoader.handleRetrofitError(drawerLayout, t, false);
                    }
                });
    }

    /**
     * Get user profile object from shared prefs and display user data in UI.
     */
    private void setUserProfileData() {
        try {
            // An empty stored count hides the badge; any other string, such as "3", is shown
            // unchanged. An exception here is printed, and the header update below still runs.
            if (mUserPrefsManager.getUnreadmsgcount().equals("")) {
                notificationcount.setVisibility(View.GONE);
            } else {
                notificationcount.setVisibility(View.VISIBLE);

                notificationcount.setText(mUserPrefsManager.getUnreadmsgcount());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isUserLogined) {

            UserProfile userProfile = mUserPrefsManager.getUserProfile();

            // With no stored profile, the header keeps whatever its layout shows.
            if (userProfile != null) {
                tvUserName.setText(userProfile.getName());
                // The same nav-bar radius dimension is passed for both size arguments, converted
                // from a float pixel value to an int by truncation.
                sdvUserImage.setImageURI(GeneralFunctions.getUserProfileImage(userProfile.getProfile_image(), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius)
                        , (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius)));
            }
        } else {
            // Logged-out users see the login/signup prompt, and clicking the header takes them to
            // MainActivity.
            tvUserName.setText(getString(R.string.login_signup));
        }
    }

    /**
     * Open login dialog to authenticate user
     */
    public void showLoginDialog() {
        // Open login dialog
        new LoginDialogFragment().show(getFragmentManager(), "dialog");
    }

    /**
     * Open a fragment into nav drawer frame layout
     */
    private void openCorrespondingFragment(Fragment frag, String tag) {
        Log.e("openCorrespondingFragment", "openCorrespondingFragment: " + tag);
        // An empty container gets an add; a container that already holds a fragment is replaced
        // with a fade-in, under the same tag either way.
        if (getFragmentManager().findFragmentById(R.id.flFragmentContainer) == null) {
            GeneralFunctions.addFragment(getFragmentManager(),
                    frag, tag, R.id.flFragmentContainer);
        } else {
            GeneralFunctions.replaceFragWithFadeIn(getFragmentManager(),
                    frag, tag, R.id.flFragmentContainer);
        }
    }

    /**
     * Open nav drawer
     */
    public void openNavDrawer() {
        // Each drawer helper does nothing if the drawer view was not bound.
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Close nav drawer
     */
    public void closeNavDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Lock nav drawer
     */
    public void lockNavDrawer() {
        if (drawerLayout != null) {
            // Locked closed means the user cannot swipe the drawer open; onBackPressed always
            // unlocks it first.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Unlock nav drawer
     */
    public void unlockNavDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Open sell your stuff fragment
     */
    public void openSellYourStuffFrag() {
        // Public entry point; it sets position 1 so a later drawer close reopens this screen.
        navItemClickedPos = 1;
        openCorrespondingFragment(new SellYourStuffFragment(), "SellYourStuffFragment");
        // getItem(1) picks by position in the menu, so reordering the menu resource changes which
        // item is checked.
        navigationView.getMenu().getItem(1).setChecked(true);
    }


    /**
     * Open home fragment
     */
    public void openHomeFragment(String category) {
        // Shown under the tag "HomeFragment", which onBackPressed compares to decide between going
        // home and finishing.
        navItemClickedPos = 0;
        openCorrespondingFragment(HomeFragment.newInstance(category),
                "HomeFragment");
        // Checks the first menu item by position, like the index used by openSellYourStuffFrag.
        navigationView.getMenu().getItem(0).setChecked(true);
    }

    /**
     * Open chats fragment
     */
    public void openChatsFragment() {
        navItemClickedPos = 2;
        // Unlike the index-based helpers, chats is checked by menu id; its tag "ChatFragment"
        // differs from the bottom button's "chat".
        navigationView.setCheckedItem(R.id.navChats);
        openCorrespondingFragment(new ChatsFragment(), "ChatFragment");
    }

    public void openNotificationFragment() {
        // Marks no drawer item, because only the bottom bar and this helper lead to notifications.
        navItemClickedPos = 7;
        openCorrespondingFragment(new AllNotifications(), "notification");
    }


    /**
     * Refresh unread count and user data from prefs when the profile is updated
     */

    public BroadcastReceiver updateProfileBroadcastReceiver = new BroadcastReceiver() {
        // Updates the badge the same way onResume does, then setUserProfileData updates it again
        // along with the header name and image.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mUserPrefsManager.getUnreadmsgcount().equals("")) {
                notificationcount.setVisibility(View.GONE);
            } else {
                notificationcount.setVisibility(View.VISIBLE);

                notificationcount.setText(mUserPrefsManager.getUnreadmsgcount());

            }
            setUserProfileData();


        }
    };

    @Override
    public void onResume() {
        // onResume runs on the main thread, so runOnUiThread runs this body at once, and
        // super.onResume is still called before onResume returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("notifiy", mUserPrefsManager.getUnreadmsgcount());
                if (mUserPrefsManager.getUnreadmsgcount().equals("")) {
                    notificationcount.setVisibility(View.GONE);
                    Log.e("CA", "2");
                } else {
                    notificationcount.setVisibility(View.VISIBLE);

                    notificationcount.setText(mUserPrefsManager.getUnreadmsgcount());
                    Log.e("CA", "3  count= " + mUserPrefsManager.getUnreadmsgcount());
                }
                // Registered on every resume and removed in onPause, so updates arrive only while
                // the screen is in the foreground.
                LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(updateProfileBroadcastReceiver,
                        new IntentFilter("updateProfile"));
                HomeActivity.super.onResume();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; without it the receiver would be added again on
        // each resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateProfileBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back first unlocks the drawer, then closes an open drawer, pops the fragment back stack,
        // returns to home, or finishes, in that order. For example, on ChatFragment with an empty
        // back stack, one back opens home and a second finishes.
        unlockNavDrawer();
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeNavDrawer();
        } else {
            if (getFragmentManager() != null &&
                    getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStackImmediate();
            } else if (!"HomeFragment".equalsIgnoreCase
                    (getFragmentManager().findFragmentById(R.id.flFragmentContainer).getTag())) {
                openHomeFragment("");
            } else {
                finish();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation for this activity passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
