/*
 * Pairs a section title with its list of facility strings; the constructor keeps the given list
 * itself, so later changes to that list show through getFacilities().
 */
package id.co.tortevo.api.voice;

import java.util.List;

public class FacilityGroup {
    private List<String> facilities;
    private String title;

    public FacilityGroup(String title, List<String> facilities) {
        this.title = title;
        this.facilities = facilities;
    }

    public List<String> getFacilities() {
        return facilities;
    }

    public String getTitle() {
        return title;
    }
}
