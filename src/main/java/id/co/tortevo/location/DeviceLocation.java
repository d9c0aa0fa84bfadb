/*
 * Latitude and longitude pair stored as text. The setters take doubles and keep String.valueOf of
 * them, so JSON output carries strings, not numbers. DeviceLocationRequest's Gson drops fields
 * without Expose, and every field here has Expose.
 */
package id.co.tortevo.location;

import com.google.gson.annotations.Expose;

public class DeviceLocation {

    @Expose
    private String altitude;
    @Expose
    private String latitude;
    @Expose
    private String longitude;

    public DeviceLocation() {
    }

    /**
     *
     * @return
     * The latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     *
     * @return
     * The longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     *
     * @param latitude
     * The latitude
     */
    public void setLatitude(double latitude) {
        // For example 1.5 is stored as "1.5", but 0.0001 becomes "1.0E-4", because Double.toString
        // switches to exponent form below 0.001.
        this.latitude = String.valueOf(latitude);
    }

    /**
     *
     * @param longitude
     * The longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = String.valueOf(longitude);
    }

    /**
     * Goes through the setters so both coordinates get the same string conversion.
     */
    public DeviceLocation(double latitude, double longitude) {
        super();
        setLatitude(latitude);
        setLongitude(longitude);
    }

}
