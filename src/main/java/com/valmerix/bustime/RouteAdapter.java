/*
 * Binds an ordered list of RouteStop entries to rows, showing the road name only where it changes
 * from the previous stop. The list starts empty, and setRoutes replaces it as a whole and rebinds
 * every row. A row tap sends the stop code to the listener given at construction.
 */
package com.valmerix.bustime;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dravinia.RouteStop;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteViewHolder> {

    /**
     * setRoutes assigns the caller's list directly, so that list is what the rows display.
     */
    private List<RouteStop> routes;
    private final RouteItemFragment.OnRouteFragmentInteractionListener listener;


    public RouteAdapter(RouteItemFragment.OnRouteFragmentInteractionListener listener) {

        routes = new ArrayList<>();
        this.listener = listener;
    }


    @Override
    public int getItemCount() {

        return routes.size();
    }


    @Override
    public void onBindViewHolder(final RouteViewHolder holder, int position) {

        // Stored on the holder so the click handler reads whichever stop is bound when the tap
        // happens.
        holder.route = routes.get(position);

        // Row 0 always shows its road. A later row shows it only if it differs from the previous
        // row's, so roads A, A, B label rows 0 and 2. Objects.equals treats two null names as
        // equal.
        boolean roadChangeFound = ((0 == position) || !Objects.equals(routes.get(position - 1).roadName, routes.get(position).roadName));

        holder.roadText.setText(routes.get(position).roadName);
        holder.roadText.setVisibility(roadChangeFound ? View.VISIBLE : View.GONE);
        // Double.toString plus "km" means a distance of 1.5 shows as "1.5km".
        holder.distanceText.setText(Double.toString(routes.get(position).distance) + "km");
        holder.stopCodeText.setText(routes.get(position).stopCode);
        holder.descriptionText.setText(routes.get(position).description);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (null != listener) {
                    listener.onStopSelected(holder.route.stopCode);
                }
            }
        });
    }


    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_route_item, parent, false);

        return new RouteViewHolder(itemView);
    }


    /**
     * Every row is rebound, because the new list may differ anywhere.
     */
    public void setRoutes(List<RouteStop> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    public class RouteViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public RouteStop route;
        public final TextView roadText;
        public final TextView distanceText;
        public final TextView stopCodeText;
        public final TextView descriptionText;

        public RouteViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            roadText = itemView.findViewById(R.id.txtRoad);
            distanceText = itemView.findViewById(R.id.distance);
            stopCodeText = itemView.findViewById(R.id.busStopCode);
            descriptionText = itemView.findViewById(R.id.description);
        }
    }
}
