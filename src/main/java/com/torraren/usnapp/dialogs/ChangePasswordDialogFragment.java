/*
 * Shows a small dialog where a signed-in user changes their password. The bound fields and a
 * button tap feed changePassword, which checks the inputs locally and only then calls the
 * change-password web service with the current session id. A successful reply shows the server's
 * message and closes the dialog. Any other reply, or a network failure, goes to the shared
 * loader's error handling.
 */
package com.torraren.usnapp.dialogs;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.torraren.usnapp.R;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.PojoCommon;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordDialogFragment extends BaseDialogFragment {

    @BindView(R.id.etOldPassword)
    EditText etOldPassword;

    @BindView(R.id.etNewPassword)
    EditText etNewPassword;

    @BindView(R.id.etReTypePassword)
    EditText etReTypePassword;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Created on the first tap of the change button and reused after that, so every toast and
     * progress dialog for this fragment goes through one instance.
     */
    private MyCustomLoader mMyCustomLoader;

    @Override
    public boolean getIsFullScreenDialog() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_changepassword;
    }

    /**
     * Left empty because the title and keyboard focus are set in onActivityCreated, after the
     * views are bound.
     */
    @Override
    public void init() { }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tvTitle.setText(getString(R.string.change_password));

        // Focus goes to the old-password field first, so the keyboard that opens types into that
        // field.
        etOldPassword.requestFocus();
        GeneralFunctions.showKeyboard(etOldPassword,getActivity());
    }

    @OnClick(R.id.btChange)
    public void changePassword(){

        // The keyboard is hidden before validation, so it does not cover a validation toast or the
        // progress dialog.
        GeneralFunctions.hideKeyboard(etReTypePassword,getActivity());

        if (mMyCustomLoader == null){
            mMyCustomLoader = new MyCustomLoader(getActivity());
        }
        // The checks run in order and only the first one that fails shows its toast. An empty old
        // password is reported even if the new fields are also wrong.
        if(etOldPassword.getText().toString().trim().isEmpty()){
            mMyCustomLoader.showToast(getString(R.string.empty_old_pwd));
        }else if(etNewPassword.getText().toString().trim().isEmpty()){
            mMyCustomLoader.showToast(getString(R.string.empty_new_pwd));
        }else if(!(etNewPassword.getText().toString().trim().length() >= 6 && etNewPassword.getText().toString().trim().length() <= 15)){
            mMyCustomLoader.showToast(getString(R.string.invalid_pwd));
        }else if(!etNewPassword.getText().toString().trim().equals(etReTypePassword.getText().toString().trim())){
            mMyCustomLoader.showToast(getString(R.string.new_pwd_not_matched));
        }else{
            mMyCustomLoader.showProgressDialog(getString(R.string.loading));
            // The trimmed values are sent, so leading and trailing spaces typed in the fields
            // never reach the server. The call is asynchronous, and the progress dialog shown
            // above stays up until a callback runs.
            RestClient.get().changePassword(ApplicationGlobal.getSessionId(),etOldPassword.getText().toString().trim(),
                    etNewPassword.getText().toString().trim()).enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        // Success needs both an accepted response code and a non-null body. A
                        // non-null body alone is not enough, and a failing code sends the raw
                        // error body to showErrorMessage.
                        if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                            mMyCustomLoader.showToast(response.body().getMessage());
                            ChangePasswordDialogFragment.this.dismiss();
                        } else {
                            mMyCustomLoader.showErrorMessage(null, response.errorBody(), true);
                        }
                    } catch (Exception e) {
                        // Any exception thrown while the reply is handled turns into a generic
                        // error toast, so the callback does not crash the app.
                        e.printStackTrace();
                        mMyCustomLoader.showToast(getString(R.string.error_general));
                    }

                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // The failure is reported only while the fragment still has a view. If the
                    // dialog was closed while the request was pending, the error is dropped.
                    if (getView()!=null) {
                        mMyCustomLoader.handleRetrofitError(null, t, true);
                    }
                }
            });
        }
    }
}
