/*
 * Draws one route's stops on a child map. Each marker is a green label showing either its position
 * in the route or its description. onCreateView loads the stops from BusFragment through setStops,
 * and onViewCreated creates or reuses a SupportMapFragment and requests the map. onMapReady places
 * the camera and installs a camera-idle listener that runs refreshMarkers. refreshMarkers rebuilds
 * every marker only when setStops has flagged new stops or the zoom crosses 14. An info-window tap
 * sends the stop code to the host's RouteMapListener.
 */
package com.valmerix.bustime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.dravinia.RouteStop;

import com.valmerix.bustime.utils.CommonUtils;
import com.valmerix.bustime.utils.LocationUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RouteMapListener} interface
 * to handle interaction events.
 */
public class RouteMapFragment extends Fragment implements OnMapReadyCallback {

    private RouteMapListener listener;
    private Location lastLocation;
    private GoogleMap googleMap;
    /**
     * Kept across view rebuilds so the same map is reattached. It is destroyed and cleared only in
     * onDetach.
     */
    private SupportMapFragment mapFragment;

    /**
     * Each key joins the 1-based route position and the stop code, such as "3 " followed by the
     * code. A stop that appears twice on a route therefore gets two markers.
     */
    private Map<String, Marker> markers = new HashMap<>();

    /**
     * Starts true so the first idle event draws the markers. setStops sets it again for new stops.
     */
    private boolean needsRedraw = true;
    /**
     * True when the current markers show descriptions. refreshMarkers compares it with the mode
     * derived from the zoom to detect a switch.
     */
    private boolean labelByName = false;
    /**
     * Zero until a camera position has settled, and onMapReady then uses zoom 15.
     */
    private float zoom = 0;

    private ArrayList<RouteStop> stops = new ArrayList<>();


    public RouteMapFragment() {
        // Required empty public constructor
    }


    /**
     * Sizes the bitmap to the text at 12 dp. The width is the measured text width and the height
     * is ascent plus descent, both rounded. The text is drawn in white on dark green, then the
     * green stop icon is scaled into the top-left 20 by 20 pixels, over the start of the text.
     */
    static Bitmap createLabelBitmap(String label, Context context) {

        // Create canvas to draw label.
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(CommonUtils.DipToPix(12, context));
        textPaint.setTextAlign(Paint.Align.LEFT);

        float baseline = -textPaint.ascent(); // ascent() is negative
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 37.6 becomes
        // 38. An empty label still gets a bitmap one pixel wide.
        int width = Math.max(1, (int) (textPaint.measureText(label) + 0.5f)); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        textPaint.setColor(Color.WHITE);
        canvas.drawColor(0xFF006600);
        canvas.drawText(label, 0, baseline, textPaint);

        // Draw green marker icon in the corner.
        Bitmap markerBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.marker_busstop_green);
        Rect src = new Rect(0, 0, markerBmp.getWidth(), markerBmp.getHeight());
        Rect target = new Rect(0, 0, 20, 20);
        canvas.drawBitmap(markerBmp, src, target, null);

