/*
 * Reads, adds and removes favourite rows keyed by stop code and service number.
 */
package app.dravinia;

import java.util.List;

public interface BusFavDao {
  void insert(BusFavourite fav);

  List<BusFavourite> getAll();

  List<BusFavourite> find(String stopCode, String serviceNo);

  void delete(BusFavourite fav);

}
