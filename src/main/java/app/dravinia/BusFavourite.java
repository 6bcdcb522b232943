/*
 * Plain mutable holder pairing a stop code with a service number.
 */
package app.dravinia;

public class BusFavourite {
  public String stopCode;
  public String serviceNo;

  public BusFavourite(String stopCode, String serviceNo) {
    this.stopCode = stopCode;
    this.serviceNo = serviceNo;
  }
}
