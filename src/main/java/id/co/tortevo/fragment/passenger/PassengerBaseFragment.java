/*
 * Shared base for the passenger list fragments. refreshData reads the flight detail JSON stored
 * under DETAIL_FLIGHT_INFO_GO, parses it with the Gson from GlobalFunction and keeps its
 * SearchInfo in flightInfo. Subclasses call it first, then size their lists from flightInfo.
 */
package id.co.tortevo.fragment.passenger;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.flight.search.schedule.DepartDetailResponse;
import id.co.tortevo.flight.search.schedule.SearchInfo;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.utils.GlobalFunction;

public abstract class PassengerBaseFragment extends BaseFC {


    protected  ActivityCore activity;
    protected SearchInfo flightInfo;

    @Override
    public void refreshData() {
        activity = (ActivityCore) getActivity();
        String detailFlightInfo = activity.getPreferenceString("DETAIL_FLIGHT_INFO_GO","");
        // With no stored detail, flightInfo keeps its previous value, which is null until a detail
        // has been parsed once.
        if(detailFlightInfo.isEmpty()){
            return;
        }
        DepartDetailResponse detailFlight = GlobalFunction.createGson().fromJson(detailFlightInfo,DepartDetailResponse.class);
        flightInfo = new SearchInfo();
        flightInfo = detailFlight.getSearchInfo();
    }

    /**
     * Each passenger adapter receives this value; this base returns true.
     */
    public boolean shouldShowPassengers() {
        return true; // Default behavior
    }
}
