/*
 * Shows ads as grid cards in a RecyclerView. While hasMorePosts is set, a load-more row follows
 * the cards, and binding that row asks the LoadMoreListener for the next page. Each card's
 * favourite icon, boosted ribbon and boost button depend on who posted the ad, whether it is
 * boosted or sold, and the parallel isSelectedBoost list. A boost-button tap runs hitBoosterapi,
 * which reads the booster count and then opens either showBoostAd_Dialog, whose submit calls
 * boostAd with this adapter as callback, or showAlert, which leads to ChoosePlanActivity.
 * AdViewHolder handles card taps and favourite toggling.
 */
package com.torraren.usnapp.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.AdDetailActivity;
import com.torraren.usnapp.activities.ChoosePlanActivity;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.interfaces.LoadMoreListener;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.utils.ScreenDimensions;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.AvailableBoosters;
import com.torraren.usnapp.webservices.pojos.PojoCommon;
import com.torraren.usnapp.webservices.pojos.SelectedValue;
import com.torraren.usnapp.webservices.pojos.UserProfile;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Callback<ResponseBody> {
    /**
     * Values of Ad.getIs_favourite(). addToFavourites sends the opposite of the current value to
     * the server.
     */
    public static final int IS_UNFAVOURITE = 0;
    public static final int IS_FAVOURITE = 1;
    /**
     * View types returned by getItemViewType. onCreateViewHolder builds the load-more holder for
     * TYPE_ROW_LOAD_MORE and an AdViewHolder for every other value.
     */
    public static final int TYPE_ROW_ITEM = 1;
    public static final int TYPE_ROW_LOAD_MORE = 2;
    public static final int TYPE_ADVIEW = 3;
    public static final int ADS_PAGE_LIMIT = 0;
    private String TAG = "AdsListAdapter";
    /**
     * Stored by reference, not copied. Row positions index it directly, so item rows and ads line
     * up one to one.
     */
    private List<Ad> adsList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private MyCustomLoader mMyCustomLoader;
    /**
     * mineUserId is 0 when no profile is stored. In that case favourites stay hidden and the boost
     * rules treat no ad as the user's own. imageWidth is the square size requested for every card
     * image.
     */
    private int mineUserId, imageWidth;
    private LoadMoreListener mLoadMoreListener;
    /**
     * When true, getItemCount adds one row after the ads, and binding that row calls onLoadMore.
     */
    private boolean hasMorePosts;

    /**
     * Read by row position alongside adsList. For positions past its end, the other rules alone
     * decide the boost button's visibility.
     */
    ArrayList<SelectedValue> isSelectedBoost;
    String adtype;

    /**
     * The stored profile is read once here, so mineUserId reflects the user at construction time.
     * adtype is only stored and logged.
     */
    public AdsListAdapter(Context context, List<Ad> adsList, String adtype, ArrayList<SelectedValue> isSelectedBoost) {
        this.mContext = context;
        this.adsList = adsList;
        this.adtype = adtype;
        mLayoutInflater = LayoutInflater.from(mContext);
        mMyCustomLoader = new MyCustomLoader(mContext);
        UserProfile userProfile = new UserPrefsManager(mContext).getUserProfile();
        mineUserId = userProfile != null ? userProfile.getUser_id() : 0;
        this.isSelectedBoost = isSelectedBoost;

        // Halves the screen width left after three spacing offsets. With a 1080 px screen and a 12
        // px offset, (1080 - 36) / 2 = 522. The int cast applies before the division, so an odd
        // remainder is dropped, as in 1045 / 2 = 522.
        imageWidth = (int) (new ScreenDimensions(mContext).getScreenWidth() - mContext.getResources()
                .getDimension(R.dimen.grid_item_spacing_offset) * 3) / 2;
        Log.e(TAG, "AdsListAdapter: " + this.adtype);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ROW_LOAD_MORE) {
            return new LoadMoreViewHolder(mLayoutInflater
                    .inflate(R.layout.row_load_more, viewGroup, false));
        } else {
            return new AdViewHolder(mLayoutInflater
                    .inflate(R.layout.row_grid_items, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // Only item rows bind ad data. Any exception in this block is caught and printed at the
            // end, which leaves the rest of that row unbound.
            if (getItemViewType(position) == TYPE_ROW_ITEM) {
                final AdViewHolder adViewHolder = (AdViewHolder) holder;
                final Ad ad = adsList.get(position);

                if (adsList.get(position).getTitle() != null) {
                    Log.e("onBindViewHolder", "onBindViewHolder: " + adsList.get(position).getTitle());
                    adViewHolder.tvAdTitle.setText(adsList.get(position).getTitle());
                } else {
                    adViewHolder.tvAdTitle.setText("");
                }
                // A null or empty image list clears the previous image in a recycled view.
                if (ad.getImages() != null) {
                    if (ad.getImages().size() > 0)
                        adViewHolder.sdvAdImage.setImageURI(GeneralFunctions.getResizedImage(ad.getImages_base_path() + ad.getImages().get(0), imageWidth, imageWidth));
                    else
                        adViewHolder.sdvAdImage.setImageURI("");
                } else {
                    adViewHolder.sdvAdImage.setImageURI("");
                }
                // Favourites appear only when a user with a profile views someone else's ad, and
                // the icon reflects the ad's current flag. This step also hides the boost button,
                // which later steps may show again.
                if (mineUserId != 0 && mineUserId != ad.getPosted_by_id()) {
                    adViewHolder.tv_boost_ad.setVisibility(View.GONE);

                    adViewHolder.ivFavourite.setVisibility(View.VISIBLE);
                    if (ad.getIs_favourite() == IS_FAVOURITE) {
                        adViewHolder.ivFavourite.setImageResource(R.drawable.ic_favohomeselected);
                    } else {
                        adViewHolder.ivFavourite.setImageResource(R.drawable.ic_favohome);
                    }
                } else {
                    adViewHolder.ivFavourite.setVisibility(View.GONE);

                }

                // isSelectedBoost is read at the same index as adsList, where it holds an entry.
                if (position < isSelectedBoost.size()) {
                    if (isSelectedBoost.get(position).getisSelected()) {

                        adViewHolder.tv_boost_ad.setVisibility(View.VISIBLE);
                    } else {
                        adViewHolder.tv_boost_ad.setVisibility(View.INVISIBLE);
                    }
                }
                // The listener captures the position from this bind. A tap on an ad that is
                // already boosted does nothing.
                adViewHolder.tv_boost_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!adsList.get(position).get_is_Boosted()) {

                            hitBoosterapi(position, adViewHolder);
                        }
                    }
                });

                // These assignments run after the isSelectedBoost step and override it. Worked
                // cases: another user's unboosted ad ends GONE. The user's own unboosted, unsold
                // ad shows "Boost Now". A boosted ad seen by another logged-in user keeps whatever
                // the isSelectedBoost step set, because neither branch below touches the button in
                // that case.
                if (!ad.get_is_Boosted()) {

                    if (mineUserId == ad.getPosted_by_id()) {
                        // "Boost Now" appears only on the user's own unboosted ad while
                        // getIs_sold() is 0. A sold ad's button is hidden.
                        if (adsList.get(position).getIs_sold() == 0) {
                            adViewHolder.tv_boost_ad.setVisibility(View.VISIBLE);
                            adViewHolder.tv_boost_ad.setText("Boost Now");
                        } else {
                            adViewHolder.tv_boost_ad.setVisibility(View.INVISIBLE);
                        }

                    } else {

                        adViewHolder.tv_boost_ad.setVisibility(View.GONE);
                    }
                    adViewHolder.ivBoostedRibbon.setVisibility(View.GONE);
                } else {

                    // With no profile, mineUserId is 0, so a boosted ad's button is hidden just as
                    // it is for the owner's own ad.
                    if (mineUserId == 0 || mineUserId == ad.getPosted_by_id()) {
                        adViewHolder.tv_boost_ad.setVisibility(View.GONE);
                    }
                    adViewHolder.ivBoostedRibbon.setVisibility(View.VISIBLE);
                }

            } else {
                // Binding the trailing row is what requests the next page. The listener is called
                // every time that row is bound while hasMorePosts holds.
                if (mLoadMoreListener != null && hasMorePosts)
                    mLoadMoreListener.onLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes Mobile Ads, requests a banner into mAdView and then attaches a listener whose
     * callbacks take no action.
     */
    public void showAds(AdView mAdView) {
        MobileAds.initialize(FacebookSdk.getApplicationContext(), "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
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
     * Opened when the user has no boosters. Choosing opens ChoosePlanActivity with the ad's id as
     * the "ad_id" extra, and cancel only closes the dialog. Taps outside the dialog do not close
     * it.
     */
    void showAlert(final int position) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_chooseplan);
        // A fresh LayoutParams replaces the window's attributes, making the dialog span the screen
        // width and wrap its height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);


        TextView tvchoose, tv_cancel;

        tvchoose = dialog.findViewById(R.id.tvchoose);

        tv_cancel = dialog.findViewById(R.id.tv_cancel);

        tvchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, ChoosePlanActivity.class);
                intent.putExtra("ad_id", adsList.get(position).getAdvertisement_id());
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * First step of a boost. It shows the progress dialog, then fetches the session's available
     * booster count. A non-zero count opens showBoostAd_Dialog with that count, and zero opens
     * showAlert.
     */
    public void hitBoosterapi(final int position, final AdViewHolder holder) {
        mMyCustomLoader.showProgressDialog(mContext.getString(R.string.loading));
        RestClient.get().get_Availble_boosters(ApplicationGlobal.getSessionId())
                .enqueue(new retrofit2.Callback<AvailableBoosters>() {

                    @Override
                    public void onResponse(@NonNull retrofit2.Call<AvailableBoosters> call, @NonNull final Response<AvailableBoosters> response) {
                        try {
                            // A rejected code or a missing body shows the server's error. An
                            // exception while handling the body shows the general error toast
                            // instead.
                            if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                                AvailableBoosters availableBoosters = response.body();

                                if (availableBoosters.getData() != 0) {
                                    showBoostAd_Dialog(availableBoosters.getData(), position);

                                } else {
                                    showAlert(position);

                                }
                            } else {
                                mMyCustomLoader.showErrorMessage(null, response.errorBody(), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMyCustomLoader.showToast(mContext.getString(R.string.error_general));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<AvailableBoosters> call, @NonNull Throwable t) {
                        // Network and conversion failures go to the shared Retrofit error handler.
                        mMyCustomLoader.handleRetrofitError(null, t, true);

                    }

                });
    }

    @Override
    public int getItemCount() {
        // Example: 10 ads with hasMorePosts set give 11 rows, and the last one, at position 10, is
        // the load-more row.
        return adsList.size() + (hasMorePosts ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The load-more row follows the last ad while more pages are expected.
        if (position == adsList.size())
            return TYPE_ROW_LOAD_MORE;
        return TYPE_ROW_ITEM;
    }

    public void setmLoadMoreListener(LoadMoreListener mLoadMoreListener) {
        this.mLoadMoreListener = mLoadMoreListener;
    }

    /**
     * Displays the available booster count. tvBoostSubmit starts the boost
     * for the ad at position.
     */
    void showBoostAd_Dialog(final int availableBoosters, final int position) {

        // Same full-width setup as showAlert, centred on screen, and taps outside the dialog do
        // not close it.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_boost_ad);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_message, tvBoostSubmit;
        ImageView ivcancel;

        tv_message = dialog.findViewById(R.id.tv_available_boost);
        tvBoostSubmit = dialog.findViewById(R.id.tv_boost_submit);
        ivcancel = dialog.findViewById(R.id.iv_cancel);
        // The count is shown as plain digits, so 3 becomes "3".
        tv_message.setText(String.valueOf(availableBoosters));

        tvBoostSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes as soon as the request is queued. The result arrives later in
                // this adapter's onResponse.
                boostAd(position);
                dialog.dismiss();
            }
        });
        ivcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Sends the boost request for the ad at position with this adapter as the Retrofit callback,
     * so onResponse and onFailure below receive its result.
     */
    public void boostAd(int position) {
        mMyCustomLoader.showProgressDialog(mContext.getString(R.string.loading));
        RestClient.get().boost_your_ad(ApplicationGlobal.getSessionId(), adsList.get(position).getAdvertisement_id())
                .enqueue(this);
    }

    /**
     * This setter calls no notify method. The load-more row appears or disappears only after the
     * caller notifies the adapter.
     */
    public void setHasMorePosts(boolean hasMorePosts) {
        this.hasMorePosts = hasMorePosts;
    }

    @Override
    public void onResponse(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        try {
            // Only a successful response with a body opens HomeActivity. Other responses show the
            // server's error.
            if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                mContext.startActivity(intent);
            } else {
                mMyCustomLoader.showErrorMessage(null, response.errorBody(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMyCustomLoader.showToast(mContext.getString(R.string.error_general));
        }
    }

    @Override
    public void onFailure(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Throwable t) {
        // Failures of the boost request go to the shared Retrofit error handler.
        mMyCustomLoader.handleRetrofitError(null, t, true);
    }

    /**
     * Holds one ad card. The card and the favourite icon share this holder's onClick, which looks
     * up the ad at the holder's current adapter position rather than a stored one.
     */
    class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.sdvAdImage)
        SimpleDraweeView sdvAdImage;
        @BindView(R.id.ivFavourite)
        ImageView ivFavourite;
        @BindView(R.id.tvAdTitle)
        TextView tvAdTitle;
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.ivBoostedRibbon)
        ImageView ivBoostedRibbon;

        @BindView(R.id.tv_boost_ad)
        TextView tv_boost_ad;

        AdViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class. The listeners
            // below need those fields set first.
            ButterKnife.bind(this, itemView);
            cardView.setOnClickListener(this);
            ivFavourite.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final Ad ad = adsList.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.ivFavourite:
                    addToFavourites(ad, (ImageView) v);
                    break;

                case R.id.card_view:
                    // Opens AdDetailActivity with the Ad as the "ad" extra. Any exception while
                    // starting it is ignored.
                    try {
                        mContext.startActivity(new Intent(mContext, AdDetailActivity.class)
                                .putExtra("ad", ad));

                    } catch (Exception e) {

                    }

                    break;
            }
        }
    }

    /**
     * Holds the load-more row, which has no bound fields.
     */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a row containing one AdView, found through AdMobViewholder's binding class.
     */
    static class AdMobViewholder extends RecyclerView.ViewHolder {
        @BindView(R.id.adds_view)
        AdView adView;

        AdMobViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Disables the icon until the request ends, so repeated taps cannot send overlapping toggles.
     * The request carries the flag opposite to the ad's current one. On success the local flag
     * flips, the favourite count changes by one and the icon swaps. The icon is re-enabled on
     * every response and on failure.
     */
    private void addToFavourites(final Ad ad, final ImageView ivFavourite) {
        ivFavourite.setEnabled(false);
        RestClient.get()
                .addToFavorites(ApplicationGlobal.getSessionId(), ad.getAdvertisement_id(), ad.getIs_favourite() == IS_FAVOURITE ? IS_UNFAVOURITE : IS_FAVOURITE)
                .enqueue(new Callback<PojoCommon>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<PojoCommon> call, @NonNull Response<PojoCommon> response) {
                        try {
                            ivFavourite.setEnabled(true);
                            if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {

                                mMyCustomLoader.showToast(response.body().getMessage());
                                if (IS_FAVOURITE == ad.getIs_favourite()) {
                                    // Example: a favourited ad with 5 favourites becomes
                                    // unfavourited with 4. The reverse path adds one instead.
                                    ad.setFavourites(ad.getFavourites() - 1);
                                    ad.setIs_favourite(IS_UNFAVOURITE);
                                    ivFavourite.setImageResource(R.drawable.ic_favohome);

                                } else {
                                    ad.setFavourites(ad.getFavourites() + 1);
                                    ad.setIs_favourite(IS_FAVOURITE);
                                    ivFavourite.setImageResource(R.drawable.ic_favohomeselected);

                                }
                            } else {
                                mMyCustomLoader.showErrorMessage(null, response.errorBody(), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMyCustomLoader.showToast(mContext.getString(R.string.error_general));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<PojoCommon> call, @NonNull Throwable t) {
                        ivFavourite.setEnabled(true);
                        mMyCustomLoader.handleRetrofitError(null, t, true);
                    }
                });
    }

}
