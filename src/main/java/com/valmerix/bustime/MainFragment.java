/*
 * Runs the home screen. Six image buttons pass taps to the hosting activity through
 * MainFragmentListener, and an update button hands the context to CommonUtils.OpenPlay. onAttach
 * throws unless the activity implements the listener, and onDetach drops the reference.
 * onCreateView inflates the layout, wires the buttons and hides both banners. It then makes two
 * ConnectRT requests, one for a version number and one for a message, and their callbacks are the
 * only code that shows the banners.
 */
package com.valmerix.bustime;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmerix.bustime.utils.CommonUtils;
import com.valmerix.bustime.utils.ConnectRT;

public class MainFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so every click handler checks it for null first.
     */
    private MainFragmentListener listener;
    /**
     * The update and message banners stay null until onCreateView builds the view. After that,
     * only the ConnectRT callbacks make them visible.
     */
    private LinearLayout updateLayout = null, messageLayout = null;
    /**
     * Filled only by the ReadMessage callback, and only with text that is not blank.
     */
    private TextView messageText = null;

    /**
     * Each of the six tap handlers ignores its View argument and calls the matching listener
     * method. While the fragment is detached, a tap does nothing.
     */
    private void onNearbyClick (View view) {
        if (null != listener) {
            listener.onNearbyClick();
        }
    }


    private void onFavouritesClick (View view) {
        if (null != listener) {
            listener.onFavouritesClick();
        }
    }


    private void onCameraClick (View view) {
        if (null != listener) {
            listener.onCameraClick();
        }
    }


    private void onMapClick (View view) {
        if (null != listener)
            listener.onMapClick();
    }


    private void onRoutesClick (View view) {
        if (null != listener)
            listener.onRoutesClick();
    }


    private void onInfoClick (View view) {
        if (null != listener)
            listener.onInfoClick();
    }


    private void onUpdateClick (View view) {
        // getContext() is checked first because the fragment may be detached when the tap arrives.
        if (null != getContext()) {
            CommonUtils.OpenPlay(getContext());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_main, container, false);

        ImageButton buttonNearby = (ImageButton) view.findViewById(R.id.btnMainNearby);
        buttonNearby.setOnClickListener(view1 -> onNearbyClick(view1));

        ImageButton buttonFavourites = (ImageButton) view.findViewById(R.id.btnMainFavouries);
        buttonFavourites.setOnClickListener(view1 -> onFavouritesClick(view1));

        ImageButton buttonCamera = (ImageButton) view.findViewById(R.id.btnMainCamera);
        buttonCamera.setOnClickListener(view1 -> onCameraClick(view1));

        ImageButton btnMainMap = (ImageButton) view.findViewById(R.id.btnMainMap);
        btnMainMap.setOnClickListener(view1 -> onMapClick(view1));

        ImageButton btnMainRoutes = (ImageButton) view.findViewById(R.id.btnMainRoutes);
        btnMainRoutes.setOnClickListener(view1 -> onRoutesClick(view1));

        ImageButton btnMainInfo = (ImageButton) view.findViewById(R.id.btnMainInfo);
        btnMainInfo.setOnClickListener(view1 -> onInfoClick(view1));

        updateLayout = (LinearLayout)view.findViewById(R.id.layoutUpdate);
        // Starts hidden, so the banner appears only if ReadVersion reports a higher version.
        updateLayout.setVisibility(View.GONE);
        Button btnUpdate = (Button)view.findViewById(R.id.buttonUpdate);
        btnUpdate.setOnClickListener(view1 -> onUpdateClick(view1));

        messageLayout = (LinearLayout)view.findViewById(R.id.layoutMessage);
        // Starts hidden and stays hidden unless a message with visible text arrives.
        messageLayout.setVisibility(View.GONE);
        messageText = (TextView)view.findViewById(R.id.textMessage);

        ConnectRT connectRT = new ConnectRT();
        // Shows the update banner only when the reported version is greater than 73. For example,
        // 74 shows it and 73 leaves it hidden. Nothing here hides it again.
        connectRT.ReadVersion(new ConnectRT.ReadyVersion() {
            @Override
            public void Ready(Integer version) {
                // A newer version than this build is available.
                if (73 < version)
                    updateLayout.setVisibility(View.VISIBLE);
            }
        });

        connectRT.ReadMessage(new ConnectRT.ReadyMessage() {
            @Override
            public void Ready(String message) {
                // A message of only whitespace counts as empty: "  " trims to "" and the banner
                // stays hidden. A message that passes is displayed untrimmed.
                if (null != message &&
                        !message.trim().isEmpty()) {
                    messageText.setText(message);
                    messageLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that lacks the interface fails at attach time, before any button can be tapped.
        if (context instanceof MainFragmentListener) {
            listener = (MainFragmentListener)context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement OnMainFragmentListener");
        }
    }


    /**
     * The hosting activity implements this. Each method matches one of the six image buttons and
     * takes no arguments, so the activity decides what each tap opens.
     */
    public interface MainFragmentListener {

        void onNearbyClick();

        void onFavouritesClick();

        void onCameraClick();

        void onMapClick();

        void onRoutesClick();

        void onInfoClick();
    }
}
