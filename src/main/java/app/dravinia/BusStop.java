/*
 * Plain mutable record for one bus stop, with two helpers that build display text from its fields.
 * Both treat a null, an empty string or the literal text "null" as absent and then return the bare
 * base field.
 */
package app.dravinia;

public class BusStop {
    public BusStop(String stopCode, String roadName, String description, double latitude, double longitude, String landmark) {
        this.stopCode = stopCode;
        this.roadName = roadName;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.landmark = landmark;
    }

    public String stopCode;
    public String roadName;
    public String description;
    public double latitude;
    public double longitude;
    public String landmark;

    /**
     * With description "Opp Blk 5" and landmark "Mall" this returns "Opp Blk 5 (Mall)"; the
     * landmark check runs first so no empty parentheses appear.
     */
    public String formatDescription() {
        if (landmark == null || landmark.length() < 1 || landmark.equals("null"))
            return description;
        else
            return description + String.format(" (%s)", landmark);
    }

    /**
     * With stop code "12345" and road name "Main Rd" this returns "12345 Main Rd"; with no usable
     * road name only the code is returned.
     */
    public String formatCode() {
        if (roadName == null || roadName.length() < 1 || roadName.equals("null"))
            return stopCode;
        else
            return stopCode + String.format(" %s", roadName);
    }
}
