/*
 * Shows a dialog that takes an email address and asks the forgot-password web service to act on
 * it. A tap on submit does nothing while the trimmed email is empty. Otherwise it shows a progress
 * dialog and sends the request. A successful reply shows the server's message and closes the
 * dialog, and failures go to the shared loader's error handling.
 */
package com.torraren.usnapp.dialogs;

import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.torraren.usnapp.R;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.PojoCommon;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordDialogFragment extends BaseDialogFragment {

    @BindView(R.id.etEmail)
    EditText etEmail;

    /**
     * Created lazily on the first non-empty submit, then reused for later submits.
     */
    private MyCustomLoader mMyCustomLoader;

    @Override
    public boolean getIsFullScreenDialog() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_forgotpwd;
    }

    @Override
    public void init() {
        // tvTitle is not declared in this class, so it comes from the base dialog's binding.
        tvTitle.setText(R.string.title_forgot_pwd);

        etEmail.requestFocus();
        GeneralFunctions.showKeyboard(etEmail,getActivity());
    }

    @OnClick(R.id.btSubmit)
    public void onClick() {

        // An empty or all-whitespace email is ignored with no message, so the user gets no
        // feedback in that case.
        if(!etEmail.getText().toString().trim().isEmpty()){
            if (mMyCustomLoader == null){
                mMyCustomLoader = new MyCustomLoader(getActivity());
            }
            mMyCustomLoader.showProgressDialog(getString(R.string.loading));
            // Only the trimmed email is sent. No session id is passed, unlike the change-password
            // call.
            RestClient.get().forgotPassword(etEmail.getText().toString().trim()).enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(@NonNull Call<PojoCommon> call, @NonNull Response<PojoCommon> response) {
                    try {
                        // The dialog closes only when the response code is accepted and a body is
                        // present. Otherwise the error body is shown and the dialog stays open so
                        // the user can retry.
                        if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                            mMyCustomLoader.showToast(response.body().getMessage());
                            ForgotPasswordDialogFragment.this.dismiss();
                        } else {
                            mMyCustomLoader.showErrorMessage(null, response.errorBody(), true);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        mMyCustomLoader.showToast(getString(R.string.error_general));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PojoCommon> call, @NonNull Throwable t) {
                    // The failure is skipped if the fragment's view is already gone, so no error
                    // UI appears after the dialog has closed.
                    if (getView()!=null) {
                        mMyCustomLoader.handleRetrofitError(null, t, true);
                    }
                }
            });
        }
    }
}
