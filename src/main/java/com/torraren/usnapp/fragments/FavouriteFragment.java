/*
 * Shows a paged two-column grid of ads for the signed-in session. The "title" argument picks the
 * endpoint: selling, sold, or favourites for any other value. onActivityCreated reads that
 * argument and calls init, which wires the adapter, pull-to-refresh and the load-more listener,
 * then requests page 1. getAllFavItem enqueues a Retrofit call, and its callback appends the
 * results through addAdsToList. adsList, isSelectedlist and the page counter are shared between
 * these steps. View fields are bound in onViewCreated, and onDestroyView cancels the pending call
 * before unbinding them.
 */
package com.torraren.usnapp.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.adapters.FavouriteAdapter;
import com.torraren.usnapp.interfaces.LoadMoreListener;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.views.itemdecorations.EqualSpacingDecorator;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.SelectedValue;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteFragment extends Fragment {

    @BindView(R.id.rc_fav)
    RecyclerView rc_fav;

    @BindView(R.id.ic_back)
    ImageView backIcon;

    @BindView(R.id.tv_fragment_title)
    TextView tv_fragment_title;

    @BindView(R.id.tv_noitems)
    TextView tv_noitems;

    @BindView(R.id.favswipeRefreshLayout)
    SwipeRefreshLayout favswipeRefreshLayout;


    private Unbinder mUnbinder;
    /**
     * The latest request. Each getAllFavItem replaces it, and onDestroyView cancels whichever one
     * is current.
     */
    private Call<List<Ad>> retrofitCall;
    private MyCustomLoader mMyCustomLoader;
    /**
     * 1-based number of the last page requested. Load-more increments it, refresh resets it to 1,
     * and a failed request for a page above 1 steps it back.
     */
    private int page = 1;
    /**
     * Passed by reference to the adapter, and addAdsToList refills it with one entry per ad, so the
     * adapter sees the same list.
     */
    ArrayList<SelectedValue>isSelectedlist=new ArrayList<>();
    /**
     * Created in init with adsList, adType and isSelectedlist, so the adapter reads this
     * fragment's lists directly.
     */
    private FavouriteAdapter mAdsListAdapter;
    /**
     * Shared with the adapter; addAdsToList appends to it and a refresh clears it.
     */
    private List<Ad> adsList = new ArrayList<>();

    /**
     * "selling" or "sold" choose those endpoints. Any other value, including this empty default,
     * falls through to favourites.
     */
    private String adType = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favouritefragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the type under "title", the key onActivityCreated reads back into adType.
     */
    public static FavouriteFragment newInstance(String type) {
        FavouriteFragment frag = new FavouriteFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", type);
        frag.setArguments(arguments);
        return frag;
    }

    /**
     * Shows the progress dialog, then sets the title text and endpoint from adType, each called
     * with the session id, pageNumber and 0. The callback dismisses the dialog and stops the
     * refresh spinner, then either appends ads or rolls page back and toasts the message.
     */
    void getAllFavItem(int pageNumber) {
        Log.e("getAllFavItem", "getAllFavItem: "+adType );
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        if (adType.equals("selling")) {
            tv_fragment_title.setText("Selling");
            retrofitCall = RestClient.get().getSellingAds(ApplicationGlobal.getSessionId(), pageNumber, 0);
        } else if(adType.equals("sold")) {
            tv_fragment_title.setText("Sold");
            retrofitCall = RestClient.get().getSoldAds(ApplicationGlobal.getSessionId(), pageNumber, 0);
        }else{
            tv_fragment_title.setText("Favourites");
            retrofitCall = RestClient.get().getfavouritesAds(ApplicationGlobal.getSessionId(), pageNumber, 0);
        }
        retrofitCall.enqueue(new Callback<List<Ad>>() {
            @Override
            public void onResponse(Call<List<Ad>> call, Response<List<Ad>> response) {
                mMyCustomLoader.dismissProgressDialog();
                // Skips all view work if the call was cancelled or the fragment is detached,
                // because the views may already be unbound.
                if (!isFragmentDestroyed()) {
                    try {
                        dismissLoaders();
                        // Ads are appended only when the loader accepts the status code and the
                        // body is non-null. Anything else counts as a failure.
                        if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                            List<Ad> newAds = response.body();
                            addAdsToList(newAds);

                        } else {
                            // Example: load-more raised page to 3, and the response fails, so page
                            // returns to 2 and the next scroll asks for 3 again. Page 1 is never
                            // decremented.
                            if (pageNumber > 1) page--;
                            Toast.makeText(getActivity().getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Ad>> call, Throwable t) {
                // Dismissed before the destroyed check, so the dialog closes even when the
                // fragment is gone.
                mMyCustomLoader.dismissProgressDialog();
                t.printStackTrace();
                if (!isFragmentDestroyed()) {
                    dismissLoaders();
                    if (pageNumber > 1) page--;
                    Toast.makeText(getActivity().getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Appends the new ads and rebuilds isSelectedlist with one entry for every ad in the whole
     * list, not only the new ones. Entries are marked selected only when adType is "selling".
     */
    private void addAdsToList(List<Ad> newAds) {
        adsList.addAll(newAds);
        Log.e("addAdsToList", "addAdsToList: "+adsList.size() );
        mAdsListAdapter.notifyDataSetChanged();
        isSelectedlist.clear();
        if(adsList.size()>0){

            favswipeRefreshLayout.setVisibility(View.VISIBLE);
            tv_noitems.setVisibility(View.GONE);
            for (int i = 0; i <adsList.size() ; i++) {
                SelectedValue select=new SelectedValue();
                if("selling".equals(adType)){
                    select.setisSelected(true);
                }else {
                    select.setisSelected(false);
                }
                isSelectedlist.add(select);
                
            }
        }
        // Shows the "No Items are Added" text whenever the adapter reports zero items.
        if(mAdsListAdapter !=null && mAdsListAdapter.getItemCount() == 0){
            tv_noitems.setVisibility(View.VISIBLE);
            tv_noitems.setText("No Items are Added");
        }

        // Load-more stays enabled while pages return ads. Example: a page of 10 ads keeps it on,
        // and an empty page turns it off.
        if (newAds.size() <= 0) {
            mAdsListAdapter.setHasMorePosts(false);
        }else{
            mAdsListAdapter.setHasMorePosts(true);
        }

    }

    private void dismissLoaders() {
        if (favswipeRefreshLayout != null && favswipeRefreshLayout.isRefreshing()) {
            favswipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * True after onDestroyView has cancelled the call, or when there is no host activity, or when
     * the fragment is not added.
     */
    public boolean isFragmentDestroyed() {
        return retrofitCall.isCanceled() || getActivity() == null || !isAdded();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        // Cancelling first makes isCanceled true, so a late callback skips the views that unbind
        // is about to null.
        retrofitCall.cancel();
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMyCustomLoader = new MyCustomLoader(getActivity());

        if(getArguments()!=null)
            adType=getArguments().getString("title","");

        Log.e("onActivityCreated", "onActivityCreated: "+adType );

        // Runs after adType is read, so the adapter and the first request both use the right type.
        init();}

    public FavouriteFragment() {
        super();
    }

    /**
     * Needs the views bound in onViewCreated. It wires the back button, grid, spacing, adapter,
     * load-more and refresh, then fetches the current page.
     */
    public void init() {
        mMyCustomLoader = new MyCustomLoader(getActivity());
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts HomeActivity and finishes the host activity instead of popping this
                // fragment.
                Intent intent=new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mAdsListAdapter = new FavouriteAdapter(getActivity(), adsList,adType, isSelectedlist);
        rc_fav.setLayoutManager(gridLayoutManager);
        rc_fav.addItemDecoration(new EqualSpacingDecorator(getActivity(),
                R.dimen.grid_item_spacing_offset));
        rc_fav.setHasFixedSize(true);
        mAdsListAdapter.setmLoadMoreListener(loadMoreListener);
        rc_fav.setAdapter(mAdsListAdapter);

        favswipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        favswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and empties the list. Load-more stays off until the response
                // calls setHasMorePosts again.
                page = 1;
                adsList.clear();
                mAdsListAdapter.setHasMorePosts(false);
                mAdsListAdapter.notifyDataSetChanged();
                getAllFavItem(page);
            }
        });


        getAllFavItem(page);
    }

    /**
     * Handed to the adapter in init, which calls it when more items are needed.
     */
    private LoadMoreListener loadMoreListener = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Pre-increment requests the next page. For example, after page 1 it asks for page 2,
            // and page keeps that value unless the request fails.
            getAllFavItem(++page);
        }
    };



}
