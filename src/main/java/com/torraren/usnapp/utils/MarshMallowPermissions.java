/*
 * Checks and requests Android runtime permissions for reading storage, the camera, phone state and
 * fine location. The check methods ask ContextCompat.checkSelfPermission against mActivity. The
 * storage, camera and phone-state requests go through FragmentCompat with mFragment, so they need
 * an instance built with the Fragment constructor. Location goes through ActivityCompat with
 * mActivity. Each request carries one of the codes below, and the grant or denial arrives in that
 * fragment's or activity's onRequestPermissionsResult.
 */
package com.torraren.usnapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.legacy.app.FragmentCompat;

import com.torraren.usnapp.R;

public class MarshMallowPermissions {
    /**
     * Request codes, one per permission, so the result callback can tell which request is being
     * answered. They must stay distinct from each other.
     */
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 1;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 2;
    public static final int READ_PHONE_STATE_REQUEST_CODE = 3;
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 4;
    public static final int WRITE_STORAGE_REQUEST_CODE = 5;

    private Activity mActivity;
    private Fragment mFragment;

    /**
     * mActivity is read from the fragment once, here, so the fragment should already be attached
     * when this is built; Fragment.getActivity returns null before that.
     */
    public MarshMallowPermissions(Fragment fragment) {
        mFragment = fragment;
        mActivity = mFragment.getActivity();
    }

    /**
     * Only mActivity is set here; mFragment stays null.
     */
    public MarshMallowPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * LOLLIPOP_MR1 is API 22, so this is true on API 23 (Marshmallow) and later, where permissions
     * are granted at runtime.
     */
    public boolean isMarshmallowDevice() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            return true;
        else
            return false;
    }

    public boolean isPermissionGrantedForReadExtStorage() {
        int result = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    public void requestPermissionForReadExtStorage() {
        // The rationale flag is true after the user has denied once without choosing not to be
        // asked again. In that case the dialog explains the need first and the request is only
        // sent when OK is pressed; Cancel sends nothing.
        if (FragmentCompat.shouldShowRequestPermissionRationale(mFragment, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showAlertDialog(mActivity.getString(R.string.storage_permission_needed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FragmentCompat.requestPermissions(mFragment, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                }
            });
        } else {
            FragmentCompat.requestPermissions(mFragment, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    public boolean isPermissionGrantedForCamera() {
        int result = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    public void requestPermissionForCamera() {
        if (FragmentCompat.shouldShowRequestPermissionRationale(mFragment, Manifest.permission.CAMERA)) {
            showAlertDialog(mActivity.getString(R.string.camera_permission_needed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FragmentCompat.requestPermissions(mFragment, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                }
            });
        } else {
            FragmentCompat.requestPermissions(mFragment, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    public boolean isPermissionGrantedReadPhoneState() {
        int result = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    public void requestPermissionForReadPhoneState() {
        if (FragmentCompat.shouldShowRequestPermissionRationale(mFragment, Manifest.permission.READ_PHONE_STATE)) {
            showAlertDialog(mActivity.getString(R.string.phone_state_permission_needed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FragmentCompat.requestPermissions(mFragment, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_REQUEST_CODE);
                }
            });
        } else {
            FragmentCompat.requestPermissions(mFragment, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_REQUEST_CODE);
        }
    }

    public boolean isPermissionGrantedForLocation() {
        int result = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    public void requestPermissionForLocation() {
        // This is the reverse of the other request methods: the request is sent only when no
        // rationale is due. When the flag is set, the method returns without a dialog and without
        // asking.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * The OK button runs the caller's listener. Cancel has a null listener, so it only closes the
     * dialog.
     */
    private void showAlertDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(mActivity.getString(R.string.ok), onClickListener)
                .setNegativeButton(mActivity.getString(R.string.cancel), null)
                .create()
                .show();
    }


}
