/*
 * Lists the stops that the enclosing BusFragment loaded for its route, and passes a tapped stop's
 * code to the host activity's OnRouteFragmentInteractionListener. It must sit inside a
 * BusFragment, because findBusFragment returns null otherwise and the list comes from that
 * parent's getRouteStops.
 */
package com.valmerix.bustime;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fragment listing the stops of the enclosing BusFragment's route.
 */
public class RouteItemFragment extends Fragment {

    private OnRouteFragmentInteractionListener listener;

    public RouteItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_item_list, container, false);

        RecyclerView routeList = view.findViewById(R.id.route_list);
        routeList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets its own listener, which forwards only while the host listener is set,
        // because onDetach clears it.
        RouteAdapter adapter = new RouteAdapter(new OnRouteFragmentInteractionListener() {
            @Override
            public void onStopSelected(String stopCode) {
                if (listener != null) {
                    listener.onStopSelected(stopCode);
                }
            }
        });
        routeList.setAdapter(adapter);
        // BusFragment fills routeStops in its onCreate, which is where this child is added, so the
        // list already exists when this view is built.
        adapter.setRoutes(BusFragment.findBusFragment(this).getRouteStops());

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails here, at attach time.
        if (context instanceof OnRouteFragmentInteractionListener) {
            listener = (OnRouteFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRouteFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    public interface OnRouteFragmentInteractionListener {

        void onStopSelected(String stopCode);
    }
}
