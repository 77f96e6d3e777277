/*
 * Shows the full detail of one classified ad: an image pager, price, seller, view and favourite
 * counts, a static map picture, a live map marker, banner ads and two promo images. onCreate binds
 * the views, starts the location client and MapView, and then init reads the ad from the intent.
 * From there init fetches the poster's related posts, loads the banners, renders the ad through
 * setAdData and records a view. Three roles decide which actions appear: a guest (mineUserId 0),
 * the poster, and any other member; sold ads hide most actions. Each action calls RestClient and,
 * on success, either updates mAd and broadcasts INTENT_FILTER_UPDATE_LIST or leaves the screen.
 * Tapping a related post repaints the fields through setRelateddata, but mAd stays the ad that was
 * opened, so every action still targets that ad.
 */
package com.torraren.usnapp.activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.legacy.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.PageIndicatorView;
import com.torraren.usnapp.R;
import com.torraren.usnapp.adapters.AdsListAdapter;
import com.torraren.usnapp.adapters.ImagePagerAdapter;
import com.torraren.usnapp.adapters.RelatedPostAdapter;
import com.torraren.usnapp.dialogs.LoginDialogFragment;
import com.torraren.usnapp.dialogs.MakeAnOfferDialogFragment;
import com.torraren.usnapp.dialogs.WebViewDialogFragment;
import com.torraren.usnapp.interfaces.ClickListener;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MarshMallowPermissions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.utils.ScreenDimensions;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.AvailableBoosters;
import com.torraren.usnapp.webservices.pojos.Chat;
import com.torraren.usnapp.webservices.pojos.PojoCommon;
import com.torraren.usnapp.webservices.pojos.RelatedPostPojo;
import com.torraren.usnapp.webservices.pojos.UserProfile;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate can call onMapReady once the live
 * map is ready.
 */
