/*
 * Fills the header from the launch Intent's extras and leaves the ad list to the fragment it adds.
 * The toolbar's back icon only finishes the activity.
 */
package com.torraren.usnapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;
import com.torraren.usnapp.fragments.ProfileChildFragment;
import com.torraren.usnapp.utils.GeneralFunctions;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Another user's profile: name and photo from the extras "userName" and "userImage", and the ads
 * of user "userId" in a ProfileChildFragment.
 */
public class UserProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvUserName)).setText(getIntent().getStringExtra("userName"));
        // getDimension returns pixels as a float. The cast drops the fraction, and the same size
        // is used as both width and height of the requested image.
        int imageSize = (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius);
        ((SimpleDraweeView) findViewById(R.id.sdvUserImage)).setImageURI(GeneralFunctions.getUserProfileImage(
                getIntent().getStringExtra("userImage"), imageSize, imageSize));
        // A missing "userId" extra is passed as 0. The fragment goes into fragmentContainer with
        // no tag.
        GeneralFunctions.addFragment(getFragmentManager(), ProfileChildFragment.newInstance(
                getIntent().getIntExtra("userId", 0), "selling"), null, R.id.fragmentContainer);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets ViewPump take part in view inflation here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
