/*
 * Lists the bus services in a RecyclerView and filters them again on every edit of the filter
 * field. showServices reads the field and queries either all services or those whose number starts
 * with the typed text, then hands the list to the adapter. A tapped row goes through the adapter
 * to the host's BusesFragmentListener, which onAttach requires and onDetach clears.
 */
package com.valmerix.bustime;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dravinia.ServiceInfo;

import java.util.List;

/**
 * Fragment listing the bus services, searchable by the start of the service number.
 */
public class BusesFragment extends Fragment {

    private BusesFragmentListener listener;
    private ServiceAdapter adapter;
    private EditText filterText;

    public BusesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buses, container, false);

        RecyclerView serviceList = view.findViewById(R.id.service_list);
        serviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's callback forwards to the host only while the fragment is attached.
        adapter = new ServiceAdapter(new ServiceItemFragment.OnServiceFragmentListener() {
            @Override
            public void onServiceClick(ServiceInfo service) {
                if (listener != null) {
                    listener.onBusSelected(service);
                }
            }
        });
        serviceList.setAdapter(adapter);

        filterText = view.findViewById(R.id.txtServiceFilter);
        // Only onTextChanged does any work. It queries the database again on each keystroke.
        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showServices();
            }
        });

        // This gives the first fill. It must come after filterText is assigned, since showServices
        // reads it.
        showServices();

        return view;
    }

    /**
     * Lists the services whose number starts with the typed text, or all of them when it is empty.
     */
    private void showServices() {
        String text = filterText.getText().toString();
        List<ServiceInfo> services;
        if (text.isEmpty()) {
            services = MyApplication.getDatabase().serviceDao().getAllServices();
        } else {
            // Only a trailing "%" is added, so this is a prefix match: "17" becomes "17%", which
            // matches "17" and "170" but not "117". A "%" or "_" the user types also acts as a
            // LIKE wildcard.
            services = MyApplication.getDatabase().serviceDao().searchServices(text + "%");
        }
        // The adapter gets the new list, even when it is empty.
        adapter.setServices(services);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BusesFragmentListener) {
            listener = (BusesFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BusesFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    public interface BusesFragmentListener {

        void onBusSelected(ServiceInfo service);
    }
}
