package app.dravinia;

/**
 * One coming bus of a service at a stop, as the bus server reports it. estimatedArrival is the
 * text the arrival screens show for the bus ("Arr", "4 min"); latitude and longitude are "0" while
 * the bus has no position, and stopCode is the stop it is at or last passed ("" when none).
 */
public class ServiceTiming {
  public final String destinationCode;
  public final String estimatedArrival;
  /**
   * Kept as the server's text. The value "0" means the bus has no position yet, so check for it
   * before using the text as a coordinate.
   */
  public final String latitude;
  public final String longitude;
  public final String stopCode;

  public ServiceTiming(String destinationCode, String estimatedArrival, String latitude, String longitude, String stopCode) {
    this.destinationCode = destinationCode;
    this.estimatedArrival = estimatedArrival;
    this.latitude = latitude;
    this.longitude = longitude;
    this.stopCode = stopCode;
  }
}
