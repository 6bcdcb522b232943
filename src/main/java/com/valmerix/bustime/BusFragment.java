package com.valmerix.bustime;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.dravinia.RouteStop;
import app.dravinia.ServiceInfo;

import java.util.ArrayList;

/**
 * Fragment showing one bus service's route: its stops as a list and on a map, both child fragments.
 */
public class BusFragment extends Fragment {

    private String serviceNo;
    private int direction;
    private ArrayList<RouteStop> routeStops;

    public BusFragment() {
    }

    /**
     * Opens the route of the given service and direction, with a back stack step.
     */
    public static void showBusFragment(FragmentActivity activity, String serviceNo, int direction) {
        BusFragment busFragment = new BusFragment();
        Bundle args = new Bundle();
        args.putString("service_no", serviceNo);
        // Service number and direction together pick one route, and both survive recreation in the
        // arguments.
        args.putInt("direction", direction);
        busFragment.setArguments(args);
        FragmentTransaction m = activity.getSupportFragmentManager().beginTransaction();
        m.replace(R.id.fragment_container, busFragment);
        m.addToBackStack(null);
        m.commit();
    }

    /**
     * Returns the nearest BusFragment among the parents of the given fragment, or null.
     */
    public static BusFragment findBusFragment(Fragment fragment) {
        // The search starts at the parent, so the fragment itself is never returned, even when it
        // is a BusFragment.
        Fragment parent = fragment.getParentFragment();
        while (parent != null && !(parent instanceof BusFragment)) {
            parent = parent.getParentFragment();
        }
        return (BusFragment) parent;
    }

    public ArrayList<RouteStop> getRouteStops() {
        return routeStops;
    }

    /**
     * Loads the route once; the child fragments are added only on first creation, since the child
     * fragment manager keeps them afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serviceNo = getArguments().getString("service_no");
        direction = getArguments().getInt("direction");
        // Loaded in onCreate, before any child view exists, because RouteItemFragment reads it
        // through getRouteStops in its onCreateView.
        routeStops = new ArrayList<>(MyApplication.getDatabase().routeDao().getRoute(serviceNo, direction));

        // On recreation savedInstanceState is non-null, and adding the children again would show
        // each of them twice.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.route_list_container, new RouteItemFragment())
                    .add(R.id.route_map_container, new RouteMapFragment())
                    .commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus, container, false);

        ServiceInfo service = MyApplication.getDatabase().serviceDao().getService(serviceNo, direction);
        TextView header = view.findViewById(R.id.txtBusHeader);
        // The service must exist in this direction. Origin and destination here are the stop
        // descriptions from the joined query.
        header.setText(getString(R.string.bus_header, service.serviceNo, service.origin, service.destination));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host's type is checked. No listener is kept, because the interface has no
        // methods.
        if (!(context instanceof BusFragmentListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement BusFragmentListener");
        }
    }


    /**
     * The host contract; BusFragment itself calls nothing on it.
     */
    public interface BusFragmentListener {
    }
}
