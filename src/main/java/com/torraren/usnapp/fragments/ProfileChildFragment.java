/*
 * Shows one user's ads in a two-column grid with pull-to-refresh and paging. onActivityCreated
 * reads the user id and ad type from the arguments and uses the logged-in user's id when the id is
 * 0. init then builds the grid and adapter and loads page 1. getUserAds picks an endpoint and
 * enqueues the Retrofit call; its callback either clears the list first ("true") or appends a page
 * ("false"), and steps the page counter back when a "false" load fails. onDestroyView cancels the
 * pending call and releases the view binding and the broadcast receiver.
 */
package com.torraren.usnapp.fragments;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.libraries.places.api.Places;
import com.torraren.usnapp.R;
import com.torraren.usnapp.adapters.AdsListAdapter;
import com.torraren.usnapp.interfaces.LoadMoreListener;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.views.itemdecorations.EqualSpacingDecorator;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.SelectedValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileChildFragment extends Fragment {
    private static final String TAG = "ProfileChildFragment ";

    @BindView(R.id.rootLayout)
    CoordinatorLayout rootLayout;
    @BindView(R.id.rvAdsList)
    RecyclerView rvAdsList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvNoAd)
    TextView tvNoAd;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    private AdsListAdapter mAdsListAdapter;
    /**
     * The same list instance is passed to the adapter in init; the reply callback and addAdsToList
     * change it in place and then notify the adapter.
     */
    private List<Ad> adsList = new ArrayList<>();
    /**
     * One SelectedValue per entry of adsList, rebuilt after every page by addAdsToList; also
     * handed to the adapter in init.
     */
    ArrayList<SelectedValue> isSelectedlist = new ArrayList<>();

    private Unbinder mUnbinder;
    private MyCustomLoader mMyCustomLoader;
    /**
     * The most recent request only; each getUserAds call replaces it, onDestroyView cancels it and
     * isFragmentDestroyed checks it.
     */
    private Call<List<Ad>> retrofitCall;
    /**
     * 1-based page number: a refresh resets it to 1 and load-more increments it before sending the
     * request.
     */
    private int page = 1;
    /**
     * 0 stands for the logged-in user; onActivityCreated replaces 0 with the stored profile's id.
     */
    private int userId;
    /**
     * Picks the endpoint and the empty-list message; the values acted on here are "selling",
     * "sold" and "favourites".
     */
    private String adType = "";
    public static final String BUNDLE_EXTRAS_AD_TYPE = "adType";
    boolean showBoostAds;


    /**
     * A userId of 0 shows the logged-in user's lists by adType; a non-zero id loads that user's
     * ads through the getUserAds endpoint.
     */
    public static ProfileChildFragment newInstance(int userId, String adType) {
        ProfileChildFragment fragment = new ProfileChildFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_EXTRAS_AD_TYPE, adType);
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profilechild, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here sets the @BindView fields before onActivityCreated calls init; mUnbinder
        // clears them again in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMyCustomLoader = new MyCustomLoader(getActivity());
        // With no arguments, userId stays 0 and adType stays empty.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId", 0);
            adType = getArguments().getString(BUNDLE_EXTRAS_AD_TYPE, "");
        }

        // The check reads the field, so the profile fallback also applies when no arguments were
        // given.
        if (userId == 0) {
            UserPrefsManager manager = new UserPrefsManager(getActivity());
            userId = manager.getUserProfile().getUser_id();
        }

        // The Places client is process-wide, so it is initialized only the first time, with the US
        // locale.
        if (!Places.isInitialized())
            Places.initialize(getActivity(), getString(R.string.api_key), Locale.US);

        init();
    }

    private void init() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // With 2 spans, view types 0 and 1 take one column (two cards per row) and types 2 to 5
        // take the full row; any other type gets 3.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // The lookup reads mAdsListAdapter only when layout runs, so assigning it below,
                // before setAdapter, is early enough.
                switch (mAdsListAdapter.getItemViewType(position)) {
                    case 0:
                    case 1:
                        return 1;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        return 2;
                }
                return 3;
            }
        });
        rvAdsList.setLayoutManager(layoutManager);
        rvAdsList.addItemDecoration(new EqualSpacingDecorator(getActivity(), R.dimen.grid_item_spacing_offset));
        rvAdsList.setHasFixedSize(true);
        mAdsListAdapter = new AdsListAdapter(getActivity(), adsList, adType, isSelectedlist);
        // The adapter calls this listener to ask for the next page.
        mAdsListAdapter.setmLoadMoreListener(loadMoreListener);
        rvAdsList.setAdapter(mAdsListAdapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorAccent,
                R.color.colorAccent,
                R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and passes "true" so the reply replaces the
                // list. No loader is requested because the swipe gesture already shows the
                // spinner.
                page = 1;
                getUserAds(page, false, "true");

            }
        });
        // The first load requests the spinner, which then acts as the loading indicator.
        getUserAds(page, true, "true");
    }

    /**
     * from is a string flag: "true" clears adsList when the reply arrives, and "false" appends and
     * steps page back if the request fails.
     */
    private void getUserAds(int pageNumber, boolean showLoader, String from) {
        if (showLoader) {
            // post runs setRefreshing from the view's message queue instead of directly, and any
            // exception it throws is ignored.
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        swipeRefreshLayout.setRefreshing(true);
                    } catch (Exception e) {
                    }

                }
            });
        }
        // Another user's ads (a non-zero userId argument) come from getUserAds; otherwise the
        // endpoint follows adType. Each endpoint gets the session id, the page and 0.
        if (getArguments().getInt("userId", 0) != 0) {
            retrofitCall = RestClient.get().getUserAds(ApplicationGlobal.getSessionId(), userId, adType, GeneralFunctions.getTimeZone(), pageNumber, 0);
        } else if (adType.equals("selling")) {
            retrofitCall = RestClient.get().getSellingAds(ApplicationGlobal.getSessionId(), pageNumber,0);
        } else if (adType.equals("favourites")) {
            retrofitCall = RestClient.get().getfavouritesAds(ApplicationGlobal.getSessionId(), pageNumber,0);
        } else if (adType.equals("sold")) {
            retrofitCall = RestClient.get().getSoldAds(ApplicationGlobal.getSessionId(), pageNumber,0);
        }

        retrofitCall.enqueue(new Callback<List<Ad>>() {
            @Override
            public void onResponse(Call<List<Ad>> call, Response<List<Ad>> resp) {
                Log.d(TAG, "onResponse: ");
                // Replies that arrive after cancellation or after detaching are dropped, because
                // the views they would touch may already be cleared.
                if (!isFragmentDestroyed()) {
                    try {
                        // For a "true" request the list is cleared before the response code is
                        // checked, on success and on error alike.
                        if (from.equals("true"))
                            adsList.clear();
                        dismissLoaders();                            //when every responce come dismiss the loader
                        // checkForResponseCode judges the HTTP code; a successful code with a null
                        // body also takes the error path.
                        if (mMyCustomLoader.checkForResponseCode(resp.code()) && resp.body() != null) {
                            addAdsToList(resp.body());
                        } else {
                            // A failed load-more undoes the earlier ++page. For example, if page 3
                            // fails, page goes back to 2 and the next scroll asks for 3 again.
                            if (from.equals("false")) page--;
                            mMyCustomLoader.showErrorMessage(rootLayout, resp.errorBody(), true);
                            checkForItemCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkForItemCount();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Ad>> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
                t.printStackTrace();
                if (!isFragmentDestroyed()) {
                    dismissLoaders();
                    // The same rollback as in onResponse, for network or conversion failures.
                    if (from.equals("false")) page--;
                    mMyCustomLoader.handleRetrofitError(rootLayout, t, true);
                    checkForItemCount();
                }
            }
        });
    }

    /**
     * True when the current call was cancelled or the fragment no longer has an activity.
     */
    private boolean isFragmentDestroyed() {
        return retrofitCall.isCanceled() || getActivity() == null || !isAdded();
    }

    /**
     * Both views are null-checked because unbind may already have cleared them.
     */
    private void dismissLoaders() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (progressBar != null && progressBar.isShown())
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the message for the current type only when the adapter holds no items; other adType
     * values show nothing.
     */
    private void checkForItemCount() {
        if (mAdsListAdapter != null && mAdsListAdapter.getItemCount() == 0) {
            switch (adType) {
                case "selling":
                    showErrorMessage(getString(R.string.no_selling_ad));
                    break;
                case "sold":
                    showErrorMessage(getString(R.string.no_sold_ad));
                    break;
                case "favourites":
                    showErrorMessage(getString(R.string.no_favourites_ad));
                    break;
            }
        }
    }

    private void showErrorMessage(String message) {
        // The check is on rvAdsList, but unbind clears it together with tvNoAd, so both are set or
        // both are null.
        if (rvAdsList != null) {
            tvNoAd.setVisibility(View.VISIBLE);
            tvNoAd.setText(message);
        }
    }

    private LoadMoreListener loadMoreListener = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page counter advances before the request, and a failed request steps it back.
            // dismissLoaders hides this progress bar when the reply or failure arrives.
            progressBar.setVisibility(View.VISIBLE);
            getUserAds(++page, false, "false");
        }
    };

    /**
     * Appends one page, then refills the SelectedValue list with one entry per list entry,
     * preselected only for "selling".
     */
    private void addAdsToList(List<Ad> adsDataValue) {

        Log.d(TAG, "addAdsToList: ");
        // Appends to whatever is already shown; a "true" request emptied the list before this is
        // called.
        adsList.addAll(adsDataValue);
        mAdsListAdapter.notifyDataSetChanged();
        isSelectedlist.clear();
        // The check covers the whole list, so an empty later page keeps the earlier items visible.
        if (adsList.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tvNoAd.setVisibility(View.GONE);
            // For example, after two pages of 10 ads, isSelectedlist is rebuilt with 20 entries,
            // all true when adType is "selling".
            for (int i = 0; i < adsList.size(); i++) {
                SelectedValue selectedValue = new SelectedValue();
                if ("selling".equals(adType)) {
                    selectedValue.setisSelected(true);
                } else {
                    selectedValue.setisSelected(false);
                }
                isSelectedlist.add(selectedValue);
            }
        } else {
            switch (adType) {
                case "selling":
                    showErrorMessage(getString(R.string.no_selling_ad));
                    break;
                case "sold":
                    showErrorMessage(getString(R.string.no_sold_ad));
                    break;
                case "favourites":
                    showErrorMessage(getString(R.string.no_favourites_ad));
                    break;
            }
        }
        // An empty page tells the adapter there are no more posts, which stops further load-more
        // requests; any non-empty page keeps paging on.
        mAdsListAdapter.setHasMorePosts(adsDataValue.size() > 0);

    }

    private BroadcastReceiver updateListBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered once in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateListBroadcastReceiver,
                new IntentFilter("updateList"));
    }

    @Override
    public void onDestroyView() {
        // Cancelling first makes isFragmentDestroyed true for any late callback, before unbind
        // clears the views that callback would use.
        retrofitCall.cancel();
        mUnbinder.unbind();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateListBroadcastReceiver);
        super.onDestroyView();
    }


}
