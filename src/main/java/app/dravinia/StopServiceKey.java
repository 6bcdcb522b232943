/*
 * Immutable pairing of a stop code and service number, set at construction.
 */
package app.dravinia;

public class StopServiceKey {
  public final String stopCode;
  public final String serviceNo;

  public StopServiceKey(String stopCode, String serviceNo) {

    this.stopCode = stopCode;
    this.serviceNo = serviceNo;
  }
}
