/*
 * Shows a user's favourite ads as a grid of cards, with an optional footer row that asks a
 * listener for the next page whenever it is bound. The ad list is shared by reference with the
 * caller, and hasMorePosts decides whether the footer exists, so both must be updated before the
 * adapter is notified. Tapping a card opens the ad detail screen. Tapping the heart sends a
 * favourite toggle to the server and, only on success, flips the ad's stored flag, its favourite
 * count and the icon.
 */
package com.torraren.usnapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.AdDetailActivity;
import com.torraren.usnapp.interfaces.LoadMoreListener;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.utils.ScreenDimensions;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.PojoCommon;
import com.torraren.usnapp.webservices.pojos.SelectedValue;
import com.torraren.usnapp.webservices.pojos.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Server values for Ad.is_favourite; any value other than 1 counts as not favourite when the
     * icon or the next state is chosen.
     */
    public static final int IS_FAVOURITE = 1;
    public static final int IS_UNFAVOURITE = 0;
    /**
     * View types from getItemViewType; anything other than TYPE_ROW_LOAD_MORE gets a card holder.
     */
    public static final int TYPE_ROW_ITEM = 1;
    public static final int TYPE_ROW_LOAD_MORE = 2;

    public static final int ADS_PAGE_LIMIT = 0;

    private Context mContext;
    private List<Ad> adsList;
    private int imageWidth;
    /**
     * Signed-in user's id, or 0 when no profile is stored; 0 hides the heart on every card.
     */
    private int mineUserId;
    private boolean hasMorePosts;
    private MyCustomLoader mMyCustomLoader;

    private LayoutInflater mLayoutInflater;
    private LoadMoreListener mLoadMoreListener;


    public FavouriteAdapter(Context context, List<Ad> mAdsList, String basePath, ArrayList<SelectedValue> selectedValues) {
        this.mContext = context;
        this.adsList = mAdsList;
        mLayoutInflater = LayoutInflater.from(mContext);
        mMyCustomLoader = new MyCustomLoader(mContext);
        UserProfile userProfile = (new UserPrefsManager(mContext)).getUserProfile();
        mineUserId = userProfile != null ? userProfile.getUser_id() : 0;
        ScreenDimensions screenDimensions = new ScreenDimensions(mContext);
        // Screen width minus three grid spacings, truncated to an int and then halved with integer
        // division. For a 1080 px screen and a 16 px spacing this gives (1080 - 48) / 2 = 516 px,
        // used as both sides of each thumbnail request.
        imageWidth = (int) (screenDimensions.getScreenWidth() -
                (3 * mContext.getResources().getDimension(R.dimen.grid_item_spacing_offset))) / 2;
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ROW_LOAD_MORE) {
            return new LoadMoreViewHolder(mLayoutInflater.inflate(R.layout.row_load_more, parent, false));
        }
        return new FavViewHolder(mLayoutInflater.inflate(R.layout.row_grid_items, parent, false));
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer while more pages exist: 10 ads with hasMorePosts true give
        // 11 rows, and the last one is at position 10.
        return adsList.size() + (hasMorePosts ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size exists only when the footer row is counted, so it
        // identifies the footer.
        if (position == adsList.size()) {
            return TYPE_ROW_LOAD_MORE;
        }

        return TYPE_ROW_ITEM;
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        try {
            Log.e("FavouriteAdapter", "FavouriteAdapter: " + adsList.size());
            if (getItemViewType(position) == TYPE_ROW_ITEM) {
                FavViewHolder mFavViewHolder = (FavViewHolder) holder;

                // Same object as the one held in adsList, so favourite changes made to it later
                // show up when the row is rebound.
                final Ad mAd = adsList.get(position);

                if (adsList.get(position).getTitle() != null) {
                    mFavViewHolder.tvAdTitle.setText(adsList.get(position).getTitle());
                }

                if (mAd.getImages() != null) {
                    if (mAd.getImages().size() > 0) {
                        // Only the first image is shown, built from the ad's own base path and
                        // requested at imageWidth by imageWidth. An empty image list sets an empty
                        // URI, so the card shows no picture.
                        mFavViewHolder.sdvAdImage.setImageURI(GeneralFunctions.getResizedImage(
                                mAd.getImages_base_path() + mAd.getImages().get(0), imageWidth, imageWidth));

                    } else
                        mFavViewHolder.sdvAdImage.setImageURI("");

                }

                // The heart shows only for a signed-in user looking at someone else's ad; own ads
                // and a missing profile hide it.
                if (mineUserId != 0 && mineUserId != mAd.getPosted_by_id()) {
                    mFavViewHolder.tv_boost_ad.setVisibility(View.GONE);
                    mFavViewHolder.ivFavourite.setVisibility(View.VISIBLE);
                    if (mAd.getIs_favourite() == IS_FAVOURITE) {
                        mFavViewHolder.ivFavourite.setImageResource(R.drawable.ic_favohomeselected);
                    } else {
                        mFavViewHolder.ivFavourite.setImageResource(R.drawable.ic_favohome);
                    }
                } else {
                    mFavViewHolder.ivFavourite.setVisibility(View.GONE);
                }


            } else {
                // Binding the footer is the load trigger, and it fires again each time the footer
                // is rebound while more pages exist.
                if (mLoadMoreListener != null && hasMorePosts) {
                    mLoadMoreListener.onLoadMore();
                }
            }

        } catch (Exception e) {

        }


    }

    public void setmLoadMoreListener(LoadMoreListener mLoadMoreListener) {
        this.mLoadMoreListener = mLoadMoreListener;
    }

    /**
     * Changes getItemCount and so whether the footer exists; call it before notifying the adapter.
     */
    public void setHasMorePosts(boolean hasMorePosts) {
        this.hasMorePosts = hasMorePosts;
    }

    /**
     * This method calls an API to add and remove an item to and from user's ad favourites
     *
     * @param ad  Ad to be added or removed to favourite list
     * @param ivFavourite ImageView selected image after successful update
     */
    private void addToFavourites(final Ad ad, final ImageView ivFavourite) {
        // Disables the heart until the request ends so repeated taps cannot send overlapping
        // toggles; both callbacks enable it again.
        ivFavourite.setEnabled(false);
        // Requests the opposite of the current state: a stored 1 sends 0, and anything else sends
        // 1.
        Call<PojoCommon> addFavouriteCall =
                RestClient.get().addToFavorites(ApplicationGlobal.getSessionId(),
                        ad.getAdvertisement_id(),
                        ad.getIs_favourite() != IS_FAVOURITE ? IS_FAVOURITE : IS_UNFAVOURITE);
        addFavouriteCall.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call,
                                   Response<PojoCommon> response) {
                try {
                    ivFavourite.setEnabled(true);
                    // Local state changes only after an accepted response with a body. Retrofit
                    // delivers this callback on the main thread, so views can be changed here
                    // directly.
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        mMyCustomLoader.showToast(response.body().getMessage());
                        // update the ad now
                        if (IS_FAVOURITE == ad.getIs_favourite()) {
                            // Flips the ad in place: a favourite ad with count 5 becomes
                            // unfavourite with count 4; otherwise 5 becomes 6 and the flag becomes
                            // 1.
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
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                ivFavourite.setEnabled(true);
                mMyCustomLoader.handleRetrofitError(null, t, true);
            }
        });
    }

    /**
     * Footer row holder; it has no bound fields and only hosts the row_load_more layout.
     */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Non-static so the click handler can read adsList and call addToFavourites on the adapter.
     */
    class FavViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.ivFavourite)
        ImageView ivFavourite;
        @BindView(R.id.ivBoostedRibbon)
        ImageView ivBoostedRibbon;
        @BindView(R.id.sdvAdImage)
        SimpleDraweeView sdvAdImage;
        @BindView(R.id.tvAdTitle)
        TextView tvAdTitle;
        @BindView(R.id.card_view)
        CardView cardView;

        @BindView(R.id.tv_boost_ad)
        TextView tv_boost_ad;

        FavViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            cardView.setOnClickListener(this);
            ivFavourite.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the ad at the holder's adapter position when the click happens, not when the
            // row was bound, so it follows inserts and removals.
            final Ad mAd = adsList.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.card_view:
                    try {
                        mContext.startActivity(new Intent(mContext, AdDetailActivity.class).putExtra("ad", mAd));

                    } catch (Exception e) {
                    }
                    break;
                case R.id.ivFavourite:
                    addToFavourites(mAd, (ImageView) v);
                    break;
            }
        }


    }


}
