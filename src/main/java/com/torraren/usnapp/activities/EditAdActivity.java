package com.torraren.usnapp.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.torraren.usnapp.R;
import com.torraren.usnapp.fragments.EditAdFragment;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.webservices.pojos.Ad;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class EditAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        ButterKnife.bind(this);
        // Shows the edit form for the ad passed under the "ad" extra. It uses the framework
        // fragment manager and the shared fragmentContainer layout. A recreated screen keeps its restored form.
        if (savedInstanceState == null)
            GeneralFunctions.addFragment(getFragmentManager(), EditAdFragment.newInstance((Ad) getIntent().getParcelableExtra("ad")), null, R.id.fragmentContainer);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
