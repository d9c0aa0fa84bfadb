/*
 * Version check flags; only mandatory and updated are read, and the version string has no getter.
 */
package id.co.tortevo.model;

public class VersionInfo {

    private boolean mandatory;

    private boolean updated;

    private String version;

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isUpdated() {
        return updated;
    }

}
