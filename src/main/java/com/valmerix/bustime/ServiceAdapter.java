/*
 * Lists bus services as rows showing number, operator, origin and destination. A loop line appears
 * only when the service has a loop description. setServices swaps in a new list and rebinds every
 * row, and a row tap passes its ServiceInfo to the listener given at construction.
 */
package com.valmerix.bustime;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dravinia.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    /**
     * Starts empty, so getItemCount is zero until setServices is first called.
     */
    private List<ServiceInfo> services;
    private final ServiceItemFragment.OnServiceFragmentListener listener;


    public ServiceAdapter(ServiceItemFragment.OnServiceFragmentListener listener) {

        services = new ArrayList<>();
        this.listener = listener;
    }


    /**
     * The view argument is unused. With a null listener, a tap does nothing.
     */
    private void onItemClick(ServiceInfo service, View view) {

        if (null != listener) {
            listener.onServiceClick(service);
        }
    }


    @Override
    public int getItemCount()
    {
        return services.size();
    }


    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position)
    {
        final ServiceInfo service = services.get(position);

        holder.serviceNoText.setText(service.serviceNo);
        holder.operatorText.setText(service.operator);
        holder.originText.setText(service.origin);
        holder.destinationText.setText(service.destination);
        String loop = service.loopDesc;
        // Visibility is set in both branches because a recycled holder may still show an earlier
        // row's loop line. Both null and "" hide it.
        if ((null != loop) && (0 < loop.length())) {
            holder.loopText.setVisibility(View.VISIBLE);
            holder.loopText.setText("Loop: " + loop);
        }
        else {
            holder.loopText.setVisibility(View.GONE);
        }

        // Reset on every bind so the handler captures this position's service rather than one from
        // an earlier binding of the recycled holder.
        holder.itemView.setOnClickListener(view -> onItemClick(service, view));
    }


    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_service_item, parent, false);

        return new ServiceViewHolder(itemView);
    }


    public void setServices(List<ServiceInfo> services)
    {
        this.services = services;
        notifyDataSetChanged();
    }


    /**
     * Static, so a holder keeps no reference to the adapter. Each view lookup runs once per
     * inflated row.
     */
    public static class ServiceViewHolder extends RecyclerView.ViewHolder
    {
        private final View itemView;
        private final TextView serviceNoText;
        private final TextView operatorText;
        private final TextView originText;
        private final TextView destinationText;
        private final TextView loopText;

        public ServiceViewHolder(View itemView)
        {
            super(itemView);

            this.itemView = itemView;
            serviceNoText = itemView.findViewById(R.id.txtServiceNo);
            operatorText = itemView.findViewById(R.id.txtOperator);
            originText = itemView.findViewById(R.id.txtOrigin);
            destinationText = itemView.findViewById(R.id.txtDestination);
            loopText = itemView.findViewById(R.id.txtLoop);
        }
    }
}
