package id.co.tortevo.model;

import com.orm.SugarRecord;

/**
 * Persisted through SugarRecord: the paired Bluetooth printer, kept in the row whose slug is
 * "settings".
 */
public class Printer extends SugarRecord {

    public Printer() {
    }

    /**
     * BTDeviceList looks up and saves only the row whose slug is "settings".
     */
    public String slug;
    public String deviceName;
    public String deviceAddress;
    /**
     * This is an empty string when the device reported no UUIDs at pick time.
     */
    public String deviceUuid;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }
}
