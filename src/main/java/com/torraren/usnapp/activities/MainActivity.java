/*
 * Handles sign-in with one form whose mode flag decides whether it logs in or registers. onClick
 * submits, flips the mode and redraws the form, opens the forgot-password dialog, or skips ahead.
 * submit checks the fields, gathers the last known position, a place name and the device id, and
 * sends one of the two calls through RestClient. On success it stores the session, the profile and
 * the logged-in flag in UserPrefsManager before opening the home screen. That stored flag is what
 * makes onCreate skip the form on the next launch.
 */
package com.torraren.usnapp.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torraren.usnapp.R;
import com.torraren.usnapp.dialogs.ForgotPasswordDialogFragment;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Location;
import com.torraren.usnapp.webservices.pojos.PojoUserLogin;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. A logged-in user goes straight to HomeActivity; otherwise this shows the login form, or
 * the register form for the int extra "loginResiter" 2. A guest can skip to HomeActivity.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private View rootLayout;
    private TextView tvTitle, tvSwitch, tvForgotPassword;
    private EditText etName, etEmail, etPassword;
    private Button btSubmit;
    private MyCustomLoader mMyCustomLoader;
    private UserPrefsManager mUserPrefsManager;
    /**
     * True while the form is in register mode. showForm draws the labels and visibility from this
     * flag alone.
     */
    private boolean isRegister;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserPrefsManager = new UserPrefsManager(this);
        // Returning before setContentView leaves every view field unset on this path, so nothing
        // below may run once the home screen has been opened.
        if (mUserPrefsManager.getIsLogined()) {
            openHomeScreen();
            return;
        }
        setContentView(R.layout.activity_main);
        mMyCustomLoader = new MyCustomLoader(this);
        rootLayout = findViewById(R.id.rootLayout);
        tvTitle = findViewById(R.id.tvTitle);
        tvSwitch = findViewById(R.id.tvSwitch);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btSubmit = findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        findViewById(R.id.tvSkip).setOnClickListener(this);
        // LoginDialogFragment sends 1 for login and 2 for register
        isRegister = getIntent().getIntExtra("loginResiter", 1) == 2;
        // Draws the form for the starting mode. It has to run after all view fields are assigned.
        showForm();
    }

    /**
     * Can be called again after each toggle. The name field shows only when registering, and the
     * forgot-password link only when logging in.
     */
    private void showForm() {
        tvTitle.setText(isRegister ? R.string.register : R.string.login);
        btSubmit.setText(isRegister ? R.string.register : R.string.login);
        tvSwitch.setText(isRegister ? R.string.have_account : R.string.create_account);
        etName.setVisibility(isRegister ? View.VISIBLE : View.GONE);
        tvForgotPassword.setVisibility(isRegister ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btSubmit:
                submit();
                break;
            case R.id.tvSwitch:
                // Typed text stays in the fields when the mode flips. Only labels and visibility
                // change.
                isRegister = !isRegister;
                showForm();
                break;
            case R.id.tvForgotPassword:
                // Passes the platform fragment manager, so the dialog's show must accept that
                // type.
                new ForgotPasswordDialogFragment().show(getFragmentManager(), "dialog");
                break;
            case R.id.tvSkip:
                openHomeScreen();
                break;
        }
    }

    /**
     * Email and name are trimmed, but the password is taken as typed, so spaces count. The checks
     * stop at the first empty field and show only one snackbar. For example, in login mode with
     * email and password both empty, only the email message appears.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (isRegister && name.isEmpty())
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_name));
        else if (email.isEmpty())
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_email));
        else if (password.isEmpty())
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_password));
        else {
            // Latitude, longitude and place name of the last known location, if there is one
            String latitude = null, longitude = null, address = null;
            // With no known location, latitude, longitude and address all stay null and are sent
            // as null.
            Location location = GeneralFunctions.getLocation();
            if (location != null) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                try {
                    // Asks for at most one match. If the geocoder fails, the error is logged and
                    // only the address is lost; the coordinates are still sent.
                    List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty())
                        address = addresses.get(0).getAddressLine(0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The device id comes from the platform's ANDROID_ID setting and is sent with both
            // calls.
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            // The progress dialog is shown before enqueueing so it covers the network wait.
            mMyCustomLoader.showProgressDialog(getString(R.string.loading));
            // Register sends the name and login does not. Both send the platform string "android"
            // and null as the last argument.
            Call<PojoUserLogin> call = isRegister
                    ? RestClient.get().registerUser(name, email, password, latitude, longitude, address, deviceId, "android", null)
                    : RestClient.get().loginUser(email, password, latitude, longitude, address, deviceId, "android", null);
            call.enqueue(new Callback<PojoUserLogin>() {
                @Override
                public void onResponse(@NonNull Call<PojoUserLogin> call, @NonNull Response<PojoUserLogin> response) {
                    try {
                        // Success needs both an accepted status code and a parsed body. Otherwise
                        // the error body is shown on the root layout.
                        if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                            // The session and profile are saved before the logged-in flag is set,
                            // so the flag is only set once both are stored.
                            mUserPrefsManager.saveSessionId(response.body().getSession_id());
                            mUserPrefsManager.updateUserProfile(response.body().getProfile());
                            mUserPrefsManager.setIsLogined(true);
                            openHomeScreen();
                        } else
                            mMyCustomLoader.showErrorMessage(rootLayout, response.errorBody(), false);
                    } catch (Exception e) {
                        // Any exception while reading or saving the reply ends in the general
                        // error toast instead of escaping the callback.
                        e.printStackTrace();
                        mMyCustomLoader.showToast(getString(R.string.error_general));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PojoUserLogin> call, @NonNull Throwable t) {
                    // Network and parsing failures go to the loader's shared handler, which
                    // reports on rootLayout.
                    mMyCustomLoader.handleRetrofitError(rootLayout, t, false);
                }
            });
        }
    }

    /**
     * finish removes this screen from the back stack, so Back from the home screen does not return
     * to the form.
     */
    private void openHomeScreen() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump take part in view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