        return bitmap;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_route_map, container, false);

        // The stops are fetched from BusFragment.findBusFragment each time the view is built, so a
        // rebuilt view gets the current route.
        BusFragment busFragment = BusFragment.findBusFragment(RouteMapFragment.this);
        this.setStops(busFragment.getRouteStops());

        return view;
    }


    /**
     * Returning false keeps the default marker tap, which opens the info window that
     * onInfoWindowClick handles.
     */
    private static boolean onMarkerClick(Marker marker) {

        return false;
    }


    private void onInfoWindowClick(Marker marker) {

        // refreshMarkers tags every marker with its RouteStop, so the cast finds the stop.
        RouteStop stopInfo = (RouteStop)marker.getTag();
        if (null != listener) {
            listener.onStopSelected(stopInfo.stopCode);
        }
    }


    private void refreshMarkers() {

        // Stops an idle event that arrives after the activity is gone, since the fallback location
        // lookup needs the activity.
        if (null == getActivity()) {
            return;
        }

        Location location = LocationUtils.createLocation(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude);
        if (null == location) {
            location = LocationUtils.GetLocation(getActivity(), null);
        }

        lastLocation = location;
        zoom = googleMap.getCameraPosition().zoom;

        // Above zoom 14 the labels show descriptions, and at 14 or below they show route
        // positions. Zooming from 13 to 15 flips the mode and forces a rebuild, while panning at
        // the same zoom does not.
        boolean labelByStreet = (14.0 < googleMap.getCameraPosition().zoom);

        // If need to redraw, or labels swap mode, then redraw all markers.
        if (needsRedraw || (labelByName != labelByStreet)) {

            needsRedraw = false;
            labelByName = labelByStreet;

            // Remove any existing markers.
            for (Marker marker : markers.values()) {
                marker.remove();
            }
            // The old markers have already been removed from the map, so a new empty map replaces
            // the old entries.
            markers = new HashMap<>();

            // Add new markers for each stop.
            int index = 1;
            // Numbering starts at 1 on every rebuild, so labels follow route order.
            for (RouteStop stopInfo : stops) {

                MarkerOptions markerOptions = new MarkerOptions().position(
                        new LatLng(stopInfo.latitude, stopInfo.longitude))
                        .title(stopInfo.stopCode + " " + stopInfo.description);

                Marker marker = googleMap.addMarker(markerOptions);
                markers.put(index + " " + stopInfo.stopCode, marker);

                marker.setTag(stopInfo);

                // String.valueOf turns a null description into the text "null" instead of failing.
                Bitmap bitmap = createLabelBitmap(labelByName ? String.valueOf(stopInfo.description) : Integer.toString(index), getContext());
                BitmapDescriptor bm = BitmapDescriptorFactory.fromBitmap(bitmap);
                marker.setIcon(bm);

                index++;
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof RouteMapListener) {

            this.listener = (RouteMapListener) context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement OnMapFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

        this.listener = null;

        // The child map is torn down here rather than with the view, so it lasts across view
        // rebuilds while the fragment is attached.
        if (null != mapFragment) {

            mapFragment.onDestroy();
            mapFragment = null;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created only once. Later view rebuilds place the same instance into R.id.map through
        // replace.
        if (null == mapFragment) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }

        getChildFragmentManager().beginTransaction()
                .replace(R.id.map, mapFragment)
                .commit();
    }


    /**
     * Marks the markers stale and asks for the map again so the new stops get drawn. On first
     * creation mapFragment is still null, and the getMapAsync in onViewCreated handles it.
     */
    public void setStops(ArrayList<RouteStop> stops) {

        this.stops = stops;
        needsRedraw = true;

        if (null != mapFragment) {
            mapFragment.getMapAsync(this);
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;

        // The map is stored before this check, but without an activity no fallback location can be
        // found, so setup stops here.
        if (null == getActivity()) {
            return;
        }

        Location location;
        if (null != lastLocation) {
            location = lastLocation;
        } else {
            location = LocationUtils.GetLocation(getActivity(), null);
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        this.googleMap.setOnMarkerClickListener(marker -> onMarkerClick(marker));

        this.googleMap.setOnInfoWindowClickListener(marker -> {

            onInfoWindowClick(marker);
        });

        this.googleMap.setOnCameraIdleListener(() -> {
            refreshMarkers();
        });

        CameraUpdate update;
        // With two or more stops and no remembered centre, the camera fits all stops with 50
        // pixels of padding. Otherwise it centres on the last or current location at the saved
        // zoom, or 15. Once a camera has settled, lastLocation is set, so later calls keep the
        // user's view instead of refitting the route.
        if ((null != stops) && (2 <= stops.size()) && (null == lastLocation)) {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (RouteStop stopInfo : stops) {
                bounds.include(new LatLng(stopInfo.latitude, stopInfo.longitude));
            }
            update = CameraUpdateFactory.newLatLngBounds(bounds.build(), 50);

            this.googleMap.moveCamera(update);
        }
        else {
            CameraPosition cameraPosition = CameraPosition.builder().target(latLng).zoom((0 == zoom) ? 15 : zoom).build();
            update = CameraUpdateFactory.newCameraPosition(cameraPosition);

            this.googleMap.moveCamera(update);
        }

        // Applied after the first camera move; it stops users from zooming out past level 2.
        this.googleMap.setMinZoomPreference(2);

        if (MyApplication.isLocationEnabled()) {
            this.googleMap.setMyLocationEnabled(true);
        }
    }


    /**
     * The host implements this to open a stop chosen from an info window.
     */
    public interface RouteMapListener {

        void onStopSelected(String stopCode);
    }
}
