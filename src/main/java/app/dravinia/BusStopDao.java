/*
 * Searches, stores, and fetches bus stops by code, or lists and counts them.
 */
package app.dravinia;

import java.util.List;

public interface BusStopDao {
  List<BusStop> search(String str);

  void insertAll(List<BusStop> stops);

  BusStop getByCode(String stopCode);

  int count();

  List<BusStop> getAll();
}