public class AdDetailActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Extra key under which the Parcelable Ad arrives in the launching intent, and under which it
     * is re-sent in update broadcasts.
     */
    public static final String INTENT_EXTRAS_AD = "ad";
    /**
     * Boolean extra, sent as true by markAsSold, that goes with the ad in an update broadcast.
     */
    public static final String INTENT_EXTRAS_REMOVE_AD = "removeAd";
    /**
     * Local broadcast action that this screen sends after a favourite change or a sale, and that
     * it also listens for while resumed.
     */
    public static final String INTENT_FILTER_UPDATE_LIST = "updateList";
    /**
     * Value of the sold flag that marks an ad as sold; setAdData and setRelateddata compare
     * getIs_sold against it, and markAsSold writes it into mAd.
     */
    public static final int IS_SOLD = 1;
    /**
     * A single shared loader instance, passed to RelatedPostAdapter to load the related-post
     * thumbnails.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Null until onMapReady stores the map; rinkuMethod draws on it, and its try block catches the
     * failure if it is called earlier.
     */
    GoogleMap googlemap;
    @BindView(R.id.btAskAQuestion)
    Button btAskAQuestion;
    @BindView(R.id.btMarkAsSold)
    Button btMarkAsSold;
    @BindView(R.id.ivFavourite)
    ImageView ivFavourite;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.sdvLocationImage)
    SimpleDraweeView sdvLocationImage;
    @BindView(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;
    @BindView(R.id.tvAdDescription)
    TextView tvAdDescription;
    @BindView(R.id.tvAdTitle)
    TextView tvAdTitle;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvItemPrice)
    TextView tvItemPrice;
    @BindView(R.id.tvNoOfFavourites)
    TextView tvNoOfFavourites;
    @BindView(R.id.tvNoOfViews)
    TextView tvNoOfViews;
    @BindView(R.id.tvReportAd)
    TextView tvReportAd;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rootLayout)
    CoordinatorLayout rootLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_boosted)
    TextView tv_boosted;
    @BindView(R.id.top_ad)
    ImageView top_ad;
    @BindView(R.id.middle_ad)
    ImageView middle_ad;
    /**
     * Bound by findViewById in init rather than by ButterKnife; the pager listener and setAdData
     * keep its selection in step with the current page.
     */
    PageIndicatorView pageIndicatorView;
    RecyclerView relatedpost;
    RelatedPostAdapter relatedPostAdapter;
    /**
     * Coordinates of the related post most recently tapped, set by setRelateddata just before it
     * calls rinkuMethod.
     */
    Double lattitute, longitude;
    private String product_location;
    /**
     * Title of the ad, which rinkuMethod uses as the map marker's title.
     */
    private String tilte;
    /**
     * Both provider flags are refreshed on every rinkuMethod call; only the network flag decides
     * whether a marker is drawn.
     */
    boolean isNetworkEnabled = false;
    boolean isGPSEnabled = false;
    /**
     * First image name of each related post, in response order, which is the list the related-post
     * adapter shows.
     */
    ArrayList<String> firstimage = new ArrayList<>();
    /**
     * Assigned in onCreate after init has run; the related-post callback writes the promo images
     * and links through it.
     */
    SharedPreferences.Editor editor;
    /**
     * Promo links read from preferences in onCreate, with "N/A" when nothing is stored; the top
     * and middle promo images open them in a web dialog.
     */
    private String topurl;
    private String midurl;
    /**
     * The ad this screen acts on, read from the intent in init and replaced by setAdData whenever
     * a non-null ad arrives.
     */
    private Ad mAd;
    private MyCustomLoader mMyCustomLoader;
    /**
     * Zero when no user profile is stored, which every guest check relies on; otherwise the
     * signed-in user's id, compared with the poster's id to detect the owner.
     */
    private int mineUserId;
    UserPrefsManager userPrefsManager;
    /**
     * Kept so that the failure callback can tell a cancelled related-post request from a real
     * error.
     */
    private Call<List<RelatedPostPojo>> retrofitCall;
    private InterstitialAd mInterstitialAd;
    private String MY_PREFS_NAME;
    /**
     * Cleared in onResume and set in onDestroy; the favourite callbacks check it so they leave the
     * views alone once the screen is destroyed.
     */
    private boolean isActivityStopped;

    private MarshMallowPermissions marshMallowPermissions;
    /**
     * Position that rinkuMethod most recently centred the map on and marked.
     */
    private LatLng latLng;
    private LatLng latLng2;
    /**
     * Connected in onCreate and disconnected in onDestroy.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * The live map view; its lifecycle calls are forwarded by hand from onCreate, onLowMemory and
     * onDestroy.
     */
    MapView fl_map;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addetail);
        // Must run before any @BindView field is used: toolbar is touched just below, and init
        // uses viewPager and the other bound views.
        ButterKnife.bind(this);
        mMyCustomLoader = new MyCustomLoader(this);
        userPrefsManager = new UserPrefsManager(getApplicationContext());
        marshMallowPermissions = new MarshMallowPermissions(this);
        mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
        fl_map = (MapView) findViewById(R.id.fl_map);
        // MapView needs the activity lifecycle forwarded to it. Here it is created and resumed
        // immediately, and onDestroy pauses and destroys it.
        fl_map.onCreate(savedInstanceState);
        fl_map.onResume();

        // If map initialisation throws, the error is only printed and the rest of the screen still
        // loads.
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asynchronous: onMapReady runs later on the main thread, after onCreate has returned.
        fl_map.getMapAsync(this);
        toolbar.setNavigationIcon(R.drawable.ic_backicon);
        relatedpost = (RecyclerView) findViewById(R.id.relatedpostrecycler);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                AdDetailActivity.this,
                LinearLayoutManager.HORIZONTAL, false);
        relatedpost.setLayoutManager(linearLayoutManager);
        relatedpost.setItemAnimator(new DefaultItemAnimator());

        // init loads mAd and renders it, so it has to run before anything that reads the ad's
        // fields.
        init();
        editor=getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();;
        // The promo images come from values saved by an earlier related-post response. The request
        // started in init only refreshes the preferences, so new promos show on the next visit.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String topAdImage = prefs.getString("top_ad", "N/A");
        String middleAdImage = prefs.getString("middle_ad", "N/A");
        topurl= prefs.getString("topurl", "N/A");
        midurl= prefs.getString("midurl", "N/A");
        Picasso.get().load(topAdImage).into(top_ad);
        Picasso.get().load(middleAdImage).into(middle_ad);
    }

    /**
     * Initialises AdMob with the app id and sends one shared request to both banner views. Only
     * the first banner gets a listener, and all of its callbacks are empty.
     */
    public void showAds() {
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
        AdView banner_addview = (AdView) findViewById(R.id.banner_addview);
        AdView banner_addview1 = (AdView) findViewById(R.id.banner_addview1);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner_addview.loadAd(adRequest);
        banner_addview1.loadAd(adRequest);
        banner_addview.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });

    }

    private void init() {

        // With no stored profile the user counts as a guest (id 0), which decides the login
        // prompts and the hidden actions further on.
        UserProfile userProfile = new UserPrefsManager(this).getUserProfile();
        mineUserId = userProfile != null ? userProfile.getUser_id() : 0;
        // Every later step dereferences mAd: the related-post request uses the poster's id,
        // setAdData fills the views, and addToViews sends the ad id.
        mAd = getIntent().getParcelableExtra(INTENT_EXTRAS_AD);
        pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        // Moves the dot indicator to match the page the user swipes to.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndicatorView.setSelection(position);
            }
        });
        // Make an offer is members-only, like Ask a question.
        findViewById(R.id.btMakeAnOffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest gets the login dialog; a signed-in user gets the offer dialog for the ad
                // that was opened.
                if (mineUserId == 0) {
                    new LoginDialogFragment().show(getFragmentManager(), "dialog");
                } else {
                    MakeAnOfferDialogFragment.newInstance(mAd).show(getFragmentManager(), "dialog");
                }
            }
        });
        // Runs in the background; its callback later fills the related-post strip and saves the
        // promo data to preferences.
        getRelatedPosts();
        showAds();

        setAdData(mAd);

        addToViews();
    }

    /**
     * Only the poster sees the boost label. Its text reflects mAd's boosted flag, and a tap starts
     * a boost only while the ad is not yet boosted. After a successful boost the screen is left,
     * so the flag is never updated here.
     */
    public void getBoostAd() {
        if (mineUserId == mAd.getPosted_by_id()) {
            tv_boosted.setVisibility(View.VISIBLE);
            if (!mAd.get_is_Boosted()) {
                tv_boosted.setText("Boost your Ad");
            } else {
                tv_boosted.setText("Already Boosted");
            }
            tv_boosted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mAd.get_is_Boosted()) {
                        hitBoosterapi();
                    }
                }
            });
        }
    }

    /**
     * Asks how many boosters the user has. A nonzero count, say 3, opens the confirm dialog
     * showing "3"; a count of 0 opens the choose-plan alert instead.
     */
    public void hitBoosterapi() {
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        RestClient.get().get_Availble_boosters(ApplicationGlobal.getSessionId()).enqueue(new Callback<AvailableBoosters>() {
            @Override
            public void onResponse(Call<AvailableBoosters> call, Response<AvailableBoosters> response) {
                try {
                    // Needs both an accepted status code and a body before the count is read.
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        AvailableBoosters availableBoosters = response.body();
                        if (availableBoosters.getData() != 0) {
                            showBoostAd_Dialog(availableBoosters.getData());
                        } else {
                            showAlert();
                        }
                    } else {
                        mMyCustomLoader.showErrorMessage(null, response.errorBody(), true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mMyCustomLoader.showToast(getString(R.string.error_general));
                }
            }

            @Override
            public void onFailure(Call<AvailableBoosters> call, Throwable t) {
                mMyCustomLoader.handleRetrofitError(null, t, true);
            }
        });
    }

    /**
     * Offers the plan purchase when no boosters are left. Choose opens ChoosePlanActivity with the
     * ad id and closes this screen; Cancel only closes the dialog.
     */
    void showAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_chooseplan);
        // A fresh LayoutParams makes the dialog as wide as the screen and as tall as its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // A touch outside does not close the dialog, so the user has to use one of its buttons or
        // press back.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvChoose = (TextView) dialog.findViewById(R.id.tvchoose);
        tvChoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdDetailActivity.this, ChoosePlanActivity.class);
                intent.putExtra("ad_id", mAd.getAdvertisement_id());
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Confirms a boost and shows the number of boosters left as plain text.
     */
    void showBoostAd_Dialog(int count) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_boost_ad);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        TextView boosterCount = (TextView) dialog.findViewById(R.id.tv_available_boost);
        boosterCount.setText(String.valueOf(count));
        TextView tvBoostSubmit = (TextView) dialog.findViewById(R.id.tv_boost_submit);
        tvBoostSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // boostAd is asynchronous, so the dialog closes right away and the progress dialog
                // covers the request.
                boostAd();
                dialog.dismiss();
            }
        });
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Spends one booster on this ad. A success with a body opens HomeActivity and closes every
     * activity in this task through finishAffinity, so the user starts over from home.
     */
    public void boostAd() {
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        RestClient.get().boost_your_ad(ApplicationGlobal.getSessionId(), mAd.getAdvertisement_id()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (mMyCustomLoader.checkForResponseCode(response.code())) {

                        // An accepted status code with an empty body gives no navigation and no
                        // message.
                        if (response.body() != null) {
                            Intent intent = new Intent(AdDetailActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    } else {
                        mMyCustomLoader.showErrorMessage(null, response.errorBody(), true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mMyCustomLoader.showToast(getString(R.string.error_general));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mMyCustomLoader.handleRetrofitError(null, t, true);
            }
        });
    }

    /**
     * A null ad is ignored and the current display stays, for example when a broadcast carries no
     * ad. Views hidden by an earlier call are not shown again here.
     */
    private void setAdData(Ad ad) {
        if (ad != null) {
            // Stored before getBoostAd runs, because that method reads mAd.
            mAd = ad;

            sdvUserImage.setImageURI(GeneralFunctions.getUserProfileImage(
                    ad.getPosted_by_profile_image(),
                    (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius),
                    (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius)));

            // latLng2 is the ad's own position, which onMapReady marks through rinkuMethod.
            latLng2 = new LatLng(ad.getLatitude(), ad.getLongitude());

            // The title and location are kept for the map marker drawn by rinkuMethod.
            tilte = ad.getTitle();

            product_location = ad.getLocation();

            getBoostAd();
            // Set map image
            sdvLocationImage.setImageURI(Uri.parse(getImageUrlFromLatLon(
                    ad.getLatitude() + "," + ad.getLongitude(), new ScreenDimensions(this).getScreenWidth(),
                    (int) getResources().getDimension(R.dimen.ad_detail_location_image))));
            tvUserName.setText(ad.getPosted_by_name());
            tvAdTitle.setText(ad.getTitle());
            tvAdDescription.setText(ad.getDescription());
            // Groups thousands: a price of 1234567 renders as "1,234,567", which then gets the
            // currency prefix. An ad without a price shows the currency alone.
            DecimalFormat mDecimalFormat = new DecimalFormat("#,###,###");
            // Left empty when the ad has no price.
            String price = "";
            if (ad.getPrice() != null) {
                price = mDecimalFormat.format(ad.getPrice());
            }
            tvItemPrice.setText(String.format("%s%s", ad.getCurrency(), price));
            tvTime.setText(ad.getCreated_at());
            tvNoOfViews.setText(String.valueOf(ad.getViews()));
            tvNoOfFavourites.setText(String.valueOf(ad.getFavourites()));
            tvAddress.setText(ad.getLocation());
            // Guests cannot favourite or report an ad, whatever its state.
            if (mineUserId == 0) {
                ivFavourite.setVisibility(View.GONE);
                tvReportAd.setVisibility(View.GONE);
            }
            // Sold is checked first, so a sold ad hides the same actions for its owner as for
            // anyone else, and the owner-only controls stay hidden.
            if (IS_SOLD == ad.getIs_sold()) {
                ivFavourite.setVisibility(View.GONE);
                tvReportAd.setVisibility(View.GONE);
                btAskAQuestion.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
            } else if (mineUserId == ad.getPosted_by_id()) {
                tvReportAd.setVisibility(View.GONE);
                ivFavourite.setVisibility(View.GONE);
                btAskAQuestion.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
                btMarkAsSold.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 100);
                tvAddress.setLayoutParams(layoutParams);

            } else {
                // For other members, the heart shows whether they have already favourited the ad.
                if (mAd.getIs_favourite() == AdsListAdapter.IS_FAVOURITE) {
                    ivFavourite.setImageResource(R.drawable.ic_favredselected);
                } else {
                    ivFavourite.setImageResource(R.drawable.ic_favred);
                }
            }
            // Make an Offer follows Ask a Question, so it is hidden for sold ads and for the
            // user's own ads.
            findViewById(R.id.btMakeAnOffer).setVisibility(btAskAQuestion.getVisibility());

            viewPager.setAdapter(new ImagePagerAdapter(getFragmentManager(), ad.getImages(), ad.getImages_base_path()));
            LinearLayout ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
            // The dots appear only when there is more than one image; with 2 images they show 2
            // dots on the first. With one image the whole indicator row is hidden.
            if (ad.getImages().size() > 1) {
                ll_indicator.setVisibility(View.VISIBLE);
                pageIndicatorView.setCount(ad.getImages().size());
                pageIndicatorView.setSelection(0);
            } else {
                ll_indicator.setVisibility(View.GONE);
                ll_indicator.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

        }
    }

    /**
     * Requests the poster's other posts by poster id. The first post in the reply also carries the
     * promo images and links for this screen.
     */
    private void getRelatedPosts() {
        retrofitCall = RestClient.get().getrelatedpost(String.valueOf(mAd.getPosted_by_id()));
        retrofitCall.enqueue(new Callback<List<RelatedPostPojo>>() {
                @Override
                public void onResponse(Call<List<RelatedPostPojo>> call, final Response<List<RelatedPostPojo>> response) {
                    try {
                        if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                            // An empty list throws at get(0); the catch below only prints it, so
                            // the strip stays empty and the promos are not updated.
                            editor.putString("top_ad",response.body().get(0).getDetailAD_top_pic());
                            editor.putString("middle_ad",response.body().get(0).getDetailAD_middle_pic());
                            editor.putString("topurl",response.body().get(0).getDetailAD_top_url());
                            editor.putString("midurl",response.body().get(0).getDetailAD_middle_url());
                            editor.apply();
                            // Takes the first image of each post for the thumbnails. A post
                            // without images throws here, and that ends the whole reply's
                            // handling.
                            for (int i = 0; i < response.body().size(); i++) {
                                firstimage.add(response.body().get(i).getImages().get(0));
                            }
                            // All thumbnails are resolved against the first post's image base
                            // path.
                            relatedPostAdapter = new RelatedPostAdapter(imageLoader,
                                    response.body().get(0).getImagesBasePath(), firstimage, getApplicationContext(), new ClickListener() {
                                @Override
                                public void onClick(View view, int position) {

                                    // The tapped position indexes the same response list, because
                                    // the thumbnails were added in response order.
                                    setRelateddata(response.body(), position);

                                }
                            });
                            relatedpost.setAdapter(relatedPostAdapter);
                        } else {
                            mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<List<RelatedPostPojo>> call, Throwable t) {
                    // A cancelled call is not reported as an error.
                    if (!retrofitCall.isCanceled()) {
                        mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
                    }
                }
            });
        }

    /**
     * Repaints the main fields with a related post and marks it on the map, while mAd stays the
     * opened ad. Chat, share, report and the other actions therefore still go to the original ad.
     */
    public void setRelateddata(List<RelatedPostPojo> relatedPostPojo, int position) {

        sdvUserImage.setImageURI(GeneralFunctions.getUserProfileImage(
                (relatedPostPojo.get(position).getPostedByProfileImage()),
                (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius),
                (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius)));
        // A missing coordinate fails when it is unboxed to double, and the failure is only logged;
        // the map then keeps its earlier marker and the rest of the screen still updates. Markers
        // from earlier taps stay on the map.
        try {
            lattitute = (relatedPostPojo.get(position).getLatitude());
            longitude = (relatedPostPojo.get(position).getLongitude());
            rinkuMethod(lattitute, longitude);
        } catch (Exception e) {
            Log.e("ADdetail", "setRelateddata: ");
        }

        tvUserName.setText(relatedPostPojo.get(position).getPostedByName());
        tvAdTitle.setText(relatedPostPojo.get(position).getTitle());
        tvAdDescription.setText(relatedPostPojo.get(position).getDescription());
        DecimalFormat mDecimalFormat = new DecimalFormat("#,###,###");
        String price = "";
        try {
            // A post without a price fails here. The exception is caught and price stays empty.
            price = mDecimalFormat.format(relatedPostPojo.get(position).getPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The price follows the currency with nothing in between, so a currency of "$" and a price
        // of 2500 show as "$2,500".
        tvItemPrice.setText(relatedPostPojo.get(position).getCurrency() + price);
        tvTime.setText(relatedPostPojo.get(position).getCreatedAt());
        tvNoOfViews.setText(String.valueOf(relatedPostPojo.get(position).getViews()));
        tvNoOfFavourites.setText(String.valueOf(relatedPostPojo.get(position).getFavourites()));
        tvAddress.setText(relatedPostPojo.get(position).getLocation());
        // An earlier sold post hid these, so each post starts with them shown.
        ivFavourite.setVisibility(View.VISIBLE);
        tvReportAd.setVisibility(View.VISIBLE);
        btAskAQuestion.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);
        // From here on the same role rules as setAdData apply, but they are judged against the
        // related post's poster and sold flag.
        if (mineUserId == 0) {
            ivFavourite.setVisibility(View.GONE);
            tvReportAd.setVisibility(View.GONE);
        }
        if (IS_SOLD == relatedPostPojo.get(position).getIsSold()) {
            ivFavourite.setVisibility(View.GONE);
            tvReportAd.setVisibility(View.GONE);
            btAskAQuestion.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
        } else if (mineUserId == relatedPostPojo.get(position).getPostedById()) {
            tvReportAd.setVisibility(View.GONE);
            ivFavourite.setVisibility(View.GONE);
            btAskAQuestion.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
            btMarkAsSold.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 100);
            tvAddress.setLayoutParams(layoutParams);
        } else {
            if (mAd.getIs_favourite() == AdsListAdapter.IS_FAVOURITE) {
                ivFavourite.setImageResource(R.drawable.ic_favredselected);
            } else {
                ivFavourite.setImageResource(R.drawable.ic_favred);
            }
        }

        // A new adapter replaces the old one, and the dots are reset to page 0. The indicator row
        // keeps whatever visibility setAdData gave it.
        viewPager.setAdapter(new ImagePagerAdapter(getFragmentManager(), relatedPostPojo.get(position).getImages(), relatedPostPojo.get(position).getImagesBasePath()));
        pageIndicatorView.setCount(relatedPostPojo.get(position).getImages().size());
        pageIndicatorView.setSelection(0);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Scales the seller image and fades the seller name together over 200 ms. true grows them from
     * 0 to full, and false shrinks them back to 0.
     */
    private void hideandShowAnimation(boolean isTrueForOpen) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXImageAnimator;
        ObjectAnimator scaleYImageAnimator;
        ObjectAnimator alphaTextAnimator;
        if (isTrueForOpen) {
            scaleXImageAnimator = ObjectAnimator.ofFloat(sdvUserImage, "scaleX", 0f, 1f);
            scaleYImageAnimator = ObjectAnimator.ofFloat(sdvUserImage, "scaleY", 0f, 1f);
            alphaTextAnimator = ObjectAnimator.ofFloat(tvUserName, "alpha", 0f, 1f);
        } else {
            scaleXImageAnimator = ObjectAnimator.ofFloat(sdvUserImage, "scaleX", 1f, 0f);
            scaleYImageAnimator = ObjectAnimator.ofFloat(sdvUserImage, "scaleY", 1f, 0f);
            alphaTextAnimator = ObjectAnimator.ofFloat(tvUserName, "alpha", 1f, 0f);
        }
        animatorSet.playTogether(scaleXImageAnimator, scaleYImageAnimator, alphaTextAnimator);
        animatorSet.setDuration(200).start();
    }

    /**
     * Builds a static map request at zoom 18 with one marker. For example, "12.5,77.6" at 1080 by
     * 300 gives size=1080x300 and markers=12.5,77.6.
     */
    public String getImageUrlFromLatLon(String latlon, int width, int height) {
        String url = "http://maps.googleapis.com/maps/api/staticmap?zoom=18&size=" + width + "x"
                + height + "&maptype=roadmap&markers=" + latlon + "&sensor=false";
        Log.d("getImageUrlFromLatLon", "getImageUrlFromLatLon: " + url);
        return url;
    }

    /**
     * Records a view of the ad. Both callbacks are empty, so a failed count changes nothing on
     * screen.
     */
    private void addToViews() {
        RestClient.get().addToViews(ApplicationGlobal.getSessionId(), mAd.getAdvertisement_id()).enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {

            }
        });
    }

    /**
     * ButterKnife sends every listed view here, and the view id picks the action.
     */
    @OnClick({R.id.sdvUserImage, R.id.tvUserName, R.id.sdvLocationImage, R.id.ivFavourite, R.id.ivShare, R.id.ivMore, R.id.tvReportAd, R.id.btAskAQuestion, R.id.btMarkAsSold, R.id.middle_ad, R.id.top_ad})
    public void onClick(View view) {
        Intent chatIntent;
        Chat chat;
        switch (view.getId()) {
            case R.id.btAskAQuestion:
                if (mineUserId == 0) {
                    LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
                    loginDialogFragment.show(getFragmentManager(), "dialog");
                } else {
                    chatIntent = new Intent(this, ChatActivity.class);
                    // The chat needs a cover image, so an ad with no images sends an empty string
                    // instead of the first image.
                    chat = new Chat(mAd.getPosted_by_id(), mAd.getPosted_by_profile_image(), mAd.getAdvertisement_id(),
                            mAd.getImages().size() > 0 ? mAd.getImages().get(0) : "", mAd.getImages_base_path(), mAd.getPosted_by_name(), mAd.getTitle(),
                            "");
                    startActivity(chatIntent.putExtra("chat", chat));
                }
                break;
            case R.id.ivShare:
                mMyCustomLoader.openShareDialog(getString(R.string.check_what_i_found) + " " + mAd.getTitle() + getString(R.string.posted_by) + mAd.getPosted_by_name() + ".\n"
                        + getString(R.string.download_app));
                break;
            case R.id.ivFavourite:
                addToFavourites();
                break;
            case R.id.tvReportAd:
                reportAd();
                break;
            case R.id.btMarkAsSold:
                markAsSold();
                break;
            case R.id.ivMore:
                showMoreOptions();
                break;
            // The promo links come from preferences and may be "N/A" when no related-post reply
            // has saved them yet.
            case R.id.middle_ad:
                WebViewDialogFragment.newInstance(getString(R.string.app_name), midurl)
                        .show(getFragmentManager(), "dialog");
                break;
            case R.id.top_ad:
                WebViewDialogFragment.newInstance(getString(R.string.app_name), topurl)
                        .show(getFragmentManager(), "dialog");
                break;
            case R.id.sdvLocationImage:
                openGoogleMapsApp();
                break;
            case R.id.sdvUserImage:
            case R.id.tvUserName:
                // Guests and the poster themself do not open the poster's profile.
                if (mineUserId == 0 || mineUserId == mAd.getPosted_by_id()) {
                    break;
                }
                startActivity(new Intent(this, UserProfileActivity.class)
                        .putExtra("userId", mAd.getPosted_by_id()).
                                putExtra("userName", mAd.getPosted_by_name())
                        .putExtra("userImage", mAd.getPosted_by_profile_image()));
                break;
            default:
                break;
        }
    }

    /**
     * Only the owner can open this menu, since ivMore is made visible only in the owner branch.
     * Delete calls deleteAd, and Edit opens EditAdActivity with mAd. Returning true marks every
     * item click as handled.
     */
    private void showMoreOptions() {
        PopupMenu popupMenu = new PopupMenu(this, ivMore);
        popupMenu.getMenuInflater().inflate(R.menu.menu_ad_detail, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.acTionDelete:
                        deleteAd();
                        break;
                    case R.id.actionEdit:
                        startActivity(new Intent(AdDetailActivity.this, EditAdActivity.class).putExtra("ad", mAd));
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * On success it shows the server message, opens HomeActivity and finishes this screen; errors
     * appear in a snackbar-style view on rootLayout.
     */
    private void deleteAd() {
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        RestClient.get().deleteAd(ApplicationGlobal.getSessionId(),
                mAd.getAdvertisement_id()).enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                try {
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        mMyCustomLoader.showToast(response.body().getMessage());
                        Log.d("deleteAd", "onResponse: ");
                        Intent intent = new Intent(AdDetailActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mMyCustomLoader.showToast(getString(R.string.error_general));
                }
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
            }
        });
    }

    /**
     * Toggles the favourite. The heart is disabled until a reply arrives, so a double tap cannot
     * send two toggles. The request asks for the opposite of mAd's current state.
     */
    private void addToFavourites() {
        ivFavourite.setEnabled(false);
        RestClient.get().addToFavorites(ApplicationGlobal.getSessionId(), mAd.getAdvertisement_id(),
                mAd.getIs_favourite() == AdsListAdapter.IS_FAVOURITE ? AdsListAdapter.IS_UNFAVOURITE : AdsListAdapter.IS_FAVOURITE).enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                if (!isActivityStopped) {
                    try {
                        ivFavourite.setEnabled(true);
                        if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                            mMyCustomLoader.showToast(response.body().getMessage());
                            // The local state only changes after the server accepts. For example,
                            // a favourited ad with 5 favourites becomes unfavourited with 4, and
                            // the outline heart is shown.
                            if (mAd.getIs_favourite() == AdsListAdapter.IS_FAVOURITE) {
                                mAd.setFavourites(mAd.getFavourites() - 1);
                                mAd.setIs_favourite(AdsListAdapter.IS_UNFAVOURITE);
                                ivFavourite.setImageResource(R.drawable.ic_favred);
                            } else {
                                mAd.setFavourites(mAd.getFavourites() + 1);
                                mAd.setIs_favourite(AdsListAdapter.IS_FAVOURITE);
                                ivFavourite.setImageResource(R.drawable.ic_favredselected);
                            }
                            // Any list screen listening can update its row. This screen's own
                            // receiver also gets the broadcast and repaints with mAd.
                            LocalBroadcastManager.getInstance(AdDetailActivity.this).sendBroadcast(
                                    new Intent(INTENT_FILTER_UPDATE_LIST).putExtra(INTENT_EXTRAS_AD, mAd));
                        } else {
                            mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mMyCustomLoader.showToast(getString(R.string.error_general));
                    }
                }
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                // A failure re-enables the heart so the user can try again.
                if (!isActivityStopped) {
                    ivFavourite.setEnabled(true);
                    mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
                }
            }
        });
    }

    /**
     * On success it shows the server message and closes the screen, so a report is sent once for
     * each visit.
     */
    private void reportAd() {
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        RestClient.get().reportAd(ApplicationGlobal.getSessionId(), mAd.getAdvertisement_id()).enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                try {
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        mMyCustomLoader.showToast(response.body().getMessage());
                        finish();
                    } else {
                        mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mMyCustomLoader.showToast(getString(R.string.error_general));
                }
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
            }
        });
    }

    /**
     * Marks the ad sold on the server and then sets the flag locally, so the broadcast ad is
     * already sold. The remove flag rides along with it, and then the screen closes.
     */
    private void markAsSold() {
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        RestClient.get().markAsSold(ApplicationGlobal.getSessionId(), mAd.getAdvertisement_id()).enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(final Call<PojoCommon> call, final Response<PojoCommon> response) {
                try {
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        mMyCustomLoader.showToast(response.body().getMessage());
                        mAd.setIs_sold(IS_SOLD);
                        LocalBroadcastManager.getInstance(AdDetailActivity.this).sendBroadcast(
                                new Intent(INTENT_FILTER_UPDATE_LIST).putExtra(INTENT_EXTRAS_AD, mAd).putExtra(INTENT_EXTRAS_REMOVE_AD, true));
                        finish();
                    } else {
                        mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mMyCustomLoader.showToast(getString(R.string.error_general));
                }
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
            }
        });
    }

    /**
     * Opens turn-by-turn directions to the ad only when the maps app is installed. getPackageInfo
     * throws when the package is missing, which leaves the flag false, and the tap then does
     * nothing.
     */
    private void openGoogleMapsApp() {
        PackageManager packageManager = getPackageManager();
        boolean isApplicationInstalled = false;
        try {
            packageManager.getPackageInfo("com.google.android.apps.maps", 0);
            isApplicationInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isApplicationInstalled) {

            Intent googleMapsApp = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/?daddr=" + mAd.getLatitude() + "," + mAd.getLongitude()));
            startActivity(googleMapsApp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets pending favourite callbacks touch the views again.
        isActivityStopped = false;
        // Unregistered in onDestroy. While registered, any update broadcast, including ones sent
        // by this screen, repaints it through setAdData.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateListBroadcastReceiver,
                new IntentFilter(INTENT_FILTER_UPDATE_LIST));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the views go away, so late favourite replies skip their UI work.
        isActivityStopped = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateListBroadcastReceiver);
        // Mirrors the MapView onCreate and onResume calls made in onCreate.
        fl_map.onPause();
        fl_map.onDestroy();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the memory warning on so the map can release its caches.
        fl_map.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        // Framework fragment transactions on the back stack are popped first; only an empty back
        // stack lets back close the screen.
        android.app.FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Repaints the screen with the ad carried by an update broadcast.
     */
    private BroadcastReceiver updateListBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                setAdData((Ad) intent.getParcelableExtra(INTENT_EXTRAS_AD));
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so that views inflated for this screen pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Sets up zoom controls, zoom gestures and the compass, then marks the opened ad through
     * rinkuMethod.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googlemap = googleMap;
        googlemap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googlemap.getUiSettings().setZoomControlsEnabled(true);
        googlemap.getUiSettings().setZoomGesturesEnabled(true);
        googlemap.getUiSettings().setCompassEnabled(true);
        rinkuMethod(mAd.getLatitude(), mAd.getLongitude());

    }

    /**
     * Marks and centres on the given coordinates, but only when the network location provider is
     * on, a location permission is granted and that provider has a last known fix. The device's
     * own fix only gates the drawing. For example, with GPS on but the network provider off, no
     * marker is drawn.
     */
    void rinkuMethod(double lat, double lng) {
        LocationManager locationManager =
                (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // getting provider status
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With both providers off, nothing is drawn.
        if (!isGPSEnabled && !isNetworkEnabled) {
            // no network provider is enabled
        } else {
            if (isNetworkEnabled) {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                        .PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // Without either location permission, it returns without asking for one.
                    return;
                }
                Location location =
                        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    try {

                        // latLng2 is overwritten too, so it ends up holding the most recently
                        // marked position.
                        latLng = new LatLng(lat, lng);
                        this.latLng2 = latLng;

                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // Shows the device's blue location dot alongside the ad's marker.
                        googlemap.setMyLocationEnabled(true);
                        final MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(tilte).snippet(product_location).position(latLng);
                        googlemap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        // Zooms to level 10 over an 8 ms animation, which is close to a jump.
                        googlemap.animateCamera(CameraUpdateFactory.zoomTo(10.0f), 8, null);
                        googlemap.addMarker(markerOptions);
                    } catch (Exception e) {
                        // Failures here, such as googlemap still being null when a related post is
                        // tapped before the map is ready, are only printed.
                        System.out.println("rinku exxxp    "+e);
                    }
                } else {
                    Log.i("elseeee", "locationnull");

                }
            }
        }
    }

}
