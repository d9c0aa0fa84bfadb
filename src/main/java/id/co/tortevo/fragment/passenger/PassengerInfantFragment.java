/*
 * Builds the infant passenger list. Each refresh reloads flight info through the base class,
 * empties the list in place, adds one blank InfantPassenger per infant in the search and installs
 * a new adapter with a vertical layout. A count of zero leaves the list empty. initViews must run
 * first so the RecyclerView and the list exist.
 */
package id.co.tortevo.fragment.passenger;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterPassangerInflant;
import id.co.tortevo.flight.data.InfantPassenger;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class PassengerInfantFragment extends PassengerBaseFragment {

    private RecyclerView passengerList;

    private List<InfantPassenger> infantPassengers;
    private int infantCount;
    private AdapterPassangerInflant infantAdapter;

    @Override
    public void refreshData(){
        super.refreshData();
        // The list is cleared rather than replaced, so callers holding the result of
        // getInfantPassengers see the rebuilt entries.
        infantPassengers.clear();
        infantAdapter = new AdapterPassangerInflant(coreActivity,infantPassengers,shouldShowPassengers());
        // Requires flightInfo to be set by the base refresh. A missing stored detail lists
        // no infants, and a non-numeric infant count leads to NumberFormatException.
        infantCount = flightInfo != null ? Integer.parseInt(flightInfo.getInfant()) : 0;
        GlobalFunction.log("Jumlah Inflant: " + infantCount);
        for(int i = 0; i < infantCount; i++){
            infantPassengers.add(new InfantPassenger());
        }
        // A new layout manager and adapter are installed on every refresh, replacing the previous
        // ones.
        LinearLayoutManager adultLayoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
        passengerList.setLayoutManager(adultLayoutManager);
        passengerList.setAdapter(infantAdapter);
    }


    @Override
    protected void initViews(View root) {
        passengerList = root.findViewById(R.id.infant_passangerList);
        infantPassengers = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_p_inflant;
    }

    /**
     * Returns the same list the adapter was given; its contents change whenever refreshData runs.
     */
    public List<InfantPassenger> getInfantPassengers() {
        return infantPassengers;
    }
}
