/*
 * Lists bus stops as rows with a description, a code, an optional distance in metres and a star
 * button. updateStops swaps in a new stop list and an optional distance map together, then redraws
 * every row. onBindViewHolder reads both for each position and asks FavouriteStore for the star
 * state. A star tap writes the new state back to FavouriteStore, and a row tap passes the bound
 * stop to the listener given at construction.
 */
package com.valmerix.bustime;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dravinia.BusStop;
import app.dravinia.FavouriteStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that lists bus stops with their distance and a favourite toggle.
 */
public class StopsAdapter extends RecyclerView.Adapter<StopsAdapter.StopViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 and nothing is drawn before the first updateStops.
     */
    private List<BusStop> stops = new ArrayList<>();
    /**
     * Keyed by stop code with values in metres; null until updateStops and whenever a caller
     * passes null, which blanks every distance.
     */
    private HashMap<String, Integer> distances;
    /**
     * May be null; row taps are then ignored.
     */
    private final StopsItemFragment.OnStopsFragmentListener listener;

    public StopsAdapter(StopsItemFragment.OnStopsFragmentListener clickListener) {
        listener = clickListener;
    }

    @Override
    public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_stops_item, parent, false);
        return new StopViewHolder(view);
    }

    /**
     * Holders are reused, so every field and both click listeners are set again on each bind.
     * Distance text is written only when a map exists; with no map it is cleared.
     */
    @Override
    public void onBindViewHolder(final StopViewHolder holder, int position) {
        holder.stop = stops.get(position);

        holder.descriptionText.setText(holder.stop.formatDescription());
        holder.stopCodeText.setText(holder.stop.formatCode());

        if (distances != null) {
            // Every listed stop needs an entry here because the Integer is unboxed to int; a value
            // of 250 shows as "250m".
            int dist = distances.get(holder.stop.stopCode);
            holder.distanceText.setText(Integer.toString(dist) + "m");
        }
        else
            holder.distanceText.setText("");

        // Read from the store on every bind because a reused holder still carries the previous
        // stop's state; the click handler then flips this copy.
        holder.favourite = FavouriteStore.isFavourite(holder.stop.stopCode);
        holder.favouriteButton.setImageResource(holder.favourite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);

        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local flag, the icon and the store are updated together so they stay in
                // step. holder.stop is read at click time, so a rebound holder saves the stop it
                // now shows.
                holder.favourite = !holder.favourite;
                holder.favouriteButton.setImageResource(holder.favourite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);

                // store the new favourite state
                FavouriteStore.setFavourite(holder.stop.stopCode, holder.favourite);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Notify the listener that a stop has been selected.
                    listener.onStopClick(holder.stop);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to it by the caller show
     * up on the next bind; notifyDataSetChanged rebinds all rows.
     */
    public void updateStops(List<BusStop> stops, HashMap<String, Integer> distances)
    {
        this.stops = stops;
        this.distances = distances;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout; stop and favourite change on each bind.
     */
    public class StopViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public final TextView descriptionText;
        public final TextView stopCodeText;
        public final TextView distanceText;
        /**
         * Mirrors the stored favourite state of the bound stop; it is set on bind and flipped on
         * each star tap.
         */
        public boolean favourite;
        public final ImageButton favouriteButton;

        /**
         * Stop shown by this row; it is replaced on every bind.
         */
        public BusStop stop;

        public StopViewHolder(View view) {
            super(view);
            itemView = view;
            descriptionText = (TextView) view.findViewById(R.id.description);
            stopCodeText = (TextView) view.findViewById(R.id.stopCode);
            distanceText = (TextView) view.findViewById(R.id.distance);
            favouriteButton = (ImageButton) view.findViewById(R.id.favourite);
        }
    }
}
