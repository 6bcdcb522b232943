/*
 * Stores route rows and reads a service's stops, services at stops, counts.
 */
package app.dravinia;

import java.util.List;

public interface BusRouteDao {
  void insertAll(List<BusRoute> routes);

  List<RouteStop> getRoute(String serviceNo, int direction);

  List<String> getServiceNumbers(String stopCode);

  int count();
}
