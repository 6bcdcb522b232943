/*
 * Shows where the next buses of one service are, relative to a chosen stop, in a window half the
 * screen tall. onCreate reads the stop code, bus number and destination code from the intent
 * extras, or from saved state, and looks up the stop records. It then requests the map and starts
 * a first arrival load. onMapReady keeps the map, puts a marker on the stop and centres on it.
 * Each load's callback redraws the bus markers, refits the camera, updates the ETA text and the
 * "no information" notice, and, when asked, schedules another load ten seconds later through the
 * handler.
 */
package com.valmerix.bustime;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dravinia.ArrivalInfo;
import app.dravinia.BusStop;

import com.valmerix.bustime.utils.CommonUtils;
import com.valmerix.bustime.utils.LocationUtils;
import com.google.android.gms.common.util.Strings;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import loader.ArrivalLoader;

import java.util.ArrayList;
import java.util.List;

public class ArrivalMapActivity extends androidx.appcompat.app.AppCompatActivity implements OnMapReadyCallback {

    /**
     * Set only in onMapReady; the arrival drawing code reads this field rather than its own
     * callback parameter, so it depends on onMapReady having stored the map.
     */
    private GoogleMap googleMap;
    MapFragment mapFragment;
    ImageButton refreshButton;
    ImageButton closeButton;
    TextView arrivalText;
    TextView directionText;
    TextView errorText;
    /**
     * These three values are written to saved state and read back in onCreate; an empty
     * destinationCode means no destination filter.
     */
    private String stopCode, busNumber, destinationCode;
    private BusStop stop;
    private BusStop destination;
    /**
     * Replaced wholesale by each successful load, so the drawing code always works on the latest
     * result.
     */
    List<ArrivalInfo> arrivals = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * Bus markers from the most recent draw; they are removed from the map before each redraw, so
     * buses never pile up.
     */
    List<Marker> busMarkers = new ArrayList<Marker>();
    boolean autoRefresh = false;

