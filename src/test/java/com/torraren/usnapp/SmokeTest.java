package com.torraren.usnapp;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.torraren.usnapp.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTestBase {
    @Test
    public void launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Log in", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
    }
}
