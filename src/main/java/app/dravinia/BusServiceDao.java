/*
 * Stores services per direction and looks them up by number, pattern, or listing.
 */
package app.dravinia;

import java.util.List;

public interface BusServiceDao {
  void insertAll(List<ServiceInfo> services);

  ServiceInfo getService(String serviceNo, int direction);

  List<ServiceInfo> getAllServices();

  int count();

  List<ServiceInfo> searchServices(String serviceNoPattern);

}
