/*
 * Gathers UI helpers around one Context: a single progress dialog kept in mDialog, toasts and
 * snackbars, handling of Retrofit failures and HTTP status codes, ending the user session,
 * sharing, a drop-down picker, tab fonts and a plain alert. Both error handlers and
 * checkForResponseCode call dismissProgressDialog first, so a loader shown before a network call
 * closes when its result or failure is handled. clearUserSession casts the context to Activity, so
 * the 403 path needs an Activity context.
 */
package com.torraren.usnapp.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.MainActivity;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Error;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

public class MyCustomLoader {

    private Context mContext;
    private Dialog mDialog;

    public MyCustomLoader(Context context) {
        mContext = context;
    }

    /**
     * Each call closes a dialog still showing from an earlier call, then builds a new Dialog and
     * replaces mDialog.
     */
    public void showProgressDialog(String message) {
        // Closing the previous dialog first matters because mDialog is about to be overwritten;
        // otherwise the old dialog would stay on screen with nothing left to close it.
        dismissProgressDialog();
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The transparent window background leaves only the inflated spinner layout visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_progressloader, null);

        SpinKitView spinKitView = dialogView.findViewById(R.id.spinKitView);
        Sprite cubeGrid = new CubeGrid();
        spinKitView.setIndeterminateDrawable(cubeGrid);

        mDialog.setContentView(dialogView);
        // With cancelable off, neither Back nor a touch outside closes the loader. It closes only
        // through dismissProgressDialog.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void dismissProgressDialog() {
        Log.e("dismissProgressDialog", "dismissProgressDialog: ");
        // Calling this before any dialog exists, or after it has already closed, is harmless and
        // does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            Log.e("dismissProgressDialog", "dismissProgressDialog:12");
            mDialog.dismiss();
        }
    }

    public void showSnackBar(View view, String text) {
        if (mContext != null && view != null) {
            Snackbar.make(view, text, Snackbar.LENGTH_LONG)
                    .setAction(mContext.getString(R.string.action_okay), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setActionTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                    .show();
        }
    }

    public void showToast(String text) {
        if (mContext != null)
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void handleRetrofitError(View view, Throwable throwable, boolean isToast) {
        dismissProgressDialog();

        // No internet has its own text; any other failure shows the general error.
        if (throwable instanceof UnknownHostException) {
            if (isToast)
                showToast(mContext.getString(R.string.no_internet));
            else
                showSnackBar(view, mContext.getString(R.string.no_internet));
        } else if (isToast)
            showToast(mContext.getString(R.string.error_general));
        else
            showSnackBar(view, mContext.getString(R.string.error_general));
    }

    public void handleRetrofitError(View view, String errorDesc) {
        dismissProgressDialog();
        showSnackBar(view, errorDesc);
    }

    /**
     * Examples: 200 returns true; 403 clears the session and returns false; 500 returns false.
     * With a null context it returns false without touching the dialog.
     */
    public boolean checkForResponseCode(int statusCode) {
        if (mContext != null) {
            dismissProgressDialog();

            if (statusCode == 200) {
                return true;
            } else if (statusCode == 403) {
                clearUserSession();
            }
        }

        return false;
    }

    /**
     * Shows the expiry toast and clears stored user prefs. It then starts MainActivity with
     * NEW_TASK and CLEAR_TASK, which drops the back stack, and finishes the current activity.
     */
    public void clearUserSession() {
        if (mContext != null) {
            showToast(mContext.getString(R.string.session_expired));

            UserPrefsManager userPrefsManager = new UserPrefsManager(mContext);
            userPrefsManager.clearUserPrefs();

            mContext.startActivity(new Intent(mContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            ((Activity) mContext).finish();
        }
    }

    public void showErrorMessage(View view, ResponseBody body, boolean isToast) throws IOException {
        // The body is parsed with the same Retrofit converter used for normal responses, read as
        // an Error. A parse failure throws IOException to the caller before any message is shown.
        Error error = (Error) RestClient.getRetrofitInstance().responseBodyConverter(Error.class, new Annotation[0]).convert(body);

        if (isToast)
            showToast(error.getError_description());
        else
            showSnackBar(view, error.getError_description());
    }

    public void openShareDialog(String url) {
        if (mContext != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            mContext.startActivity(Intent.createChooser(shareIntent, "Share Via"));
        }
    }

    /**
     * The list popup is anchored under the TextView and is modal. Picking an item closes it and
     * writes that item's text into the anchor.
     */
    public void showDropDownList(final String[] stringArray, final TextView anchorViewTV) {
        if (mContext != null) {
            final ListPopupWindow listPopupWindow = new ListPopupWindow(mContext);
            listPopupWindow.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, stringArray));
            listPopupWindow.setAnchorView(anchorViewTV);
            listPopupWindow.setModal(true);

            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listPopupWindow.dismiss();
                    anchorViewTV.setText(stringArray[position]);
                }
            });

            listPopupWindow.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void changeTabsFont(TabLayout tabLayout) {
        // The first child of the TabLayout is taken as the strip that holds the tab views. Each
        // TextView inside each tab then gets the typeface from the asset path stored in the string
        // resource, and a new Typeface is created for every TextView.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_proximanovasemibold)));
                }
            }
        }
    }

    /**
     * The negative button has no listener, so it only closes the dialog. The caller's listener
     * runs only on the positive button.
     */
    public void showAlertDialog(String title, String message, String positiveButtonTitle, String negativeButtonTitle, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonTitle, onClickListener)
                .setNegativeButton(negativeButtonTitle, null)
                .create()
                .show();
    }

}
