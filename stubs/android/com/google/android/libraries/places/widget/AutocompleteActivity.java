// Stand-in for the Places SDK's autocomplete screen: the user types a place name, an optional address and its
// coordinates; OK returns them as the Place (RESULT_OK), back returns RESULT_CANCELED.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;

/**
 * Unlike the Places SDK screen, which searches places online and offers predictions, this one
 * builds the Place only from what is typed. The address comes back null when left empty, and a
 * latitude outside ±90 or a longitude outside ±180 is refused.
 */
public class AutocompleteActivity extends Activity {

    private EditText etName, etAddress, etLatitude, etLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            throw new IllegalStateException("Places must be initialized.");
        }
        setTitle("Search a place");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int signed = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        etName = addField(layout, "Place name", InputType.TYPE_CLASS_TEXT);
        etAddress = addField(layout, "Address (optional)", InputType.TYPE_CLASS_TEXT);
        etLatitude = addField(layout, "Latitude", signed);
        etLongitude = addField(layout, "Longitude", signed);
        Button btOk = new Button(this);
        btOk.setText(android.R.string.ok);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick();
            }
        });
        layout.addView(btOk);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(inputType);
        layout.addView(editText);
        return editText;
    }

    private void onOkClick() {
        String name = etName.getText().toString().trim();
        if (name.isEmpty()) {
            etName.setError("Enter a place name");
            return;
        }
        Double latitude = parse(etLatitude, 90);
        Double longitude = parse(etLongitude, 180);
        if (latitude == null || longitude == null) {
            return;
        }
        String address = etAddress.getText().toString().trim();
        setResult(RESULT_OK, new Intent()
                .putExtra(Autocomplete.EXTRA_NAME, name)
                .putExtra(Autocomplete.EXTRA_ADDRESS, address.isEmpty() ? null : address)
                .putExtra(Autocomplete.EXTRA_LAT_LNG, new LatLng(latitude, longitude)));
        finish();
    }

    /** The number typed in the field if it lies within plus or minus limit, else null with an error shown. */
    private Double parse(EditText field, double limit) {
        try {
            double value = Double.parseDouble(field.getText().toString().trim());
            if (Math.abs(value) <= limit) {
                return value;
            }
        } catch (NumberFormatException ignored) {
        }
        field.setError("Enter a number from -" + (int) limit + " to " + (int) limit);
        return null;
    }
}
