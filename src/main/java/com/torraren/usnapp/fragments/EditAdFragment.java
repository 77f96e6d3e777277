/*
 * Lets the user edit an existing ad, prefilled from the Ad passed to newInstance, and send it back
 * to the server. init reads the profile location, then the ad's fields and existing image names
 * into mediaList, which the horizontal PostMediaAdapter displays. Gallery and camera picks first
 * pass permission checks; onActivityResult then hands the chosen path to GetSampledImage, whose
 * callback appends the resulting file to mediaList. On the update button, onClick validates the
 * form and updateItem sends every field and each image, as an uploaded file or an existing name,
 * in one multipart map. On success the updated ad is broadcast locally as "updateList" and the
 * host activity finishes.
 */
package com.torraren.usnapp.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.torraren.usnapp.R;
import com.torraren.usnapp.adapters.PostMediaAdapter;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.Constants;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.GetSampledImage;
import com.torraren.usnapp.utils.MarshMallowPermissions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.views.SlidingCoordinatorLayout;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.RetrofitUtils;
import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.Media;
import com.torraren.usnapp.webservices.pojos.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides onPlaceSelect from the place-autocomplete base to receive a picked address, and
 * implements the sampled-image callback that receives processed photos.
 */
public class EditAdFragment extends BasePlaceAutoCompleteFragment implements GetSampledImage.SampledImageAsyncResp {

