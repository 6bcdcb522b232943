package app.dravinia;

/**
 * One row of the BusService table: a service in one direction. In the joined queries origin and
 * destination hold the stops' descriptions instead of their codes.
 */
public class ServiceInfo {
  public String serviceNo;
  /**
   * Together with serviceNo, this tells apart the two directions of one service; the lookups take
   * both.
   */
  public int direction;
  public String operator;
  public String origin;
  public String destination;
  public String loopDesc;

  public ServiceInfo(String serviceNo, int direction, String operator, String origin, String destination, String loopDesc) {
    this.serviceNo = serviceNo;
    this.direction = direction;
    this.operator = operator;
    this.origin = origin;
    this.destination = destination;
    this.loopDesc = loopDesc;
  }
}
