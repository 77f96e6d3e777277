/*
 * Shows a paged two-column grid of ads fetched from the REST service, with a category strip,
 * search, a filter dialog, pull-to-refresh and load-more. One shared PojoPostItem holds the
 * location, filters, search query, page and request time. Refresh, search, filter results and
 * category picks set the page to 1 and call getAds, while load-more raises the page. The reply
 * clears the list on page 1 and always appends through addAdsToList. Scrolling hides or shows the
 * host activity's bottom menu and the post button, an "updateList" local broadcast edits a single
 * ad in place, and version checks against the Play Store can raise update dialogs.
 */
package com.torraren.usnapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.adapters.AdsListAdapter;
import com.torraren.usnapp.adapters.CategoriesListAdapter;
import com.torraren.usnapp.dialogs.AdFiltersDialogFragment;
import com.torraren.usnapp.dialogs.WebViewDialogFragment;
import com.torraren.usnapp.interfaces.LoadMoreListener;
import com.torraren.usnapp.interfaces.WSCallerVersionListener;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.CheckIsUpdateReady;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.GooglePlayStoreAppVersionNameLoader;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.utils.UrlResponce;
import com.torraren.usnapp.views.itemdecorations.EqualSpacingDecorator;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.Category;
import com.torraren.usnapp.webservices.pojos.Location;
import com.torraren.usnapp.webservices.pojos.PojoPostItem;
import com.torraren.usnapp.webservices.pojos.SelectedValue;
import com.torraren.usnapp.webservices.pojos.UserProfile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements WSCallerVersionListener{

    /**
     * Argument key under which newInstance stores the category; init reads it back as the starting
     * category filter.
     */
    private static final String BUNDLE_EXTRAS_CATEGORY="category";

    private UserPrefsManager mUserPrefsManager;
    private MyCustomLoader mMyCustomLoader;
    /**
     * Request parameters shared by every load; created in init, then changed by search, filters,
     * category picks and paging before each getAds call.
     */
    private PojoPostItem mPojoPostItem;
    private Unbinder mUnbinder;

    @BindView(R.id.ivLogo) ImageView ivLogo;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tvTitle) TextView tvTitle;

    @BindView(R.id.rvAdsList)
    RecyclerView rvAdsList;
    @BindView(R.id.rootLayout) RelativeLayout rootLayout;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.tvNoAd) TextView tvNoAd;
    @BindView(R.id.btPostItem) Button btPostItem;
    @BindView(R.id.rvCategories) RecyclerView rvCategories;


    /**
     * Shows the top picture of the first ad in adsList, loaded in addAdsToList; its click opens
     * that ad's top URL.
     */
    public static ImageView top_ad_home;
    /**
     * The latest ads request. Page-1 loads, filterAds and onDestroyView cancel it, and
     * isFragmentDestroyed reads its cancelled flag to drop late replies.
     */
    private Call<List<Ad>> retrofitCall;
    private CategoriesListAdapter mCatgoriesListAdapter;
    private AdsListAdapter mAdsListAdapter;
    /**
     * Scroll distance in pixels that must build up in one direction before the bottom bars are
     * toggled.
     */
    static final float MINIMUM = 15.0f;

    /**
     * Pixels scrolled in the current direction since the last toggle; isVisible records whether
     * the bars are shown.
     */
    int scrollDist = 5;
    boolean isVisible = true;
    private List<Ad> adsList = new ArrayList<>();
    UserPrefsManager userPrefsManager;
    /**
     * Position in adsList up to which addAdsToList has already logged ads; it carries over from
     * one page to the next.
     */
    int nextIndex = 0;
    /**
     * While true, the cancel button of showUpdateDialog also closes the activity.
     */
    boolean isForceUpdate = true;
    private static int firstVisibleInListview;
    private String updateUrl = "https://play.google.com/store/apps/details?id=com.torraren.usnapp";
    /**
     * Installed version name, set in onViewCreated and compared with the Play Store version string
     * in addAdsToList.
     */
    public String VERSION_NAME;


    /**
     * The category goes into the arguments bundle so init can read it after the fragment is
     * recreated.
     */
    public static HomeFragment newInstance(String category) {
        HomeFragment homeFragment=new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EXTRAS_CATEGORY,category);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound here because init, run later from onActivityCreated, uses them;
        // onDestroyView releases the binding.
        mUnbinder= ButterKnife.bind(this,view);
        // The banner is looked up in the activity's view hierarchy, not in this fragment's view.
        showAds();
        top_ad_home = (ImageView)view.findViewById(R.id.top_ad_home);

        // Prompts for all listed permissions at once; both listener callbacks are empty, so the
        // outcome does not change what the fragment does next.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION

                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {}
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}
        }).check();



        // Runs asynchronously and reports back through onGetResponse, which can open
        // showUpdateDialog.
        new GooglePlayStoreAppVersionNameLoader(FacebookSdk.getApplicationContext(),HomeFragment.this).execute();

       top_ad_home.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The click opens the URL held by the first ad in the list, so it does nothing
               // until at least one ad has been loaded.
               if (!adsList.isEmpty())
                   WebViewDialogFragment.newInstance(getString(R.string.app_name),adsList.get(0).getHomeAD_top_url()).show(getFragmentManager(),"dialog");
           }
       });

        // Reads the installed package info so VERSION_NAME is set before any ads reply reaches the
        // version comparison in addAdsToList.
        PackageInfo pInfo = null;
       int code = 0;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
         code = pInfo.versionCode;
           VERSION_NAME = pInfo.versionName;
    }

    public void showAds(){
        // Initializes the ads SDK with the app id, then loads the banner with a default request;
        // the listener callbacks take no action.
        MobileAds.initialize(FacebookSdk.getApplicationContext(), getString(R.string.admob_app_id));
        AdView mAdView = getActivity().findViewById(R.id.home_add_banner);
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
     * Non-cancelable dialog opened by onGetResponse. "Update now" opens this package's market
     * page, and cancel closes the activity while isForceUpdate is true.
     */
    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.update_message));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                startActivity(intent);
                dialog.cancel();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (isForceUpdate) {
                    getActivity().finish();
                }

                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUserPrefsManager=new UserPrefsManager(getActivity());
        mMyCustomLoader=new MyCustomLoader(getActivity());
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        userPrefsManager = new UserPrefsManager(getActivity());

        // Runs here rather than in onViewCreated because it casts the activity to
        // AppCompatActivity to install the toolbar as the action bar.
        init();
    }

    /**
     * Builds the request state, the category strip, the ads grid and its listeners, then starts
     * the first page-1 load with the spinner shown.
     */
    private void init() {
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("");
        setHasOptionsMenu(true);
        tvTitle.setText("");
        ivLogo.setVisibility(View.VISIBLE);

        // Starting coordinates: the profile's location when logged in, otherwise the device
        // location, otherwise 0.0, 0.0.
        if(mUserPrefsManager.getIsLogined()){
            UserProfile userProfile=mUserPrefsManager.getUserProfile();
            mPojoPostItem=new PojoPostItem(userProfile.getLatitude(),userProfile.getLongitude());
        }else{
            Location location=GeneralFunctions.getLocation();
            if (location!=null) {
                mPojoPostItem = new PojoPostItem(location.getLatitude(), location.getLongitude());
            }else{
                mPojoPostItem = new PojoPostItem(0.0,0.0);
            }
        }

        mPojoPostItem.setCategories( getArguments()!=null  ? getArguments().getString(BUNDLE_EXTRAS_CATEGORY) : "");

        mCatgoriesListAdapter = new CategoriesListAdapter(this,Category.getCategoriesList(getActivity()));
        rvCategories.setAdapter(mCatgoriesListAdapter);
        // Highlights the category stored in the arguments, or none when it is "".
        mCatgoriesListAdapter.updateCategoriesList(mPojoPostItem.getCategories());

        rvAdsList.addItemDecoration(new EqualSpacingDecorator(getActivity(),R.dimen.grid_item_spacing_offset));
        rvAdsList.setHasFixedSize(true);

        // One unselected entry for each ad already in adsList. The adapter gets adsList itself, so
        // later appends show after notifyDataSetChanged.
        ArrayList<SelectedValue> selectedItemList = new ArrayList<>();
        for (int i = 0; i < adsList.size(); i++) {
            SelectedValue selectedValue = new SelectedValue();
            selectedValue.setisSelected(false);
            selectedItemList.add(selectedValue);
        }
        mAdsListAdapter = new AdsListAdapter(getActivity(),adsList,"",selectedItemList);
        mAdsListAdapter.setmLoadMoreListener(loadMoreListener);
        rvAdsList.setAdapter(mAdsListAdapter);

        // Two columns; the span lookup asks the adapter for each position's view type to decide
        // its width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int viewType = mAdsListAdapter.getItemViewType(i);

                // View types 0 to 2 take a single column
                if (viewType == 0 || viewType == 1 || viewType == 2) {
                    return 1;
                }

                // View types 3 to 5 take the full grid row
                if (viewType == 3 || viewType == 4 || viewType == 5) {
                    return 2;
                }

                return 3;

            }
        });


        rvAdsList.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent);
        // The swipe gesture already shows the spinner, so the reload passes false and only resets
        // the page and time.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetInputData();
                getAds(mPojoPostItem,false);
            }
        });

        // Toggles the bars with hysteresis. With isVisible true and scrollDist 5, dy 8 makes 13,
        // then dy 4 makes 17. On the next event 17 > 15 hides the bars, sets scrollDist to 0 and
        // isVisible to false. From then on only upward (negative) dy adds up, until it drops below
        // -15.
        rvAdsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // If the distance has been scrolled far enough to make
                // a difference, then act.
                if (isVisible && scrollDist > MINIMUM ) {
                    // Hide the bottom menu and the post button

                    HomeActivity.bottommenulayout.setVisibility(View.GONE);
                    HomeActivity.redtextbottom.setVisibility(View.GONE);
                    btPostItem.setVisibility(View.GONE);

                    scrollDist = 0;
                    isVisible = false;
                }
                else if (!isVisible && scrollDist < -MINIMUM) {

                    HomeActivity.redtextbottom.setVisibility(View.VISIBLE);
                    HomeActivity.bottommenulayout.setVisibility(View.VISIBLE);
                    btPostItem.setVisibility(View.VISIBLE);

                    scrollDist = 0;
                    isVisible = true;
                }

                // Only scrolling in the direction that would cause the next toggle adds up. The
                // test above runs before this event's dy is added, so the toggle comes one event
                // late.
                if ((isVisible && dy > 0) || (!isVisible && dy < 0)) {
                    scrollDist += dy;
                }

            }
        });


        // First load: page 1, a fresh timestamp and a visible spinner.
        resetInputData();
        getAds(mPojoPostItem, true);
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_home,menu);
        MenuItem menuItem=menu.findItem(R.id.actionSearch);
        SearchView searchViewAndroidActionBar = (SearchView) menuItem.getActionView();
        // Submit stores the trimmed lower-case query and reloads page 1; returning false keeps the
        // SearchView's default submit handling.
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                mPojoPostItem.setSearchQuery(s.toLowerCase().trim());
                resetInputData();
                getAds(mPojoPostItem, true);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // Collapsing the search box clears the query and reloads page 1; both callbacks return
        // true so expand and collapse proceed.
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                mPojoPostItem.setSearchQuery("");
                resetInputData();
                getAds(mPojoPostItem, true);
                return true;
            }
        });




    }

    /**
     * The home icon opens the drawer. The filter item opens AdFiltersDialogFragment with
     * mPojoPostItem and this fragment as target, and its result comes back through
     * onActivityResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                ((HomeActivity)getActivity()).openNavDrawer();
                break;
            case R.id.actionFilter:
                AdFiltersDialogFragment adFiltersDialogFragment=AdFiltersDialogFragment.newInstance(mPojoPostItem);
                adFiltersDialogFragment.setTargetFragment(HomeFragment.this, AdFiltersDialogFragment.REQUEST_CODE_FILTER_DIALOG_FRAGMENT);
                adFiltersDialogFragment.show(getFragmentManager(),"dialog");
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Builds one page request from the given item. With showRefreshing, the spinner is posted to
     * the view's queue so it runs on the main thread after pending layout work.
     */
    private void getAds(final PojoPostItem pojoPostItem,boolean showRefreshing) {
        if (showRefreshing) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (View.GONE==swipeRefreshLayout.getVisibility()) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        // Each "Entertainment" in the category string is replaced by "entairtainment" for the
        // request only; the item keeps its own value.
        String categories=pojoPostItem.getCategories().replace("Entertainment","entairtainment");

        // A page-1 load supersedes the pending one, whose late reply would otherwise read page 1
        // and clear the new list, or extend it with the old query's ads.
        if (retrofitCall!=null && pojoPostItem.getPage()==1)
            retrofitCall.cancel();
        retrofitCall = RestClient.get().getAds(ApplicationGlobal.getSessionId(),
                String.valueOf(pojoPostItem.getLatitude()),
                String.valueOf(pojoPostItem.getLongitude()),
                pojoPostItem.getPriceFrom()
                ,pojoPostItem.getPriceTo()
                ,pojoPostItem.getDistance()
                ,categories
                ,pojoPostItem.getPostedWithIn()
                ,pojoPostItem.getSearchQuery()
                ,pojoPostItem.getSortBy()
                ,pojoPostItem.getTimeZone()
                ,pojoPostItem.getCurrentTimeInUTC()
                ,pojoPostItem.getPage()
                ,pojoPostItem.getLimit());
        retrofitCall.enqueue(new Callback<List<Ad>>() {
            @Override
            public void onResponse(Call<List<Ad>> call, Response<List<Ad>> response) {
                // isFragmentDestroyed checks retrofitCall, the latest request, not necessarily the
                // call this reply belongs to.
                if (isFragmentDestroyed()){
                    return;
                }
                try {
                    dismissLoaders();
                    // Success needs an accepted response code and a non-null body. Page 1 clears
                    // the list so the reply replaces it; later pages append.
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body()!=null){
                        if (pojoPostItem.getPage()==1) {
                            adsList.clear();
                        }

                        addAdsToList(response.body());
                    }else{
                        mMyCustomLoader.showErrorMessage(rootLayout,response.errorBody(),false);
                        checkForItemCount();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mMyCustomLoader.showSnackBar(rootLayout,getString(R.string.error_general));
                    checkForItemCount();
                }
            }

            @Override
            public void onFailure(Call<List<Ad>> call, Throwable t) {
                // Cancelled calls end here silently, because a newer load or onDestroyView took
                // over.
                if (call.isCanceled() || isFragmentDestroyed()){
                    return;
                }
                dismissLoaders();

                if (!retrofitCall.isCanceled()) {
                    mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
                    checkForItemCount();
                }
            }
        });
    }

    /**
     * True when the latest request was cancelled or the fragment no longer has an activity or is
     * not added; callbacks then skip all view work.
     */
    private boolean isFragmentDestroyed() {
        if (retrofitCall.isCanceled() || getActivity()==null  || !isAdded()){
            return true;
        }

        return false;
    }

    /**
     * Both views are null-checked because a reply can arrive after the views are unbound.
     */
    private void dismissLoaders(){
        //Dismiss pullrefresh loader
        if (swipeRefreshLayout!=null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        //Dismiss progress loader
        if (progressBar!=null && progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The empty text appears only when the adapter has no items, so a failed later page leaves
     * earlier ads visible.
     */
    private void checkForItemCount(){
        if (mAdsListAdapter!=null && mAdsListAdapter.getItemCount()==0){
            showErrorMessage(getString(R.string.no_ad));
        }
    }

    /**
     * Shows error message on screen
     */
    private void showErrorMessage(String msg) {
        // Does nothing once the views are unbound, since rvAdsList and tvNoAd are bound and
        // released together.
        if (rvAdsList!=null){
            tvNoAd.setVisibility(View.VISIBLE);
            tvNoAd.setText(msg);
        }
    }
    /**
     * Appends a page, logs each new ad, loads the top picture, starts a version check, refreshes
     * the grid and sets whether load-more may continue.
     */
    private void addAdsToList(List<Ad> newAds){
        this.adsList.addAll(newAds);

         // Logs every ad added since the last call and leaves nextIndex at the end of the list.
         while (nextIndex < this.adsList.size()) {
             Log.e("onHomeScreen", "onResponse:" + this.adsList.get(nextIndex));
             nextIndex++;
         }

        while (nextIndex < this.adsList.size()) {
                this.adsList.add(nextIndex, null);
                nextIndex += 9;
            }

            // The top picture always comes from the first ad in the list; any exception while
            // loading it is printed and ignored.
            try {
                Picasso.get()
                        .load(this.adsList.get(0).getHomeAD_top_pic())
                        .into(top_ad_home);


            }catch (Exception e){
                e.printStackTrace();
            }


    // This check runs on every page that is added. Any Play Store version other than the installed
    // one shows the update alert.
    String playStoreUrl = "https://play.google.com/store/apps/details?id=" + FacebookSdk.getApplicationContext().getPackageName() + "&hl=en";

    // Compares the fetched Play Store version string with VERSION_NAME using an exact string
    // match.
    new CheckIsUpdateReady(playStoreUrl, new UrlResponce() {
        @Override
        public void onReceived(String play_store_Version) {
            Log.e("TAG strversion", " play_store_Version="+play_store_Version+" appCurrentVersion="+VERSION_NAME);
            //Comparing play store version with app version
            if (VERSION_NAME.equals(play_store_Version)) {
                Log.e("TAG", "onReceived: inside if");
            } else {
                Log.e("TAG", "onReceived: inside else");
                showUpdateAppAlert();
            }
        }
    }).execute();


        // The adapter holds adsList itself, so a full refresh picks up the cleared and appended
        // items.
        mAdsListAdapter.notifyDataSetChanged();

        // A non-empty list shows the refresh container and hides the empty text.
        if (this.adsList.size()>0){
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tvNoAd.setVisibility(View.GONE);
        }else{
            showErrorMessage(getString(R.string.no_ad));
        }

        // More pages are assumed while a page brings ads. Load-more stops at the first empty page.
        if(newAds.size()>0){
            mAdsListAdapter.setHasMorePosts(true);
        }else{
            mAdsListAdapter.setHasMorePosts(false);
        }
    }

    /**
     * Non-dismissable alert. "Update" opens updateUrl through redirectStore, which also finishes
     * the activity, and "No, thanks" finishes the activity.
     */
    private void showUpdateAppAlert() {

        AlertDialog dialog  = new AlertDialog.Builder(getActivity())
                .setTitle("New version available")
                .setMessage("Upgrade to latest version. \n\n There is a newer version of the app with critical updates.\n Please upgrade the app before proceeding.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {

                        redirectStore(updateUrl);

                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {

                        getActivity().finish();

                    }
                }).create();

        dialog.show();
        // Touching outside does not close the dialog, so only its buttons or the key listener
        // below end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    getActivity().finish();
                    dialog.dismiss();
                }
                // Every key is consumed, so the dialog never handles back on its own; back
                // finishes the activity instead.
                return true;
            }
        });
    }

    /**
     * Called by the adapter. It shows the bottom progress bar and moves to the next page, e.g.
     * page 1 becomes 2. getAds then keeps the pending call, since only page-1 loads cancel it, and
     * the reply appends.
     */
    private LoadMoreListener loadMoreListener=new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            progressBar.setVisibility(View.VISIBLE);
            mPojoPostItem.setPage(mPojoPostItem.getPage()+1 );
            getAds(mPojoPostItem,false);
        }
    };

    /**
     * The post button opens the sell screen when logged in, otherwise the login dialog.
     */
    @OnClick({R.id.btPostItem})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.btPostItem:
                if(mUserPrefsManager.getIsLogined()){
                    ((HomeActivity)getActivity()).openSellYourStuffFrag();
                }else{
                    ((HomeActivity)getActivity()).showLoginDialog();
                }
                break;
        }
    }

    /**
     * Only a RESULT_OK from the filter dialog acts. It refreshes the category strip from
     * mPojoPostItem and reloads page 1 with the spinner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case AdFiltersDialogFragment.REQUEST_CODE_FILTER_DIALOG_FRAGMENT:
                    mCatgoriesListAdapter.updateCategoriesList(mPojoPostItem.getCategories());
                    resetInputData();
                    getAds(mPojoPostItem, true);

            }
        }
    }

    /**
     * Starts a fresh result set; load-more pages reuse this timestamp because onLoadMore changes
     * only the page.
     */
    private void resetInputData() {
        mPojoPostItem.setPage(1);
        mPojoPostItem.setCurrentTimeInUTC(GeneralFunctions.getCurrentTimeInUTC());
    }

    @Override
    public void onResume() {
        // Registered on each resume and removed in onDestroyView.
        super.onResume();
        // The receiver is registered again on every resume, which pairs with the unregister call
        // in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateListBroadcastReceiver, new IntentFilter("updateList"));
    }

    /**
     * Expects a parcelable "ad" and a boolean "removeAd" extra, which defaults to false.
     */
    private BroadcastReceiver updateListBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null) {
                Log.d("BroadcastReceiver", "onReceive: ");
                updateList((Ad) intent.getParcelableExtra("ad")
                        , intent.getBooleanExtra("removeAd", false));
            }
        }
    };

    /**
     * Finds the first ad with the same advertisement id, then removes it or replaces it.
     * Exceptions are swallowed, and an ad not in the list changes nothing.
     */
    private void updateList(Ad ad,boolean isRemoved) {
        try {
            if (ad!=null) {
                for (int i = 0; i < adsList.size(); i++) {
                    if (ad.getAdvertisement_id() == adsList.get(i).getAdvertisement_id()) {
                        if (isRemoved) {
                            Log.d("TAG", "isRemoved: ");
                                adsList.remove(i);
                                // Removal notifies just that position and shows the empty text
                                // when the last ad goes; a replacement refreshes the whole grid.
                                mAdsListAdapter.notifyItemRemoved(i);

                                if(adsList.size()==0){
                                    showErrorMessage(getString(R.string.no_ad));
                                }

                        } else {
                            adsList.set(i, ad);
                            mAdsListAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }catch(Exception ex){}
    }

    public void filterAds(final String category) {
        // The pending request is cancelled first so its late reply is ignored and cannot overwrite
        // the new category's results. The reload runs 200 ms later on the main thread, unless the
        // views have been unbound by then.
        retrofitCall.cancel();
        // Only the page and category change here; the UTC timestamp stays as last set by
        // resetInputData.
        mPojoPostItem.setPage(1);
        mPojoPostItem.setCategories(category);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout!=null)
                    getAds(mPojoPostItem,true);
            }
        },200);
    }

    @Override
    public void onDestroyView() {
        // Cancelling first makes any late callback return early; then the views are unbound and
        // the receiver from onResume is removed.
        retrofitCall.cancel();
        mUnbinder.unbind();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateListBroadcastReceiver);
        super.onDestroyView();
    }


    /**
     * Receives the result of GooglePlayStoreAppVersionNameLoader, shows it as a toast, and opens
     * showUpdateDialog when it is true.
     */
    @Override
    public void onGetResponse(boolean result) {
        Toast.makeText(getActivity(), String.valueOf(result), Toast.LENGTH_SHORT).show();
        if (result) {
            showUpdateDialog();
        }
    }

    /**
     * Opens the URL in a new task, then finishes the current activity.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }

}
