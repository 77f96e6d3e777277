/*
 * Shows an authentication-required prompt with login and register buttons. Either tap restarts
 * MainActivity in a fresh task, passing which button was chosen, and then finishes the current
 * activity.
 */
package com.torraren.usnapp.dialogs;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.MainActivity;

public class LoginDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;

    @Override
    public boolean getIsFullScreenDialog() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_login;
    }

    @Override
    public void init() {
        tvTitle.setText(getString(R.string.authentication_required));
    }

    @OnClick({R.id.btLogin,R.id.btRegister})
    public void onClick(View view) {

        // Stays -1 if the tapped view is neither button. With the bound listeners it becomes 1 for
        // login and 2 for register.
        int loginRegisterType=-1;
        switch (view.getId()){
            case R.id.btLogin:
                loginRegisterType=1;
                break;

            case R.id.btRegister:
                loginRegisterType=2;
                break;
        }
        // Clearing the task removes every existing activity, so MainActivity becomes the only
        // screen. The choice is passed under the key "loginResiter" as spelled here.
        startActivity(new Intent(getActivity(),MainActivity.class).putExtra("loginResiter",loginRegisterType).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK));
        // Finishes the hosting activity explicitly, after the new task has been started.
        getActivity().finish();
    }
}
