/*
 * Shows the stored user profile, lets the user edit name, picture, place, distance unit and push
 * setting, and uploads the result. onActivityCreated loads the profile into mUserProfile, and
 * setProfileData copies it into the views; onPlaceSelect edits it in place. A picture goes from
 * the options dialog through permission checks, possibly resumed in onRequestPermissionsResult, to
 * a gallery or camera activity. onActivityResult then hands the picture path to GetSampledImage,
 * whose callback keeps the sampled file in imageFile. The save icon runs updateUserProfile, which
 * on success stores the server's profile, broadcasts INTENT_FILTER_UPDATE_PROFILE and pops this
 * fragment.
 */
package com.torraren.usnapp.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.model.LatLng;
import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.dialogs.ChangePasswordDialogFragment;
import com.torraren.usnapp.dialogs.WebViewDialogFragment;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.Constants;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.GetSampledImage;
import com.torraren.usnapp.utils.MarshMallowPermissions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.RetrofitUtils;
import com.torraren.usnapp.webservices.pojos.PojoUserLogin;
import com.torraren.usnapp.webservices.pojos.UserProfile;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends BasePlaceAutoCompleteFragment implements GetSampledImage.SampledImageAsyncResp {

    /**
     * Action of the local broadcast sent after a successful save, so registered receivers can
     * re-read the stored profile.
     */
    public static final String INTENT_FILTER_UPDATE_PROFILE = "updateProfile";

    /**
     * Sent as dist_pref and compared, ignoring case, with the stored preference; any stored value
     * other than "mile" checks the kilometre button.
     */
    private static final String DISTANCE_PREF_MILE = "mile";
    private static final String DISTANCE_PREF_KM = "km";
    @BindView(R.id.rootLayout)
    CoordinatorLayout rootLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvChangePassword)
    TextView tvChangePassword;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;
    @BindView(R.id.ivSave)
    ImageView ivSave;
    @BindView(R.id.rbMiles)
    AppCompatRadioButton rbMiles;
    @BindView(R.id.rbKms)
    AppCompatRadioButton rbKms;
    @BindView(R.id.scPush)
    SwitchCompat scPush;
    /**
     * Profile being edited. It is null when no profile is stored, until onPlaceSelect creates a
     * blank one.
     */
    private UserProfile mUserProfile;
    private MyCustomLoader mMyCustomLoader;
    private UserPrefsManager mUserPrefsManager;
    /**
     * File path handed to GetSampledImage: the file the camera was told to write, or the gallery
     * picture's path read from the media store. It is null if setting up the camera file failed.
     */
    private String picturePath;
    private MarshMallowPermissions mMarshMallowPermissions;
    /**
     * Records which dialog option started the permission flow, so a storage grant in
     * onRequestPermissionsResult leads on to the camera or to the gallery.
     */
    private boolean isCameraOptionSelected;
    /**
     * Latest sampled picture; while non-null it is uploaded as profile_image on every save.
     */
    private File imageFile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only changes the in-memory profile (a blank one when none is stored) and the label. The new
     * place is sent with the next save and is stored only if that save succeeds.
     */
    @Override
    public void onPlaceSelect(String name, LatLng latLng) {
        // With a place named Paris, the label becomes the location string followed by " (Paris)".
        tvLocation.setText(getString(R.string.location) + " (" + name + ")");
        if (mUserProfile == null)
            mUserProfile = new UserProfile();
        mUserProfile.setLocation(name);
        mUserProfile.setLatitude(latLng.latitude);
        mUserProfile.setLongitude(latLng.longitude);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader and prefs manager need the attached activity. mUserProfile is re-read here each
        // time, so in-memory edits from an earlier view are dropped.
        mMyCustomLoader = new MyCustomLoader(getActivity());
        mUserPrefsManager = new UserPrefsManager(getActivity());
        mUserProfile = mUserPrefsManager.getUserProfile();
        tvTitle.setText(getString(R.string.nav_my_profile));
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        // The cast means this fragment must be hosted by HomeActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).openNavDrawer();
            }
        });
        ivSave.setImageResource(R.drawable.ic_tickwhite);
        ivSave.setVisibility(View.VISIBLE);
        // Runs last because it needs both the bound views and the loaded profile.
        setProfileData();
    }

    private void setProfileData() {
        if (mUserProfile != null) {
            etUserName.setText(mUserProfile.getName());
            sdvUserImage.setImageURI(GeneralFunctions.getUserProfileImage(mUserProfile.getProfile_image(), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius)));
            // Any stored preference other than mile, in any case, checks the kilometre button.
            if (mUserProfile.getDist_pref().equalsIgnoreCase(DISTANCE_PREF_MILE)) {
                rbMiles.setChecked(true);
            } else {
                rbKms.setChecked(true);
            }
            // An empty location leaves the label as the layout defines it.
            if (!mUserProfile.getLocation().isEmpty()) {
                tvLocation.setText(getString(R.string.location) + " " + "(" + mUserProfile.getLocation() + ")");
            }
            // Push is stored as an int: 1 turns the switch on, any other value turns it off.
            scPush.setChecked(mUserProfile.getPush() == 1);
            // The row is hidden only when the flag is 0; other values leave the layout's
            // visibility.
            if (mUserProfile.getIs_show_change_password() == 0) {
                tvChangePassword.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single handler for every clickable row, chosen by view id. Each info row opens a
     * WebViewDialogFragment with a title and a fixed page address.
     */
    @OnClick({R.id.tvChangePassword, R.id.tvAboutUs, R.id.tvContactUs, R.id.tvSafetyTips, R.id.tvHelp,
            R.id.tvTermsOfService, R.id.tvPrivacyPolicy, R.id.ivSave, R.id.sdvUserImage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvChangePassword:
                // The child fragment manager ties the dialog to this fragment, while the info
                // pages below use the enclosing fragment manager.
                new ChangePasswordDialogFragment().show(getChildFragmentManager(), "dialog");
                break;
            case R.id.ivSave:
                updateUserProfile();
                break;
            case R.id.tvAboutUs:
                WebViewDialogFragment.newInstance(getString(R.string.about_us), "https://social.example/marketplace-page").
                        show(getFragmentManager(), "dialog");
                break;
            case R.id.tvHelp:
                WebViewDialogFragment.newInstance(getString(R.string.nav_help), "https://www.marketplace.example/help")
                        .show(getFragmentManager(), "dialog");
                break;
            case R.id.tvContactUs:
                WebViewDialogFragment.newInstance(getString(R.string.contact_us), "https://microblog.example/marketplace").
                        show(getFragmentManager(), "dialog");
                break;
            case R.id.tvTermsOfService:
                WebViewDialogFragment.newInstance(getString(R.string.terms_and_conditions), "https://www.marketplace.example/terms-and-conditions")
                        .show(getFragmentManager(), "dialog");
                break;
            case R.id.tvSafetyTips:
                WebViewDialogFragment.newInstance(getString(R.string.safety_tips), "https://www.marketplace.example/safety-tips").
                        show(getFragmentManager(), "dialog");
                break;
            case R.id.tvPrivacyPolicy:
                WebViewDialogFragment.newInstance(getString(R.string.privacy_policy), "https://www.marketplace.example/privacy-policy")
                        .show(getFragmentManager(), "dialog");
                break;
            case R.id.sdvUserImage:
                showPictureOptionsDialog();
                break;
        }
    }

    /*start camera and gallery*/
    private void showPictureOptionsDialog() {
        // Items come from R.array.media_options. Index 0 runs the gallery path and 1 the camera
        // path; any other index does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(getResources().getStringArray(R.array.media_options), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedIndex) {
                switch (selectedIndex) {
                    case 0:
                        // The gallery needs only storage read permission.
                        isCameraOptionSelected = false;
                        // The helper is created on first use and then reused by
                        // onRequestPermissionsResult, which is reached only after a request made
                        // through it.
                        if (mMarshMallowPermissions == null) {
                            mMarshMallowPermissions = new MarshMallowPermissions(SettingsFragment.this);
                        }
                        if (mMarshMallowPermissions.isPermissionGrantedForReadExtStorage()) {
                            openGallery();
                        } else {
                            mMarshMallowPermissions.requestPermissionForReadExtStorage();
                        }
                        break;
                    case 1:
                        isCameraOptionSelected = true;
                        if (mMarshMallowPermissions == null) {
                            mMarshMallowPermissions = new MarshMallowPermissions(SettingsFragment.this);
                        }
                        // The camera needs storage and then camera permission, asked one at a
                        // time. After a storage grant, onRequestPermissionsResult checks the
                        // camera permission next.
                        if (mMarshMallowPermissions.isPermissionGrantedForReadExtStorage()) {
                            if (mMarshMallowPermissions.isPermissionGrantedForCamera()) {
                                startCameraIntent();
                            } else {
                                mMarshMallowPermissions.requestPermissionForCamera();
                            }
                        } else {
                            mMarshMallowPermissions.requestPermissionForReadExtStorage();
                        }
                        break;
                }
            }
        });
        builder.show();
    }

    private void openGallery() {
        Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 234 tells onActivityResult to look the picked image's path up in the media
        // store.
        startActivityForResult(pictureIntent, 234);
    }

    private void startCameraIntent() {
        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The target file is created before launch so the camera writes there. Its path is
            // kept in picturePath because the camera result is not read for a path.
            File photoFile = GeneralFunctions.setUpImageFile(Constants.LOCAL_STORAGE_BASE_PATH_FOR_USER_PHOTOS);
            picturePath = photoFile.getAbsolutePath();
            Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.torraren.usnapp.provider", photoFile);
            intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // How write access to the content URI reaches the camera app depends on the API level.
            // From 21 the flag alone is enough; from 16 the URI also goes in ClipData so the flag
            // covers it. Below 16, each activity that can handle the intent is granted access
            // explicitly.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                intent_camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else if (android.os.Build.VERSION.SDK_INT >= 16) {
                intent_camera.setClipData(ClipData.newUri(getActivity().getContentResolver(), "A photo", photoURI));
                intent_camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent_camera, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the file cannot be set up, the camera still starts without a working output
            // target, and picturePath stays null.
            picturePath = null;
        }
        // Request code 23 marks a camera result in onActivityResult.
        startActivityForResult(intent_camera, 23);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MarshMallowPermissions.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isCameraOptionSelected) {
                        // Storage was just granted for the camera option, so camera permission is
                        // checked or requested next, and that answer returns under
                        // CAMERA_PERMISSION_REQUEST_CODE.
                        if (mMarshMallowPermissions.isPermissionGrantedForCamera()) {
                            startCameraIntent();
                        } else {
                            mMarshMallowPermissions.requestPermissionForCamera();
                        }
                    } else {
                        openGallery();
                    }
                } else
                    //Displaying a toast
                    mMyCustomLoader.showToast(getString(R.string.enable_storage_permission));
                break;

            case MarshMallowPermissions.CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraIntent();
                } else
                    //Displaying another toast if permission is not granted
                    mMyCustomLoader.showToast(getString(R.string.enable_camera_permission));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing; picturePath and imageFile keep their values.
        if (resultCode == Activity.RESULT_OK) {
            try {
                /* Tells the sampler where the picture came from:
                 * 234-->true(means gallery option is selected)
                 * 23--->false(means camera option is selected)*/
                boolean isImageFromGallery = false;
                /*if user select image from gallery*/
                if (requestCode == 234) {
                    // The gallery returns a content URI, so its DATA column is queried to get a
                    // file path the sampler can read.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Get the cursor
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                    isImageFromGallery = true;
                }/*if(requestCode==234)*/
                // Only the gallery and camera codes start sampling. The arguments are the source
                // path, the output folder, the gallery flag as text and a pixel size from
                // user_image_height_profile.
                if (requestCode == 234 || requestCode == 23)
                    new GetSampledImage(this).execute(picturePath, Constants.LOCAL_STORAGE_BASE_PATH_FOR_POSTED_IMAGES, String.valueOf(isImageFromGallery),
                            String.valueOf((int) getResources().getDimension(R.dimen.user_image_height_profile)));
            } catch (Exception e) {
                // Any failure in reading the result is only logged, and the previous picture
                // stays.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSampledImageAsyncPostExecute(File file) {
        // The previous sampled file is deleted before it is replaced, so only the latest is kept.
        // A null result still deletes it and clears imageFile, so the next save sends no picture.
        if (imageFile != null && imageFile.exists()) {
            imageFile.delete();
        }
        imageFile = file;
        if (imageFile != null) {
            // The file's path is turned into a file URI for the image view.
            sdvUserImage.setImageURI(Uri.parse("file://" + imageFile));
        }
    }

    /*end camera and gallery*/

    private void updateUserProfile() {
        // Every field is sent on each save as a multipart part. Location and coordinates come from
        // mUserProfile, so they are the loaded values unless a place was picked; with no stored
        // profile and no place picked they are left out.
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        // Keys are multipart part names; each value is a text body except the picture.
        Map<String, RequestBody> mMap = new HashMap<>();
        mMap.put("session_id", RetrofitUtils.stringToRequestBody(ApplicationGlobal.getSessionId()));
        mMap.put("name", RetrofitUtils.stringToRequestBody(etUserName.getText().toString().trim()));
        if (mUserProfile != null) {
            mMap.put("latitude", RetrofitUtils.stringToRequestBody(String.valueOf(mUserProfile.getLatitude())));
            mMap.put("longitude", RetrofitUtils.stringToRequestBody(String.valueOf(mUserProfile.getLongitude())));
            mMap.put("location", RetrofitUtils.stringToRequestBody(mUserProfile.getLocation()));
        }
        // When rbMiles is unchecked, km is sent, even if neither button is checked.
        mMap.put("dist_pref", RetrofitUtils.stringToRequestBody(rbMiles.isChecked() ? DISTANCE_PREF_MILE : DISTANCE_PREF_KM));
        mMap.put("push", RetrofitUtils.stringToRequestBody(String.valueOf(scPush.isChecked() ? 1 : 0)));
        if (imageFile != null) {
            mMap.put("profile_image" + "\"; filename=\"" + imageFile.getName(), RetrofitUtils.imageToRequestBody(imageFile));
        }
        // Runs asynchronously. Retrofit on Android delivers these callbacks on the main thread,
        // which is why they can touch views after the getView() checks.
        RestClient.get().updateProfile(mMap).enqueue(new Callback<PojoUserLogin>() {
            @Override
            public void onResponse(Call<PojoUserLogin> call, Response<PojoUserLogin> response) {
                try {
                    // Success needs both an accepted code and a body. The stored profile is
                    // replaced with the server's copy before the broadcast, so receivers read the
                    // new data. It is replaced even when the view is already gone; the steps on
                    // the screen are then skipped.
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        PojoUserLogin pojoUserLogin = response.body();
                        mUserPrefsManager.updateUserProfile(pojoUserLogin.getProfile());
                        if (getView() == null)
                            return;
                        mMyCustomLoader.showToast(getString(R.string.profile_succesfully_updated));
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(INTENT_FILTER_UPDATE_PROFILE));
                        popBackFragment();
                    } else {
                        // Covers both a rejected code and an accepted code with an empty body.
                        mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getView() != null)
                        mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.error_general));
                }
            }

            @Override
            public void onFailure(Call<PojoUserLogin> call, Throwable t) {
                // A network or conversion failure is shown only while the view still exists.
                if (getView() != null) {
                    mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
                }
            }
        });
    }

    /**
     * The drawer is unlocked before the pop, and the cast again requires HomeActivity.
     * popBackStackImmediate removes this fragment synchronously.
     */
    private void popBackFragment() {
        ((HomeActivity) getActivity()).unlockNavDrawer();
        getFragmentManager().popBackStackImmediate();
    }
}
