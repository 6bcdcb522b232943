/*
 * Hosts the app's screens as fragments in one container and acts as the listener that most of
 * those fragments call to navigate. Most navigation replaces the container's fragment and adds the
 * change to the back stack, so Back returns to the previous screen. Other actions start separate
 * activities: the arrival map, street view, the OCR camera and this app's system settings page.
 * Location permission is requested at start; both the request result and each resume update a
 * warning bar and the app-wide location flag. onCreate also sets up a rating prompt and a banner
 * ad.
 */
package com.valmerix.bustime;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.dravinia.ServiceInfo;

import com.valmerix.bustime.ocrreader.OcrCaptureActivity;
import com.valmerix.bustime.utils.CommonUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import info.InfoFragment;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements MainFragment.MainFragmentListener,
        BusesFragment.BusesFragmentListener, BusFragment.BusFragmentListener,
        RouteItemFragment.OnRouteFragmentInteractionListener, RouteMapFragment.RouteMapListener,
        ArrivalFragment.ArrivalFragmentListener,
        MapFragment2.MapFragmentListener, StopsFragment.OnStopFragmentListener {

     private final boolean ready = true;
     /**
      * Created in setupBanner and destroyed in onDestroy.
      */
     private AdView adView;
     private final String logTag = "MainActivity";
     /**
      * Bar shown while location permission is denied; its button opens the app's settings page.
      */
     LinearLayout locationWarning;

    /**
     * Sends the user to system settings, where they can grant location access.
     */
    private void onEnableLocationClick(View view) {
        openAppSettings();
    }

    private void setupBanner() {
        AdListener bannerListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(logTag, "Banner ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.d(logTag, "Banner ad is loaded!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        this.adView = new AdView(this,"YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
        // Load errors are only logged; the banner container keeps the unfilled ad view.
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(bannerListener)
                .build());
    }

    private void openAppSettings() {
        // Opens this app's details screen in system settings, addressed by a package URI built
        // from the package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onBusArrivalSelected(String stopCode, String busNumber, String destinationCode) {
        Intent intent = new Intent(this, ArrivalMapActivity.class);
        intent.putExtra("stop_code",stopCode);
        intent.putExtra("bus_number",busNumber);
        // A null destination becomes an empty string because ArrivalMapActivity calls length() on
        // it and treats an empty value as "no destination filter".
        intent.putExtra("destination_code",destinationCode == null ? "" : destinationCode);
        startActivity(intent);
    }

    @Override
    public void onInfoClick() {
        InfoFragment route = new InfoFragment();
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        m.replace(R.id.fragment_container, route);
        m.addToBackStack(null);
        m.commit();
    }

    @Override
    public void onRoutesClick() {
        BusesFragment myFragment = new BusesFragment();
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        m.replace(R.id.fragment_container, myFragment);
        m.addToBackStack(null);
        m.commit();
    }

    /**
     * Shared by the Nearby screen (false) and the Favourites screen (true); the flag reaches
     * StopsFragment as the "favourites_only" argument.
     */
    public void showStopsFragment(boolean favouritesOnly)
    {
        Fragment stopsFragment = new StopsFragment();
        Bundle args = new Bundle();
        args.putBoolean("favourites_only", favouritesOnly);
        stopsFragment.setArguments(args);
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        m.replace(R.id.fragment_container, stopsFragment);
        m.addToBackStack(null);
        m.commit();
    }

    /**
     * Besides showing or hiding the bar, this updates the app-wide flag that ArrivalMapActivity
     * checks before enabling the my-location layer.
     */
    void updateLocationWarning(boolean locationDenied)
    {
        if(locationDenied)
        {
            locationWarning.setVisibility(View.VISIBLE);
            MyApplication.setLocationEnabled(false);
        }
        else {
            locationWarning.setVisibility(View.GONE);
            MyApplication.setLocationEnabled(true);
        }
    }

    @Override
    public void onStreetViewRequested(String stopNo) {
        System.out.println("onStreetActivity called");
        Intent intent = new Intent(this, StreetActivity.class);
        intent.putExtra("stop_code", stopNo);
        startActivity(intent);
    }

    @Override
    public void onMapClick() {
        MapFragment2 myFragment = new MapFragment2();
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        m.replace(R.id.fragment_container, myFragment);
        m.addToBackStack(null);
        m.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        locationWarning =(LinearLayout) findViewById(R.id.locationPermissionWarning);

        Button openAppSettings = (Button)findViewById(R.id.btnEnableLocation);
        openAppSettings.setOnClickListener(view -> onEnableLocationClick(view));

        // Fine and coarse location are requested together under request code 0; the answer arrives
        // in onRequestPermissionsResult.
        androidx.core.app.ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION , Manifest.permission.ACCESS_COARSE_LOCATION},
                0);

        // The rating prompt is configured with 7 install days, 7 launches and a reminder interval
        // of 2; the dialog appears only once these conditions are met.
        hotchemi.android.rate.AppRate.with(this)
                .setInstallDays(7)
                .setLaunchTimes(7)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new hotchemi.android.rate.OnClickButtonListener() {
                    @Override
                    public void onClickButton(int wtf) {
                        Log.d(MainActivity.class.getName(), Integer.toString(wtf));
                    }
                })
                .monitor();
        hotchemi.android.rate.AppRate.showRateDialogIfMeetsConditions(this);
        setupBanner();

        // After recreation, the fragment manager restores the existing fragments, so adding
        // MainFragment again would stack a duplicate; the permission request, rating check and
        // banner setup above still run each time.
        if (savedInstanceState != null) {
            return;
        }
        // Added without a back stack entry, so it stays the bottom screen.
        Fragment firstFragment = new MainFragment();
        firstFragment.setArguments(new Bundle());
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, firstFragment).commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            CommonUtils.ShareApp(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int rCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(rCode, permissions, grantResults);
        // The warning shows when fewer than two results come back or when both are denied; for
        // example, fine denied with coarse granted hides the warning. Index 0 is fine and index 1
        // is coarse, matching the order of the request.
        updateLocationWarning(grantResults.length < 2 || (grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so the map choice follows changes in Play services
        // availability.
        int googleAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        CommonUtils.useGoogleMap = googleAvailable == ConnectionResult.SUCCESS;
        // A pending stop code is consumed once: its arrival screen opens and the code is cleared,
        // so it isn't reopened on the next resume. The location warning is not rechecked on that
        // pass.
        String pendingStopCode = MyApplication.getPendingStopCode();
        if(pendingStopCode != null) {
            onStopSelected(pendingStopCode);
            MyApplication.setPendingStopCode(null);
        }
        else
            updateLocationWarning(androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED);
    }

    @Override
    public void onNearbyClick() {
        showStopsFragment(false);
    }

    @Override
    public void shareStop(String stopNo)
    {
        // Sharing a stop opens the same arrival screen as selecting it.
        ArrivalFragment.showArrivalFragment(this, stopNo);
    }

    @Override
    public void onBusSelected(ServiceInfo service) {
        // The service number and direction together pick the route that is shown.
        BusFragment.showBusFragment(this, service.serviceNo, service.direction);
    }

    @Override
    public void onStopSelected(String stopNo)
    {
        ArrivalFragment.showArrivalFragment(this, stopNo);
    }

    @Override
    public void onFavouritesClick()
    {
        showStopsFragment(true);
    }

    @Override
    public void onCameraClick() {
        // Opens the OCR camera screen as a separate activity.
        Intent intent = new Intent(this, OcrCaptureActivity.class);
        startActivity(intent);
    }
}
