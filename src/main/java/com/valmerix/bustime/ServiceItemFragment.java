package com.valmerix.bustime;

import app.dravinia.ServiceInfo;

/**
 * Holds the click listener interface of the service list rows.
 */
public class ServiceItemFragment {

    /**
     * Implemented by the users of ServiceAdapter; a click passes the row's service.
     */
    public interface OnServiceFragmentListener {

        void onServiceClick(ServiceInfo service);
    }
}
