/*
 * Collects an ad's images, title, description, category, price, currency and location and uploads
 * them in one multipart request. Images come from the gallery or the camera behind a permission
 * chain that asks for storage first and camera second. Each returned path goes to GetSampledImage,
 * whose callback appends the produced file to mediaList and refreshes PostMediaAdapter. The
 * location fields start from the saved profile or are set by onPlaceSelect, and postItem reads
 * them with the form views, passing the new ad's id and title to PostAdSucessful as extras on
 * success.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.activities.PostAdSucessful;
import com.torraren.usnapp.adapters.PostMediaAdapter;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.Constants;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.GetSampledImage;
import com.torraren.usnapp.utils.MarshMallowPermissions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.RetrofitUtils;
import com.torraren.usnapp.webservices.WebConstants;
import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.Category;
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
 * Posts a new ad. Same form and flow as EditAdFragment, starting empty; on success the host is
 * replaced by PostAdSucessful.
 */
public class SellYourStuffFragment extends BasePlaceAutoCompleteFragment implements GetSampledImage.SampledImageAsyncResp {

    @BindView(R.id.rootLayout)
    CoordinatorLayout rootLayout;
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
    @BindView(R.id.rvMedia)
    RecyclerView rvMedia;

    private MyCustomLoader mMyCustomLoader;
    private PostMediaAdapter mPostMediaAdapter;
    /**
     * Images added so far, in upload order, and the list handed to PostMediaAdapter; its size
     * drives the empty-image check and the five-image cap.
     */
    private List<Media> mediaList = new ArrayList<>();

    /**
     * Both coordinates at 0 mean no location has been set, which the post button rejects.
     */
    private double latitude;
    private double longitude;
    /**
     * Sent as the location parameter; filled from the profile or from a place pick.
     */
    private String location = "";
    private String[] mCategoriesArray;
    /**
     * Records which button started a permission request so onRequestPermissionsResult can resume
     * that same action.
     */
    private boolean isCameraOptionSelected;
    /**
     * Created lazily on the first gallery or camera tap.
     */
    private MarshMallowPermissions mMarshMallowPermissions;
    /**
     * Path passed to GetSampledImage: set before the camera is launched, or read from MediaStore
     * after a gallery pick; null if the camera file could not be set up.
     */
    private String picturePath;

