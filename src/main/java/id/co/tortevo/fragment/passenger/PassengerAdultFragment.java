/*
 * Builds the adult passenger list. Each refresh reloads flight info through the base class,
 * empties the list in place and adds one blank AdultPassenger per adult in the search. It then
 * attaches a new adapter and a vertical layout manager to the RecyclerView. initViews must run
 * first, because it finds the view and creates the list that getAdultPassengers returns.
 */
package id.co.tortevo.fragment.passenger;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterPassangerAdault;
import id.co.tortevo.flight.data.AdultPassenger;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class PassengerAdultFragment extends PassengerBaseFragment {

    private RecyclerView passengerList;

    private List<AdultPassenger> adultPassengers;
    private int adultCount;
    private AdapterPassangerAdault adultAdapter;

    @Override
    public void refreshData(){
        super.refreshData();
        // The list is cleared rather than replaced, so a reference taken earlier from
        // getAdultPassengers still points at the current entries.
        adultPassengers.clear();
        adultAdapter = new AdapterPassangerAdault(coreActivity,adultPassengers,coreActivity.getSessionInfo(),shouldShowPassengers());
        // There is always at least one adult. For example, an adult count of "3" gives 3 entries,
        // while "0" or a null flightInfo gives 1. A non-numeric count makes parseInt throw
        // NumberFormatException.
        if(flightInfo != null && Integer.parseInt(flightInfo.getAdult()) > 0){
            adultCount = Integer.parseInt(flightInfo.getAdult());
        }else{
            adultCount = 1;
        }
        GlobalFunction.log("Jumlah Adault : " + adultCount);
        for(int i = 0; i < adultCount; i++){
            adultPassengers.add(new AdultPassenger());
        }
        // A new layout manager and adapter are installed on every refresh, replacing those from
        // the previous one.
        LinearLayoutManager adultLayoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
        passengerList.setLayoutManager(adultLayoutManager);
        passengerList.setAdapter(adultAdapter);
    }


    @Override
    protected void initViews(View root) {
        passengerList = root.findViewById(R.id.adult_passangerList);
        adultPassengers = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_p_adult;
    }

    public List<AdultPassenger> getAdultPassengers() {
        return adultPassengers;
    }

    public void setDetailFragment(PassengerDetailFragment passengerDetailFragment) {

    }
}
