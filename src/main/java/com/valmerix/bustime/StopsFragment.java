/*
 * Shows bus stops near the device's location, with a text filter, a favourites-only toggle and
 * swipe-to-refresh. Typing, tapping the star, swiping and creating the view all end in showStops.
 * showStops passes the location, filter text and favouritesOnly flag to BusStopSearch.search and
 * hands the stops and distance map to StopsAdapter. The listeners share the favouritesOnly and
 * applyTextFilter fields. The host must implement OnStopFragmentListener, which receives the stop
 * code of a tapped row.
 */
package com.valmerix.bustime;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dravinia.BusStop;
import app.dravinia.BusStopSearch;

import com.valmerix.bustime.utils.LocationUtils;

import java.util.HashMap;
import java.util.List;

public class StopsFragment extends Fragment {

    // If false, changes to the filter EditText are ignored
    private boolean applyTextFilter = true;
    // If true search favourite bus stops. If false, show all stops.
    private boolean favouritesOnly = false;

    private RecyclerView stopList;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView.LayoutManager layoutManager;
    private StopsAdapter adapter;
    private TextView filterText;
    private ImageButton favouriteButton;
    private OnStopFragmentListener stopListener;

    public StopsFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments or the key, the fragment keeps its default of showing all stops.
        if (getArguments() != null) {
            favouritesOnly = getArguments().getBoolean("favourites_only");
        }
    }

    /**
     * Takes whatever location LocationUtils gives at once, with no listener, and searches with it
     * straight away.
     */
    private void refreshLocation()
    {
        Location location = LocationUtils.GetLocation(getActivity(), null);
        showStops(location);
    }

    /**
     * Needs favouriteButton, filterText, adapter and refreshLayout to be set, so it can only run
     * once onCreateView has found them.
     */
    private void showStops(Location location)
    {
        // The star icon is redrawn here so it always matches the mode used for this search.
        favouriteButton.setImageResource(favouritesOnly? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);

        Pair<List<BusStop>, HashMap<String, Integer>> result = BusStopSearch.search(location, filterText.getText().toString(), favouritesOnly, 0);

        // result.first is the stop list and result.second the distance map keyed by stop code.
        adapter.updateStops(result.first, result.second);

        // Ends the spinner a swipe started; it is also reached from non-swipe refreshes.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stops, container, /*attachToRoot=*/false);
        // Set up the stop list
        stopList = view.findViewById(R.id.stop_list);
        // Item changes do not resize the list view itself, so RecyclerView can skip remeasuring
        // it.
        stopList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        stopList.setLayoutManager(layoutManager);
        // Clicks are forwarded only while a host listener is attached; onDetach clears it, so a
        // late click after detach does nothing.
        adapter = new StopsAdapter(new StopsItemFragment.OnStopsFragmentListener()
        {
            @Override
            public void onStopClick(BusStop item)
            {
                if (stopListener != null)
                {
                    stopListener.onStopSelected(item.stopCode);
                }
            }
        });
        stopList.setAdapter(adapter);

        // include a nice divider between list items
        stopList.addItemDecoration(new DividerItemDecoration(stopList.getContext(), DividerItemDecoration.VERTICAL));

        // Filter EditText support
        filterText =  view.findViewById(R.id.txtFilter);
        // Each edit reruns the search, so results follow the text one keystroke at a time.
        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (applyTextFilter) {
                    // Filtering by text turns off "favourites only"
                    if (s.length() > 0) {
                        favouritesOnly = false;
                    }
                    refreshLocation();
                }
            }
        });

        // Favourites button
        favouriteButton = view.findViewById(R.id.btnFavourite);
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before the refresh below so the search and the star icon use the new
                // mode.
                favouritesOnly = !favouritesOnly;

                // Clear the text filter without the text watcher reacting to it
                applyTextFilter = false;
                filterText.setText("");
                // setText fires onTextChanged at once, so the flag is restored only after it;
                // exactly one refresh then runs below.
                applyTextFilter = true;

                // We changed favourites, so need to refresh
                refreshLocation();
            }
        });

        // Enable swipe to refresh location
        refreshLayout = view.findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe asks for a fresh fix through a listener. A null fix stops the spinner and
                // leaves the list as it is.
                LocationUtils.GetLocation(getActivity(), new LocationUtils.Listener()
                {
                    @Override
                    public void onLocation(Location location)
                    {
                        if (location == null) {
                            refreshLayout.setRefreshing(false);
                            return;
                        }

                        // Logs the new fix at debug level before searching.
                        Log.d("LocationUpdate", String.format("New location (%s, %s)", location.getLatitude(), location.getLongitude()));

                        showStops(location);
                    }
                });
                 }
        });

        // First search runs only after all views and listeners are set, since showStops touches
        // the view fields.
        refreshLocation();

        LinearLayout gpsWarning = view.findViewById(R.id.layoutGpsWarning);

        // The warning shows only when the app's location setting is on but the device's location
        // is off; a missing activity hides it.
        if (getActivity() != null && MyApplication.isLocationEnabled() && !LocationUtils.isLocationEnable(getActivity()))
        {
            gpsWarning.setVisibility(View.VISIBLE);
        }
        else
        {
            gpsWarning.setVisibility(View.GONE);
        }

        Button btnEnableGPS = view.findViewById(R.id.btnEnableGPS);
        // Hides the warning as soon as location is asked to be enabled, without checking the
        // result.
        btnEnableGPS.setOnClickListener(v -> {LocationUtils.LocationEnable(getActivity(), true); gpsWarning.setVisibility(View.GONE);});

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host lets the adapter's click callback see null and ignore late taps.
        stopListener = null;
    }


    /**
     * The host receives the stop code of a tapped row.
     */
    public interface OnStopFragmentListener {

        void onStopSelected(String stopCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host lacks the interface, instead of later on the first
        // tap.
        if (context instanceof OnStopFragmentListener) {
            stopListener = (OnStopFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnStopFragmentListener");
        }
    }
}
