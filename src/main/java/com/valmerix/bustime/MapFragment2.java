/*
 * Shows bus stops around the map's centre, as markers and as a list below the map. onViewCreated
 * starts the MapView and requests the map. onMapReady then centres the camera on the remembered
 * position or the device location and installs a camera-idle listener. Each time the camera
 * settles, that listener searches with BusStopSearch and adds or reuses one marker per stop code
 * in the markers map, colouring favourites differently. It removes markers more than 1000 metres
 * from the centre and passes the results to the list adapter. Tapping a list row or a marker's
 * info window sends the stop code to the host through MapFragmentListener.
 */
package com.valmerix.bustime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dravinia.BusStop;
import app.dravinia.BusStopSearch;
import app.dravinia.FavouriteStore;

import com.valmerix.bustime.utils.LocationUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapFragment2
        extends Fragment
        implements OnMapReadyCallback {

    private MapView mapView;
    private GoogleMap googleMap;
    private MapFragmentListener listener;
    /**
     * Holds the camera centre from the last idle event. onMapReady prefers it over a fresh device
     * location, so a rebuilt map reopens where the user last looked.
     */
    private Location lastLocation;

    RecyclerView stopList;
    StopsAdapter stopAdapter;

    /**
     * Keyed by stop code, so a stop returned by several searches keeps a single marker. Each entry
     * is removed together with its marker on the map.
     */
    private Map<String, Marker> markers = new HashMap<>();
    /**
     * Zero means no camera position has settled yet, and onMapReady then falls back to zoom 16.
     */
    private float zoom = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;

        view = inflater.inflate(R.layout.fragment_maps, container, false);

        stopList = (RecyclerView) view.findViewById(R.id.stop_list);
        stopList.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        stopList.setLayoutManager(mLayoutManager);
        // set up the RecyclerView
        stopAdapter = new StopsAdapter(new StopsItemFragment.OnStopsFragmentListener() {
            @Override
            public void onStopClick(BusStop stop) {
                // A row tap passes on only the stop code, and only while a listener is attached.
                if (null != listener) {
                    listener.onStopSelected(stop.stopCode);
                }
            }
        });
        stopList.setAdapter(stopAdapter);
        stopList.addItemDecoration(new DividerItemDecoration(stopList.getContext(), DividerItemDecoration.VERTICAL));

        return view;
    }


    @Override
    public void onDestroyView() {

        // Removes each marker from the map and its entry through the iterator, which avoids
        // changing the HashMap while looping over it.
        Set<Map.Entry<String, Marker>> markerSet = markers.entrySet();
        Iterator<Map.Entry<String, Marker>> itMarker = markerSet.iterator();
        while (itMarker.hasNext()) {

            Marker marker = itMarker.next().getValue();
            marker.remove();
            itMarker.remove();
        }
        mapView.onDestroy();

        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mapView = (MapView)view.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // The MapView is resumed right after it is created. getMapAsync then delivers the map to
        // onMapReady.
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;

        Location location;
        // A remembered centre wins over the device location, so coming back to the map keeps the
        // last view.
        if (null != lastLocation) {
            location = lastLocation;
        }
        else {
            location = LocationUtils.GetLocation(getActivity(), null);
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the map's default tap handling, which centres on the
                // marker and opens the info window handled below.
                return false;
            }
        });

        this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The tag is the BusStop stored by the idle listener, so the stop code comes from
                // the latest search.
                BusStop stopInfo = (BusStop) marker.getTag();
                if (null != listener) {
                    listener.onStopSelected(stopInfo.stopCode);
                }
            }
        });

        // Both icons are made once and shared by every marker. The golden one marks favourites.
        BitmapDescriptor iconGreen = BitmapDescriptorFactory.fromResource(R.mipmap.marker_busstop_green);
        BitmapDescriptor iconYellow = BitmapDescriptorFactory.fromResource(R.mipmap.marker_busstop_golden);

        this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {

                // The camera target becomes the search centre. If createLocation returns null, the
                // device location is used instead.
                Location location = LocationUtils.createLocation(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude);
                if (null == location) {
                    location = LocationUtils.GetLocation(getActivity(), null);
                }

                lastLocation = location;
                zoom = googleMap.getCameraPosition().zoom;

                // The raw Pair carries a list of BusStop in first and a HashMap in second. Both go
                // to the adapter at the end, which is why unchecked casts are needed.
                Pair results = BusStopSearch.search(location, "", false, 1000L);
                // Favourites are re-read on every idle event, so a newly starred stop changes
                // colour on the next camera move.
                Set<String> hashFavouritesStops = FavouriteStore.getStopCodes();

                for (BusStop stopInfo : (List<BusStop>) results.first) {

                    Marker marker;
                    // An existing marker is reused so panning does not duplicate it. Its tag and
                    // icon are refreshed either way.
                    if (markers.containsKey(stopInfo.stopCode)) {
                        marker = markers.get(stopInfo.stopCode);
                    }
                    else {
                        MarkerOptions markerOptions = new MarkerOptions().position(
                                new LatLng(stopInfo.latitude, stopInfo.longitude))
                                .title(stopInfo.stopCode + " " + stopInfo.description);
                        marker = googleMap.addMarker(markerOptions);
                        markers.put(stopInfo.stopCode, marker);
                    }
                    marker.setTag(stopInfo);

                    BitmapDescriptor icon = hashFavouritesStops.contains(stopInfo.stopCode) ? iconYellow : iconGreen;
                    marker.setIcon(icon);
                }

                Set<Map.Entry<String, Marker>> markerSet = markers.entrySet();
                Iterator<Map.Entry<String, Marker>> itMarker = markerSet.iterator();

                // Pruning covers every marker, including ones just added. It drops any stop more
                // than 1000 metres from the new centre: a stop 1200 m away loses its marker, while
                // one 900 m away keeps it.
                while (itMarker.hasNext()) {

                    Map.Entry<String, Marker> next = itMarker.next();
                    Marker marker = next.getValue();
                    BusStop busStop = (BusStop) marker.getTag();
                    if (1000 < location.distanceTo(LocationUtils.createLocation(busStop.latitude, busStop.longitude))) {
                        marker.remove();
                        itMarker.remove();
                    }
                }

                // The list gets the full search results, regardless of the pruning above.
                stopAdapter.updateStops((List) results.first, (HashMap) results.second);
            }
        });

        // The first display uses zoom 16. After a camera has settled, the last zoom is restored.
        CameraPosition cameraPosition = CameraPosition.builder().target(latLng).zoom((0 == zoom) ? 16 : zoom).build();
        this.googleMap.setMinZoomPreference(2);
        // The my-location layer is turned on only when MyApplication reports location as enabled.
        if (MyApplication.isLocationEnabled()) {
            this.googleMap.setMyLocationEnabled(true);
        }
        // The idle listener is installed before this move, so the idle event that follows it runs
        // the first stop search.
        this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without the interface fails at attach time rather than when a stop is tapped.
        if (context instanceof MapFragmentListener) {
            listener = (MapFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnMapFragmentListener");
        }
    }


    /**
     * The host implements this to open a stop by its code, whether the tap came from the list or
     * from a marker.
     */
    public interface MapFragmentListener {

        void onStopSelected(String stopCode);
    }
}
