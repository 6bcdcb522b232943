package app.dravinia;

/**
 * One row of the BusRoute table: the stop at one position of a service's route, its distance in
 * km from the route's start and its first and last bus times ("HHmm") on weekdays, Saturdays and
 * Sundays.
 */
public class BusRoute {
  public String serviceNo;
  public String operator;
  public int direction;
  public int stopSequence;
  public String stopCode;
  /**
   * Distance in km from the route's first stop. stopSequence orders the stops within one serviceNo
   * and direction.
   */
  public double distance;
  public String wdFirstBus;
  public String wdLastBus;
  public String satFirstBus;
  public String satLastBus;
  public String sunFirstBus;
  public String sunLastBus;
}
