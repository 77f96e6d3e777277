/*
 * Base for screens that pick a place through Google Places Autocomplete. A subclass supplies the
 * layout through getLayoutId, and it must contain the tvLocation view that binding requires.
 * Tapping that view opens the full-screen autocomplete for the fields listed. A matching result
 * with RESULT_OK reaches the subclass through onPlaceSelect as the address text, or the name when
 * the address is empty, together with its coordinates.
 */
package com.torraren.usnapp.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.torraren.usnapp.R;

import java.util.Arrays;
import java.util.List;

public abstract class BasePlaceAutoCompleteFragment extends Fragment {

    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 399;
    /**
     * the fields to specify which types of place data to
     * return after the user has made a selection.
     */
    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);
    /**
     * Used both to start the autocomplete and to recognise its result, so any result with request
     * code 1 is treated as a place pick.
     */
    int AUTOCOMPLETE_REQUEST_CODE = 1;
    private Unbinder mUnbinder;

    public BasePlaceAutoCompleteFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id comes from the subclass, and binding in onViewCreated needs tvLocation in
        // that layout.
        int layoutId = getLayoutId();
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @OnClick(R.id.tvLocation)
    public void onLocationClick() {
        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(getActivity());
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            // A cancelled or failed pick leaves no callback; onPlaceSelect runs only on RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                CharSequence address = place.getAddress();
                String location = "";
                // The address is preferred; for example, a null or empty address falls back to the
                // place name.
                if (address != null && !address.toString().isEmpty()) {
                    location = address.toString();
                } else {
                    location = place.getName().toString();
                }
                // The coordinates are there because LAT_LNG is among the requested fields.
                onPlaceSelect(location, place.getLatLng());
            }
        }
    }

    public abstract void onPlaceSelect(String place, LatLng latLng);

    public abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        // Unbinding removes the tvLocation click listener set when the view was created.
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
