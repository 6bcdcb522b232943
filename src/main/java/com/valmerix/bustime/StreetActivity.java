/*
 * Finds the stop named by the "stop_code" extra and asks an app that handles google.streetview
 * links to open its coordinates. If no app does, it shows a toast. It finishes right away, so it
 * never shows a screen of its own.
 */
package com.valmerix.bustime;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.dravinia.BusStop;

/**
 * Hands the stop's position (extra "stop_code") to the maps app's street view and finishes.
 */
public class StreetActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusStop stop = MyApplication.getDatabase().stopDao().getByCode(getIntent().getStringExtra("stop_code"));
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("google.streetview:cbll=" + stop.latitude + "," + stop.longitude));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.street_view_unavailable, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
