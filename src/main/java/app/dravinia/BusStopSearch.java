package app.dravinia;

import android.location.Location;
import android.util.Pair;

import com.valmerix.bustime.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Finds bus stops for the stop lists and the map: by text, by favourites and by distance.
 */
public class BusStopSearch {

  /**
   * The filter matches part of the stop code, the description or the road name; an empty filter
   * matches every stop. With a location the stops come nearest first, each with its distance in
   * whole metres in the map, and a radius above 0 drops the stops farther away than it; without a
   * location the map is null and the stops keep the table's order.
   */
  public static Pair<List<BusStop>, HashMap<String, Integer>> search(Location location, String filter, boolean favouritesOnly, long radiusMetres) {
    BusStopDao dao = MyApplication.getDatabase().stopDao();
    // The filter is wrapped in % for a substring match, so any % or _ the user types also acts as
    // a wildcard.
    List<BusStop> stops = (filter == null || filter.isEmpty()) ? dao.getAll() : dao.search("%" + filter + "%");
    if (favouritesOnly) {
      Set<String> favourites = FavouriteStore.getStopCodes();
      List<BusStop> kept = new ArrayList<>();
      for (BusStop stop : stops) {
        if (favourites.contains(stop.stopCode)) {
          kept.add(stop);
        }
      }
      stops = kept;
    }
    if (location == null) {
      return new Pair<>(stops, null);
    }

    HashMap<String, Integer> distances = new HashMap<>();
    List<BusStop> nearby = new ArrayList<>();
    // One array is reused for every stop; distanceBetween writes the result to element 0.
    float[] metres = new float[1];
    for (BusStop stop : stops) {
      Location.distanceBetween(location.getLatitude(), location.getLongitude(), stop.latitude, stop.longitude, metres);
      // A radius of 0 or less means no limit.
      if (radiusMetres > 0 && metres[0] > radiusMetres) {
        continue;
      }
      distances.put(stop.stopCode, Math.round(metres[0]));
      nearby.add(stop);
    }
    // The sort is stable, so stops at the same rounded distance keep the table's order.
    nearby.sort((a, b) -> Integer.compare(distances.get(a.stopCode), distances.get(b.stopCode)));
    return new Pair<>(nearby, distances);
  }
}
