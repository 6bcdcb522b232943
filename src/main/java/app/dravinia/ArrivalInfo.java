package app.dravinia;

/**
 * Timings for one service at one stop, grouped as morning, weekday and weekend.
 */
public class ArrivalInfo {
  public final String serviceNo;
  public final StopServiceKey stop;
  public final ServiceTiming morning;
  public final ServiceTiming weekday;
  public final ServiceTiming weekend;

  /**
   * Stores references as given; nothing is checked for null.
   */
  public ArrivalInfo(String serviceNo, StopServiceKey stop, ServiceTiming morning, ServiceTiming weekday, ServiceTiming weekend) {
    this.serviceNo = serviceNo;
    this.stop = stop;
    this.morning = morning;
    this.weekday = weekday;
    this.weekend = weekend;
  }
}
