/*
 * Shows one stop's description and code from the local database and lists the next buses of each
 * service there, fetched by ArrivalLoader. showArrivalFragment passes the stop code as the
 * "stop_code" argument. onCreateView reads that code, fills the header from the stored stop and
 * starts the loader. The loader's callback either shows the error text or rebuilds the rows. The
 * host activity must implement ArrivalFragmentListener, which onAttach checks and onDetach clears,
 * so every click handler tests it for null.
 */
package com.valmerix.bustime;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dravinia.ArrivalInfo;
import app.dravinia.BusStop;
import app.dravinia.ServiceTiming;

import com.valmerix.bustime.utils.CommonUtils;

import loader.ArrivalLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing one stop and the next buses of each service there, from the bus server; a tap
 * on a service or on the street-view button is passed on to the hosting activity.
 */
public class ArrivalFragment extends Fragment {

    /**
     * Set in onCreateView and read by the click handlers, which tell the host which stop was used.
     */
    private String stopCode;
    private ArrivalFragmentListener listener;
    private LinearLayout arrivalList;
    private TextView errorText;

    public ArrivalFragment() {
    }

    /** Replaces the activity's fragment container with the arrivals of stopCode. */
    public static void showArrivalFragment(FragmentActivity activity, String stopCode) {
        ArrivalFragment fragment = new ArrivalFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView.
        args.putString("stop_code", stopCode);
        fragment.setArguments(args);
        // Because of addToBackStack, pressing back returns to the screen this fragment replaced.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arrival, container, false);
        stopCode = getArguments().getString("stop_code");

        // getByCode returns null for an unknown code, and the stop is used directly below, so the
        // argument must be the code of a stored stop.
        BusStop stop = MyApplication.getDatabase().stopDao().getByCode(stopCode);
        TextView descriptionText = view.findViewById(R.id.txtStopDescription);
        descriptionText.setText(stop.formatDescription());
        TextView codeText = view.findViewById(R.id.txtStopCode);
        codeText.setText(stop.formatCode());

        Button streetViewButton = view.findViewById(R.id.btnStreetView);
        streetViewButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onStreetViewRequested(stopCode);
        });

        errorText = view.findViewById(R.id.txtArrivalError);
        arrivalList = view.findViewById(R.id.arrival_list);

        // The callback writes to errorText and arrivalList, so both are looked up above before the
        // loader is started.
        new ArrivalLoader(getContext(), stopCode, null, new ArrivalLoader.ArrivalLoaderCallback() {
            @Override
            public void onError() {
                errorText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onArrivals(List<ArrivalInfo> arrivals) {
                // A successful load hides any error shown by an earlier failed one.
                errorText.setVisibility(View.GONE);
                showArrivals(arrivals);
            }
        });
        return view;
    }

    /** One row per service: its number and the eta texts of its next buses. */
    private void showArrivals(List<ArrivalInfo> arrivals) {
        // The rows are rebuilt from scratch, so a repeated callback replaces the list instead of
        // appending to it.
        arrivalList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(arrivalList.getContext());
        for (ArrivalInfo info : arrivals) {
            // The parent is given for layout parameters only; addView attaches the row.
            View row = inflater.inflate(R.layout.fragment_arrival_item, arrivalList, false);
            TextView serviceText = row.findViewById(R.id.txtServiceNo);
            serviceText.setText(info.serviceNo);
            TextView etaText = row.findViewById(R.id.txtArrivalTimes);
            // Without a next bus the service shows the no-more-buses text, and the later buses are
            // not looked at.
            if (info.nextBus == null) {
                etaText.setText(R.string.arrival_no_more_buses);
            } else {
                List<String> etas = new ArrayList<>();
                // Missing buses are skipped. For example, next "Arr", second "4 min" and third
                // null give "Arr, 4 min".
                for (ServiceTiming timing : new ServiceTiming[]{info.nextBus, info.secondBus, info.thirdBus})
                    if (timing != null)
                        etas.add(timing.estimatedArrival);
                etaText.setText(CommonUtils.concatStrings(etas, ", "));
            }
            // The destination comes from the next bus and is null when the service has none.
            row.setOnClickListener(v -> {
                if (listener != null)
                    listener.onBusArrivalSelected(stopCode, info.serviceNo, info.nextBus != null ? info.nextBus.destinationCode : null);
            });
            arrivalList.addView(row);
        }
    }

    /**
     * This fragment calls onBusArrivalSelected and onStreetViewRequested. Nothing here calls
     * shareStop.
     */
    public interface ArrivalFragmentListener {
        void onBusArrivalSelected(String stopCode, String busNumber, String destinationCode);

        void onStreetViewRequested(String stopNo);

        void shareStop(String stopNo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here makes a host without the interface crash at attach time rather than on the
        // first click.
        if (context instanceof ArrivalFragmentListener) {
            listener = (ArrivalFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ArrivalFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