    /**
     * Static, so one value is shared by every instance; init overwrites it with the edited ad's
     * image base path whenever an ad is loaded.
     */
    public static String imagesBasePath = "";
    private Ad mAd;
    @BindView(R.id.rootLayout)
    SlidingCoordinatorLayout rootLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvCurrency)
    TextView tvCurrency;
    @BindView(R.id.cvLocation)
    CardView cvLocation;

    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etDescription)
    EditText etDescription;
    @BindView(R.id.etPrice)
    EditText etPrice;
    @BindView(R.id.btPostAd)
    Button btUpdateAd;
    @BindView(R.id.rvMedia)
    RecyclerView rvMedia;

    private MyCustomLoader mMyCustomLoader;
    private PostMediaAdapter mPostMediaAdapter;
    /**
     * Images shown and sent, in order: entries from the ad carry a name and a null file, new picks
     * carry an empty name and a local file; updateItem tells them apart by the file, and the list
     * index decides the image_N key.
     */
    private List<Media> mediaList = new ArrayList<>();

    /**
     * Zero for both latitude and longitude means no location, and onClick rejects the update in
     * that case.
     */
    private double latitude;
    private double longitude;
    private String location = "";
    private String[] mCategoriesArray;
    /**
     * Remembers which button started the flow, so onRequestPermissionsResult can go on to the
     * camera or the gallery once storage permission is granted.
     */
    private boolean isCameraOptionSelected;
    private MarshMallowPermissions mMarshMallowPermissions;
    /**
     * Set to the target file before the camera launches, or from the gallery query in
     * onActivityResult, then passed to GetSampledImage.
     */
    private String picturePath;


    public EditAdFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the ad into the arguments under "ad" so init can read it back, including after the
     * fragment is recreated.
     */
    public static EditAdFragment newInstance(Ad ad) {

        EditAdFragment fragment = new EditAdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ad", ad);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before init because the click, permission and network handlers all show their
        // messages through it.
        mMyCustomLoader = new MyCustomLoader(getActivity());
        tvTitle.setText(getString(R.string.nav_sell_your_stuff));
        toolbar.setNavigationIcon(R.drawable.ic_backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        init();
    }

    /**
     * Writes straight into the bound views, so it must run after binding; profile values are read
     * first so that the ad's own location then replaces them.
     */
    private void init() {

        // The layout is shared with posting a new ad, so the button text is switched to update
        // here.
        btUpdateAd.setText(getString(R.string.update));

        rvMedia.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mPostMediaAdapter = new PostMediaAdapter(getActivity(), getFragmentManager(), mediaList);
        rvMedia.setAdapter(mPostMediaAdapter);

        // init categories array
        mCategoriesArray = new String[]{
                getString(R.string.phoneandtab2),
                getString(R.string.electronics2),
                getString(R.string.automobiles2),
                getString(R.string.sports_and_games2),
                getString(R.string.art_home_and_garden2),
                getString(R.string.entertainment2),
                getString(R.string.fashion_and_accessories2),
                getString(R.string.baby_and_kids2),
                getString(R.string.housing2),
                getString(R.string.others2),
                getString(R.string.jobs)};


        // Example: a profile at 0,0 leaves the fields at 0 and shows the location card; a profile
        // at 12.5,77.6 fills them and keeps the card hidden. Either way the ad's coordinates below
        // replace them.
        UserProfile userProfile = new UserPrefsManager(getActivity()).getUserProfile();
        // use the profile location if set, otherwise let the user pick one
        if (userProfile.getLatitude() != 0 &&
                userProfile.getLongitude() != 0) {

            latitude = userProfile.getLatitude();
            longitude = userProfile.getLongitude();
            location = userProfile.getLocation();
        } else
            cvLocation.setVisibility(View.VISIBLE);


        // get ad details
        if (getArguments() != null) {
            mAd = getArguments().getParcelable("ad");
            if (mAd != null) {
                // ad images base path
                imagesBasePath = mAd.getImages_base_path();

                // update images list
                List<String> imagesList = mAd.getImages();
                // Existing images are added as name-only Media entries, so the adapter shows them
                // and updateItem resends just their names.
                if (imagesList != null && imagesList.size() > 0) {
                    for (int i = 0; i < imagesList.size(); i++)
                        mediaList.add(new Media(imagesList.get(i), null));

                    mPostMediaAdapter.notifyDataSetChanged();
                }

                // update title, description, price, currency, category
                etTitle.setText(mAd.getTitle());
                etDescription.setText(mAd.getDescription());
                // Price is shown through String.valueOf, so the field holds the ad's numeric value
                // as text.
                etPrice.setText(String.valueOf(mAd.getPrice()));
                tvCurrency.setText(mAd.getCurrency());
                tvCategory.setText(mAd.getCategory());

                latitude = mAd.getLatitude();
                longitude = mAd.getLongitude();
                location = mAd.getLocation();

                // The location text is filled only when the card is visible, that is, when the
                // profile had no coordinates.
                if (cvLocation.getVisibility() == View.VISIBLE)
                    tvLocation.setText(location);
            }
        }
    }

    @OnClick({R.id.btPostAd, R.id.tvCategory, R.id.tvGallery, R.id.tvCamera, R.id.tvCurrency})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btPostAd:
                // Checks run in order and only the first failure is shown: no images, empty title,
                // category still the placeholder text, both coordinates zero, then empty price.
                // Only when all pass is updateItem called; the description is not checked.
                if (mediaList.size() == 0)
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_ad_image));
                else if (etTitle.getText().toString().isEmpty())
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_ad_title));
                else if (tvCategory.getText().toString().equalsIgnoreCase(getString(R.string.category)))
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.invalid_category));
                else if ((latitude == 0 && longitude == 0))
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.invalid_location));
                else if (etPrice.getText().toString().isEmpty())
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_item_price));
                else
                    updateItem();
                break;

            case R.id.tvCategory:
                // The chosen entry is written into tvCategory, which is what validation compares
                // and updateItem sends.
                mMyCustomLoader.showDropDownList(mCategoriesArray, tvCategory);
                break;

            case R.id.tvCurrency:
                mMyCustomLoader.showDropDownList(getResources().getStringArray(R.array.currency_array), tvCurrency);
                break;

            case R.id.tvGallery:
                // The gallery needs only storage permission; when it is missing, the request's
                // result continues in onRequestPermissionsResult.
                isCameraOptionSelected = false;
                if (mMarshMallowPermissions == null)
                    mMarshMallowPermissions = new MarshMallowPermissions(this);

                if (mMarshMallowPermissions.isPermissionGrantedForReadExtStorage()) {
                    openGallery();
                } else
                    mMarshMallowPermissions.requestPermissionForReadExtStorage();
                break;

            case R.id.tvCamera:
                isCameraOptionSelected = true;
                if (mMarshMallowPermissions == null)
                    mMarshMallowPermissions = new MarshMallowPermissions(this);
                // The camera needs storage first, then camera permission, each asked in turn; the
                // permission callback resumes the chain.
                if (mMarshMallowPermissions.isPermissionGrantedForReadExtStorage()) {
                    if (mMarshMallowPermissions.isPermissionGrantedForCamera())
                        startCameraIntent();
                    else
                        mMarshMallowPermissions.requestPermissionForCamera();
                } else
                    mMarshMallowPermissions.requestPermissionForReadExtStorage();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Same layout as posting a new ad; init adapts the button text.
        return R.layout.fragment_sellyourstuff;
    }

    private void openGallery(){
        if (canUploadMoreImages()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 234 marks a gallery pick in onActivityResult.
            startActivityForResult(intent, 234);
        } else
            // the ad already has the maximum number of images, show error message
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.cannot_add_more_images));
    }

    /* launches the camera to capture an image into a new local file.
       We limit the maximum number of images to 5 in one ad.
        */
    private void startCameraIntent() {

        // Same five-image cap as the gallery; the check runs here too because the permission
        // callback can reach this method directly.
        if (canUploadMoreImages()) {

            //invoke camera
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                // Creates the file the camera writes into; its path is kept in picturePath because
                // onActivityResult reads the photo from there, not from the result intent.
                File imageFile = GeneralFunctions.setUpImageFile(Constants.LOCAL_STORAGE_BASE_PATH_FOR_POSTED_IMAGES);

                picturePath = imageFile.getAbsolutePath();
                Uri photoURI;

                // The file is shared with the camera app as a content URI under this authority,
                // which must match the FileProvider declared for the app.
                photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.torraren.usnapp.provider",
                        imageFile);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // On API 21 and later the flag alone is enough, since the platform copies
                // EXTRA_OUTPUT into the intent's clip data; on 16 to 20 the clip data is set by
                // hand so the flag applies; below 16 write access is granted to each app that can
                // handle the intent.
                if (Build.VERSION.SDK_INT >= 21) {
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else if (Build.VERSION.SDK_INT >= 16) {
                    cameraIntent.setClipData(ClipData.newUri(getActivity().getContentResolver(), "A photo", photoURI));
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    List<ResolveInfo> resInfoList = getActivity().getPackageManager()
                            .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                picturePath = null;
            }

            // start camera intent
            startActivityForResult(cameraIntent, 23);
        } else
            // the ad already has the maximum number of images, show error message
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.cannot_add_more_images));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // selecting pictures from device camera or gallery
        switch (requestCode) {
            // Storage granted: the camera flow may still need camera permission, while the gallery
            // flow opens directly; a denial or an empty result array shows a message instead.
            case MarshMallowPermissions.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (isCameraOptionSelected) {
                        if (mMarshMallowPermissions.isPermissionGrantedForCamera())
                            startCameraIntent();
                        else
                            mMarshMallowPermissions.requestPermissionForCamera();
                    } else
                        openGallery();
                } else
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.enable_storage_permission));
                break;

            // Reached only from the camera flow, after storage has been granted.
            case MarshMallowPermissions.CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // open camera
                    startCameraIntent();
                } else
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.enable_camera_permission));

                break;

            default:
                break;
        }
    }


    /**
     * check if more images can be added to the ad (at most 5)
     */
    private boolean canUploadMoreImages() {

        // Example: with four images, 4 < 5 allows one more; at five, both pickers show an error
        // instead.
        return mediaList.size() < 5;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored; any exception while reading the pick is printed and
        // dropped.
        if (resultCode == Activity.RESULT_OK) {
            try {
                boolean isImageFromGallery = false;

                // A gallery pick returns a content URI, so the file path is looked up in the media
                // store's DATA column on the first row.
                if (requestCode == 234) {
                   isImageFromGallery = true;
                    // Get the Image from data
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Get the cursor
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                }

                // Both sources end here with picturePath set; processing runs in the background
                // and its result arrives in onSampledImageAsyncPostExecute. Every argument is
                // passed as a string, including the gallery flag and a pixel size taken from a
                // dimension resource.
                if(requestCode == 234 || requestCode == 23)
                    new GetSampledImage(this).execute(picturePath,
                            Constants.LOCAL_STORAGE_BASE_PATH_FOR_POSTED_IMAGES,
                            String.valueOf(isImageFromGallery),
                            String.valueOf((int) getResources().getDimension(R.dimen.nav_bar_user_image_radius)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSampledImageAsyncPostExecute(File output) {
        // A null file means processing failed and nothing is added; new entries get an empty name
        // so that updateItem uploads the file.
        if (output != null) {
            mediaList.add(new Media("", output));
            mPostMediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every value goes into one multipart map; title, description, price and currency are trimmed,
     * while category and location are sent as shown and the coordinates as strings.
     */
    private void updateItem() {

        mMyCustomLoader.showProgressDialog(getString(R.string.loading));

        HashMap<String, RequestBody> map = new HashMap<>();

        map.put("session_id", RetrofitUtils.stringToRequestBody(ApplicationGlobal.getSessionId()));
        map.put("advertisement_id", RetrofitUtils.stringToRequestBody(String.valueOf(mAd.getAdvertisement_id())));
        map.put("title", RetrofitUtils.stringToRequestBody(etTitle.getText().toString().trim()));
        map.put("description", RetrofitUtils.stringToRequestBody(etDescription.getText().toString().trim()));
        map.put("category", RetrofitUtils.stringToRequestBody(tvCategory.getText().toString()));
        map.put("price", RetrofitUtils.stringToRequestBody(etPrice.getText().toString().trim()));
        map.put("currency", RetrofitUtils.stringToRequestBody(tvCurrency.getText().toString().trim()));


        map.put("location", RetrofitUtils.stringToRequestBody(location));
        map.put("latitude", RetrofitUtils.stringToRequestBody(String.valueOf(latitude)));
        map.put("longitude", RetrofitUtils.stringToRequestBody(String.valueOf(longitude)));

        // Keys are numbered from 1 by list position. Example: two ad images followed by one new
        // photo give image_1 and image_2 with their stored names and image_3 as a file part.
        for (int i = 0; i < mediaList.size(); i++) {
            File imgFile = mediaList.get(i).getFile();
            // For files the key closes the part name's quote and appends a filename, so the part
            // header carries the file name alongside image_N.
            if(imgFile != null)
                map.put("image_" + (i + 1) + "\"; filename=\"" + imgFile.getName(), RetrofitUtils.imageToRequestBody(imgFile));
            else
                map.put("image_" + (i + 1), RetrofitUtils.stringToRequestBody(mediaList.get(i).getUrlImageFileName()));
        }

        // The request goes through postAd, with advertisement_id in the map.
        Call<Ad> call = RestClient.get().postAd(map);
        call.enqueue(new Callback<Ad>() {
            @Override
            public void onResponse(@NonNull Call<Ad> call, @NonNull Response<Ad> response) {
                try {
                    // Success needs both an accepted status code and a body; anything else shows
                    // the server's error body.
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        mMyCustomLoader.showToast(getString(R.string.ad_succesfully_updated));
                        mAd = response.body();
                        // The updated ad is broadcast locally under "updateList" for any
                        // registered receiver, then the host activity is closed.
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("updateList")
                                .putExtra("ad", mAd));
                        getActivity().finish();
                    } else
                        mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.error_general));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Ad> call, @NonNull Throwable t) {
                // The error message is skipped when the fragment no longer has a view.
                if (getView() != null)
                    mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
            }
        });
    }


    // Place selection callback
    @Override
    public void onPlaceSelect(String address, LatLng latLng) {
        // A picked place replaces both the shown address and the coordinates that validation and
        // updateItem use.
        location = address;
        tvLocation.setText(location);
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }
}