    public SellYourStuffFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before any click can arrive, since every validation message and request callback
        // goes through it.
        mMyCustomLoader = new MyCustomLoader(getActivity());
        tvTitle.setText(getString(R.string.nav_sell_your_stuff));
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).openNavDrawer();
            }
        });

        init();
    }

    private void init() {
        rvMedia.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // mediaList is handed to the adapter here, and onSampledImageAsyncPostExecute notifies the
        // adapter after each add.
        mPostMediaAdapter = new PostMediaAdapter(getActivity(), getFragmentManager(), mediaList);
        rvMedia.setAdapter(mPostMediaAdapter);

        // init categories array from the 11 categories
        List<Category> categories = Category.getCategoriesList(getActivity());
        // Index i holds the name of category i in the order getCategoriesList returns; these names
        // fill the category drop-down.
        mCategoriesArray = new String[categories.size()];
        for (int i = 0; i < mCategoriesArray.length; i++)
            mCategoriesArray[i] = categories.get(i).getCategoryName();

        // The profile location is used only if both its coordinates are non-zero, e.g. latitude 0
        // with longitude 12.5 shows the location card and leaves both fields 0 until
        // onPlaceSelect.
        UserProfile userProfile = new UserPrefsManager(getActivity()).getUserProfile();
        // use the profile location if set, otherwise let the user pick one
        if (userProfile.getLatitude() != 0 &&
                userProfile.getLongitude() != 0) {
            latitude = userProfile.getLatitude();
            longitude = userProfile.getLongitude();
            location = userProfile.getLocation();
        } else
            cvLocation.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btPostAd, R.id.tvCategory, R.id.tvGallery, R.id.tvCamera, R.id.tvCurrency})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btPostAd:
                // Checks run in order and stop at the first failure, each with its own snackbar:
                // an image, a title, a category other than the placeholder text, a location, then
                // a price. For example, no title and no price shows only the title message.
                // Description and currency are not checked.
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
                    postItem();
                break;

            case R.id.tvCategory:
                // tvCategory is the drop-down's target view, and postItem sends its text as the
                // category.
                mMyCustomLoader.showDropDownList(mCategoriesArray, tvCategory);
                break;

            case R.id.tvCurrency:
                mMyCustomLoader.showDropDownList(getResources().getStringArray(R.array.currency_array), tvCurrency);
                break;

            case R.id.tvGallery:
                // Remembered for the permission callback, which then opens the gallery rather than
                // the camera.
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
                // The camera needs both permissions, asked one at a time: storage first, then
                // camera, and onRequestPermissionsResult continues the chain.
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
        return R.layout.fragment_sellyourstuff;
    }

    private void openGallery() {
        if (canUploadMoreImages()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 234 marks a gallery result in onActivityResult.
            startActivityForResult(intent, 234);
        } else
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.cannot_add_more_images));
    }

    /* launches the camera to capture an image into a new local file (at most 5 images in one ad) */
    private void startCameraIntent() {

        // Checked before launching, against the images already in mediaList.
        if (canUploadMoreImages()) {

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                // The photo is written to a new file under the posted-images path; its path is
                // kept because onActivityResult reads picturePath, not the returned intent.
                File imageFile = GeneralFunctions.setUpImageFile(Constants.LOCAL_STORAGE_BASE_PATH_FOR_POSTED_IMAGES);

                picturePath = imageFile.getAbsolutePath();
                // The file is shared as a content URI under the app's FileProvider authority,
                // which the camera app can write only through the grant below.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.torraren.usnapp.provider",
                        imageFile);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // On API 21 and above the platform copies EXTRA_OUTPUT into the intent's ClipData,
                // so the flag alone grants write access. On 16 to 20 the ClipData is set here.
                // Below 16, each app that can handle the intent is granted access by package name.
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
                // On any failure picturePath is cleared, and the camera is still launched.
                picturePath = null;
            }

            // Request code 23 marks a camera result in onActivityResult.
            startActivityForResult(cameraIntent, 23);
        } else
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.cannot_add_more_images));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MarshMallowPermissions.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                // Once storage is granted, a gallery tap opens the gallery. For a camera tap, the
                // camera permission is checked next and requested if missing, so a first camera
                // tap asks twice.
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

            case MarshMallowPermissions.CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Storage is already granted here, since the camera permission is only
                    // requested after storage has been granted.
                    startCameraIntent();
                } else
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.enable_camera_permission));
                break;

            default:
                break;
        }
    }

    private boolean canUploadMoreImages() {
        // At most five images: with 4 in the list another pick is allowed, with 5 it is refused.
        return mediaList.size() < 5;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks add nothing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                boolean isImageFromGallery = false;

                if (requestCode == 234) {
                    isImageFromGallery = true;
                    // The gallery returns a content URI; its file path is read from the DATA
                    // column of the first row.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                }

                // Both sources go to GetSampledImage with the path, the posted-images base path,
                // whether the image came from the gallery, and a pixel size from the nav bar image
                // dimension, all passed as strings.
                if (requestCode == 234 || requestCode == 23)
                    new GetSampledImage(this).execute(picturePath,
                            Constants.LOCAL_STORAGE_BASE_PATH_FOR_POSTED_IMAGES,
                            String.valueOf(isImageFromGallery),
                            String.valueOf((int) getResources().getDimension(R.dimen.nav_bar_user_image_radius)));

            } catch (Exception e) {
                // Any exception while reading the result is logged and no image is added.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSampledImageAsyncPostExecute(File output) {
        // A null output adds nothing; each produced file becomes one entry shown by the adapter.
        if (output != null) {
            mediaList.add(new Media("", output));
            mPostMediaAdapter.notifyDataSetChanged();
        }
    }

    private void postItem() {

        mMyCustomLoader.showProgressDialog(getString(R.string.loading));

        // Each field becomes a multipart RequestBody under its parameter name: title, description,
        // price and currency are trimmed, and the category is sent as its visible text.
        HashMap<String, RequestBody> map = new HashMap<>();

        map.put(WebConstants.PARAM_SESSION_ID, RetrofitUtils.stringToRequestBody(ApplicationGlobal.getSessionId()));
        map.put(WebConstants.PARAM_TITLE, RetrofitUtils.stringToRequestBody(etTitle.getText().toString().trim()));
        map.put(WebConstants.PARAM_DESCRIPTION, RetrofitUtils.stringToRequestBody(etDescription.getText().toString().trim()));
        map.put(WebConstants.PARAM_CATEGORY, RetrofitUtils.stringToRequestBody(tvCategory.getText().toString()));
        map.put(WebConstants.PARAM_PRICE, RetrofitUtils.stringToRequestBody(etPrice.getText().toString().trim()));
        map.put(WebConstants.PARAM_CURRENCY, RetrofitUtils.stringToRequestBody(tvCurrency.getText().toString().trim()));
        map.put(WebConstants.PARAM_LOCATION, RetrofitUtils.stringToRequestBody(location));
        // Coordinates are sent as decimal strings, e.g. 12.5 becomes "12.5".
        map.put(WebConstants.PARAM_LATITUDE, RetrofitUtils.stringToRequestBody(String.valueOf(latitude)));
        map.put(WebConstants.PARAM_LONGITUDE, RetrofitUtils.stringToRequestBody(String.valueOf(longitude)));

        // Every image is a new local file, sent as image_1 ... image_5.
        for (int i = 0; i < mediaList.size(); i++) {
            File imgFile = mediaList.get(i).getFile();
            // The key carries the part name followed by a filename clause. For example, a first
            // file photo.jpg gives PARAM_IMAGE's value, then _1"; filename="photo.jpg, so images
            // are numbered from 1 in list order.
            map.put(WebConstants.PARAM_IMAGE + "_" + (i + 1) + "\"; filename=\"" + imgFile.getName(), RetrofitUtils.imageToRequestBody(imgFile));
        }

        RestClient.get().postAd(map).enqueue(new Callback<Ad>() {
            @Override
            public void onResponse(@NonNull Call<Ad> call, @NonNull Response<Ad> response) {
                try {
                    // Success needs an accepted response code and a body; anything else shows the
                    // server's error body.
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        startActivity(new Intent(getActivity(), PostAdSucessful.class)
                                .putExtra("ad_id", response.body().getAdvertisement_id())
                                .putExtra("addname", response.body().getTitle()));
                        // The host activity is finished so that back from PostAdSucessful does not
                        // return to the filled form.
                        getActivity().finish();
                    } else
                        mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the response shows a general error snackbar.
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.error_general));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Ad> call, @NonNull Throwable t) {
                // Failures are reported only while the fragment still has a view.
                if (getView() != null)
                    mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
            }
        });
    }

    // Place selection callback
    @Override
    public void onPlaceSelect(String address, LatLng latLng) {
        // Sets the values that postItem sends and the location check reads, and shows the address.
        location = address;
        tvLocation.setText(location);
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }
}
