package app.dravinia;

import com.valmerix.bustime.MyApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavouriteStore {

  /**
   * Lazily loaded set of favourite stop codes; null until getStopCodes first runs.
   */
  private static Set<String> cachedStopCodes;

  public static boolean isFavourite(String stopCode) {
    // Whole-stop favourites are stored with serviceNo "", so this matches only those rows.
    return MyApplication.getDatabase().busFavDao().find(stopCode, "").size() == 1;

  }

  /**
   * Always reads the database and never touches the cache.
   */
  public static Set<String> loadStopCodes() {
    List<BusFavourite> favourites = MyApplication.getDatabase().busFavDao().getAll();

    Set<String> stopCodes = new HashSet<>();
    for (BusFavourite fav : favourites) {
      stopCodes.add(fav.stopCode);
    }
    return stopCodes;
  }

  public static Set<String> getStopCodes() {
    // Loads once; after that, only setFavourite keeps the cached set in step with the database.
    if (cachedStopCodes == null) {
      cachedStopCodes = loadStopCodes();
    }
    return cachedStopCodes;
  }

  public static void setFavourite(String stopCode, boolean fav) {
    if (fav) {
      MyApplication.getDatabase().busFavDao().insert(new BusFavourite(stopCode, ""));
      // A null cache is left unloaded, because the next getStopCodes reads the already updated
      // database.
      if (cachedStopCodes != null) {
        cachedStopCodes.add(stopCode);
      }
    } else {
      // The delete matches on both columns, so only the whole-stop row with serviceNo "" is
      // removed; the cache is read again, since the stop may still have other rows.
      MyApplication.getDatabase().busFavDao().delete(new BusFavourite(stopCode, ""));
      if (cachedStopCodes != null) {
        cachedStopCodes = loadStopCodes();
      }
    }
  }

}
