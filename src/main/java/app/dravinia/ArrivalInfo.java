package app.dravinia;

/**
 * Timings for one service at one stop: its next three buses.
 */
public class ArrivalInfo {
  public final String serviceNo;
  public final StopServiceKey stop;
  public final ServiceTiming nextBus;
  public final ServiceTiming secondBus;
  public final ServiceTiming thirdBus;

  /**
   * Stores references as given; nothing is checked for null.
   */
  public ArrivalInfo(String serviceNo, StopServiceKey stop, ServiceTiming nextBus, ServiceTiming secondBus, ServiceTiming thirdBus) {
    this.serviceNo = serviceNo;
    this.stop = stop;
    this.nextBus = nextBus;
    this.secondBus = secondBus;
    this.thirdBus = thirdBus;
  }
}
