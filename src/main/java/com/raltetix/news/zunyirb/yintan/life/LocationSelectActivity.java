/*
 * Shows the coordinates its caller passed in and, once a non-empty address is typed and confirmed,
 * returns the same coordinates together with that address. onCreate copies the extras into lat and
 * lon before any listener exists, so the confirm listener sends back exactly the values shown. The
 * back control finishes without setting a result.
 */
package com.raltetix.news.zunyirb.yintan.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;

/**
 * Picks the place of a post: shows the located latitude/longitude handed in and returns them with
 * the address typed in (result code 2, extras latitude, longitude, address).
 */
public class LocationSelectActivity extends Activity {
    /**
     * The caller has to test for this value, since it is what setResult receives in place of
     * RESULT_OK.
     */
    private static final int ADDRESS_CODE = 2;
    private double lat, lon;
    private EditText et_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);
        // A missing extra reads as 0, so without extras the screen shows and returns 0.0,0.0.
        lat = getIntent().getDoubleExtra("latitude", 0);
        lon = getIntent().getDoubleExtra("longitude", 0);
        ((TextView) findViewById(R.id.tv_location_latlng)).setText(lat + "," + lon);
        et_address = (EditText) findViewById(R.id.et_location_address);
        findViewById(R.id.location_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_location_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = et_address.getText().toString().trim();
                // Blank or whitespace-only input is ignored silently: the screen stays open and no
                // result is set.
                if (TextUtils.isEmpty(address)) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("latitude", lat);
                data.putExtra("longitude", lon);
                data.putExtra("address", address);
                setResult(ADDRESS_CODE, data);
                finish();
            }
        });
    }
}
