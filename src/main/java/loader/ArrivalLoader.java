/*
 * Fetches arrival predictions for one stop from the configured bus server and turns them into
 * ArrivalInfo objects. The constructor stores the stop, the optional service and the callback,
 * then starts a thread running load. load builds the query path, reads the reply through
 * ConnectRT, parses it and posts either onArrivals or onError through mainHandler, so both
 * outcomes reach the callback on the main looper. Each instance makes one request.
 */
package loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.dravinia.ArrivalInfo;
import app.dravinia.ServiceTiming;
import app.dravinia.StopServiceKey;

import com.valmerix.bustime.utils.ConnectRT;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the next buses at a stop (of one service, or of all when busNumber is null) from the bus
 * server on a background thread, and answers on the main thread.
 */
public class ArrivalLoader {

    public interface ArrivalLoaderCallback {
        void onError();

        void onArrivals(List<ArrivalInfo> arrivals);
    }

    private final String stopCode;
    private final String busNumber;
    private final ArrivalLoaderCallback callback;
    /**
     * Bound to the main looper so callbacks run on the UI thread even though load runs on its own
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Starts loading at once. */
    public ArrivalLoader(Context context, String stopCode, String busNumber, ArrivalLoaderCallback callback) {
        this.stopCode = stopCode;
        this.busNumber = busNumber;
        this.callback = callback;
        // All three fields are assigned before start, so the new thread sees them set.
        new Thread(this::load).start();
    }

    private void load() {
        try {
            // Both values are URL-encoded as UTF-8: stop "01012" with no service gives
            // "/arrivals?stop=01012", and with service "7" gives "/arrivals?stop=01012&service=7".
            String path = "/arrivals?stop=" + URLEncoder.encode(stopCode, "UTF-8")
                    + (busNumber != null ? "&service=" + URLEncoder.encode(busNumber, "UTF-8") : "");
            List<ArrivalInfo> arrivals = parse(ConnectRT.readText(path));
            mainHandler.post(() -> callback.onArrivals(arrivals));
        } catch (IOException | JSONException e) {
            mainHandler.post(callback::onError);
        }
    }

    /** One ArrivalInfo per service; its nextBus, secondBus and thirdBus are the 1st, 2nd and 3rd bus. */
    private List<ArrivalInfo> parse(String json) throws JSONException {
        List<ArrivalInfo> arrivals = new ArrayList<>();
        JSONArray services = new JSONObject(json).getJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.getJSONObject(i);
            String serviceNo = service.getString("serviceNo");
            String destinationCode = service.getString("destinationCode");
            JSONArray buses = service.getJSONArray("buses");
            // Three fixed slots: buses after the third are ignored and absent ones stay null, so a
            // service with one bus has a nextBus but a null secondBus and thirdBus.
            ServiceTiming[] timings = new ServiceTiming[3];
            for (int j = 0; j < timings.length && j < buses.length(); j++) {
                JSONObject bus = buses.getJSONObject(j);
                timings[j] = new ServiceTiming(destinationCode, bus.getString("eta"),
                        bus.getString("latitude"), bus.getString("longitude"), bus.getString("stopCode"));
            }
            // The key pairs the requested stop with the service number, while each bus's own
            // stopCode field is kept in its ServiceTiming.
            arrivals.add(new ArrivalInfo(serviceNo, new StopServiceKey(stopCode, serviceNo),
                    timings[0], timings[1], timings[2]));
        }
        return arrivals;
    }
}
