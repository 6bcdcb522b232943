package com.valmerix.bustime;

import androidx.fragment.app.Fragment;

import app.dravinia.BusStop;

/**
 * Holds the click listener that the stop adapters report to.
 */
public class StopsItemFragment extends Fragment {

    public interface OnStopsFragmentListener {
        /**
         * Receives the BusStop of the tapped row, not just its code.
         */
        void onStopClick(BusStop item);
    }
}