    /**
     * The parameter shadows the field of the same name; only the parameter decides whether another
     * load is scheduled.
     */
    private void loadArrivals(boolean autoRefresh) {
        // Results, if any, arrive through the callback below, keyed by this activity's stop code
        // and bus number.
        new ArrivalLoader(this, stopCode, busNumber, new ArrivalLoader.ArrivalLoaderCallback()
        {
            @Override
            public void onError() {
                // Errors are only logged: markers and text from the previous load stay as they
                // are, and no refresh is scheduled, so a failure ends an auto-refresh cycle.
                Log.d("ArrivalMapActivity", "onErrorResponse");
            }

            @Override
            public void onArrivals(List<ArrivalInfo> arrivals) {
                // Stored on the activity so the map callback below reads this list when it runs.
                ArrivalMapActivity.this.arrivals = arrivals;
                // Drawing waits for the map to be available, so it may run after this method has
                // already returned.
                mapFragment.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // Old markers are taken off the map first, then the list is cleared, so a
                        // redraw with no located buses leaves the map without bus markers.
                        for (Marker m : busMarkers)
                            m.remove();
                        ArrayList<String> etaList = new ArrayList<String>();
                        busMarkers.clear();
                        // Null entries and entries without a next bus are skipped; with a
                        // destination set, only buses whose destination code equals that stop's
                        // code are kept.
                        for (ArrivalInfo a : ArrivalMapActivity.this.arrivals)
                            if(a != null && a.nextBus != null)
                                if(destination == null || a.nextBus.destinationCode.equals(destination.stopCode))
                                {
                                    // The ETA is recorded even when no position is found later, so
                                    // the arrival text can list buses that have no marker.
                                    etaList.add(a.nextBus.estimatedArrival);
                                    LatLng pos = null;
                                    // A coordinate of "0" means no live position; a parse failure
                                    // also leaves pos null, which leads to the stop fallback.
                                    if(!a.nextBus.latitude.equals("0") && !a.nextBus.longitude.equals("0"))
                                        try {
                                           pos = new LatLng(Float.parseFloat(a.nextBus.latitude), Float.parseFloat(a.nextBus.longitude));
                                        } catch (Exception e) {}
                                    // As a fallback the bus is placed at its reported stop, when
                                    // this app's data knows that stop.
                                    if(pos == null && !Strings.isEmptyOrWhitespace(a.nextBus.stopCode))
                                    {
                                        // Synchronous database lookup on the UI thread, allowed
                                        // because the database is built with main-thread queries
                                        // enabled.
                                        BusStop s = MyApplication.getDatabase().stopDao().getByCode(a.nextBus.stopCode);
                                        if(s != null)
                                            pos = new LatLng(s.latitude, s.longitude);
                                    }
                                    if(pos != null) {
                                        // Each bus marker gets the bus icon and z-index 1, so the
                                        // stop marker at z-index 2 draws above it.
                                        BitmapDescriptor myIcon = BitmapDescriptorFactory.fromResource(R.mipmap.bus);
                                        Marker marker = ArrivalMapActivity.this.googleMap.addMarker(new MarkerOptions().position(pos).title(a.nextBus.estimatedArrival));
                                        marker.setTitle(a.nextBus.estimatedArrival);
                                        marker.setIcon(myIcon);
                                        marker.setZIndex(1.0f);
                                        busMarkers.add(marker);

                                        // The bounds are rebuilt for each bus, so each placed bus
                                        // moves the camera again; the final view covers only the
                                        // last placed bus together with the stop.
                                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                        builder.include(pos);
                                        builder.include(new LatLng(stop.latitude, stop.longitude));
                                        LatLngBounds bounds = builder.build();
                                        int padding = 100; // offset from edges of the map in pixels
                                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                        ArrivalMapActivity.this.googleMap.moveCamera(cu);

                                    }
                                }

                        // The notice shows whenever no marker was placed, even if ETAs were
                        // listed.
                        if(busMarkers.size() == 0)
                            errorText.setVisibility(View.VISIBLE);
                        else
                            errorText.setVisibility(View.GONE);
                        // Stays empty when no ETA was collected, which clears the text left by the
                        // previous load.
                        String arrivalInfoText = "";
                        if(etaList.size() > 0)
                            arrivalInfoText = String.format("Arrival: %s", CommonUtils.concatStrings(etaList, ","));
                        arrivalText.setText(arrivalInfoText);
                    }
                });
                // The next load is queued as soon as the map request is made, not after drawing
                // finishes; the delay is 10000 ms.
                if(autoRefresh)
                    handler.postDelayed(refreshRunnable,10000);
            }

        });
    }

    /**
     * Reloads with true, so each refresh that succeeds queues the next one.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            loadArrivals(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen metrics size the window: full width and half of the pixel height.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int height = dm.heightPixels;
        final int width = dm.widthPixels;
        setContentView(R.layout.activity_arrival_map);
        getWindow().setLayout(width, height / 2);
        // Intent extras take precedence; saved state supplies the same keys that
        // onSaveInstanceState writes.
        Bundle b = getIntent().getExtras();
        if(b == null)
            b = savedInstanceState;

        stopCode = b.getString("stop_code");
        // The stop record provides the title here, and its coordinates are used for the stop
        // marker and the camera fit.
        this.stop = MyApplication.getDatabase().stopDao().getByCode(stopCode);
        setTitle(stop.description);
        busNumber = b.getString("bus_number");
        destinationCode = b.getString("destination_code");
        // An empty code leaves destination null, which disables the filter and hides the direction
        // line; an unknown code also leaves it null.
        if(destinationCode.length() > 0)
            this.destination = MyApplication.getDatabase().stopDao().getByCode(destinationCode);
        mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.map);
        // Registers this activity's onMapReady, which places the stop marker and stores the map
        // for drawing.
        mapFragment.getMapAsync(this);

        TextView textView = (TextView)this.findViewById(R.id.txtArrivalMapBus);
        textView.setText(String.format("Bus %s", busNumber));
        arrivalText = (TextView)this.findViewById(R.id.txtArrivalMapArrival);
        arrivalText.setText("");
        directionText = (TextView)this.findViewById(R.id.txtArrivalMapDirection);
        if(destination != null) {
            directionText.setVisibility(View.VISIBLE);
            directionText.setText(String.format("To %s", destination.description));
        }
        else
            directionText.setVisibility(View.GONE);

        refreshButton = (ImageButton) findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArrivals(false);
            }
        });

        closeButton = (ImageButton) findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        errorText = (TextView)ArrivalMapActivity.this.findViewById(R.id.txtArrivalMapError);
        // Only the text is set here; its visibility is decided by each arrival draw.
        errorText.setText(String.format("No information from LTA on bus %s location", busNumber));

        // The first load passes false, so it is not rescheduled; the refresh button also passes
        // false.
        loadArrivals(false);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the list of references is cleared here; the markers go away with the map itself.
        busMarkers.clear();
        // googleMap is still null if the map never became ready.
        if(googleMap != null)
            googleMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreate, so a recreated activity without extras gets its
        // stop, bus and destination back.
        outState.putString("stop_code", stopCode);
        outState.putString("bus_number", busNumber);
        outState.putString("destination_code", destinationCode);
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        Location pos = LocationUtils.GetLocation(this, null);
        LatLng nearbyLocation = new LatLng(pos.getLatitude(), pos.getLongitude());

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the map's default behaviour for a marker tap: it shows the
                // info window and moves to the marker.
                return false;
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
            }
        });

        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
            }
        });

        BitmapDescriptor myIcon = BitmapDescriptorFactory.fromResource(R.mipmap.marker_busstop_green);

        LatLng stopPos = new LatLng(stop.latitude, stop.longitude);

        Marker markerPos;
        // The title set here is overwritten on the next line, so the info window shows only the
        // stop description.
        markerPos = googleMap.addMarker(new MarkerOptions().position(stopPos).title(stop.stopCode + " " + stop.description));
        markerPos.setTitle(stop.description);
        markerPos.setIcon(myIcon);
        markerPos.setZIndex(2.0f);

        // Zoom 15 centred on the stop; a later arrival draw may move the camera to fit a bus as
        // well.
        CameraPosition cameraPosition = CameraPosition.builder().target(stopPos).zoom(15).build();
        googleMap.setMinZoomPreference(2.0f);
        // The my-location layer depends on the app-wide flag that MainActivity sets from the
        // location permission state.
        if(MyApplication.isLocationEnabled())
            googleMap.setMyLocationEnabled(true);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

}
