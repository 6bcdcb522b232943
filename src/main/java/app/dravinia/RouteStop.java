/*
 * Holds one stop of a route as filled by BusRouteDaoImpl.getRoute.
 */
package app.dravinia;

public class RouteStop {
  public String stopCode;
  public double distance;
  public String roadName;
  public String description;
  public double latitude;
  public double longitude;
}
