/*
 * Builds the child passenger list. Each refresh reloads flight info through the base class,
 * empties the list in place, adds one blank ChildPassenger per child in the search and installs a
 * new adapter with a vertical layout. Unlike the adult list there is no minimum, so zero children
 * leave the list empty. initViews must have run to create the list and find the RecyclerView.
 */
package id.co.tortevo.fragment.passenger;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterPassangerChild;
import id.co.tortevo.flight.data.ChildPassenger;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class PassengerChildFragment extends PassengerBaseFragment {

    private RecyclerView passengerList;

    private List<ChildPassenger> childPassengers;
    private int childCount;
    private AdapterPassangerChild childAdapter;

    @Override
    public void refreshData(){
        super.refreshData();
        // The list is cleared in place, so the list returned by getChildPassengers stays the same
        // one the adapter receives.
        childPassengers.clear();
        childAdapter = new AdapterPassangerChild(coreActivity,childPassengers,shouldShowPassengers());
        // A null flightInfo (no stored detail) leaves the child list empty; a non-numeric
        // count throws NumberFormatException.
        childCount = flightInfo == null ? 0 : Integer.parseInt(flightInfo.getChild());
        GlobalFunction.log("Jumlah Child: " + childCount);
        for(int i = 0; i < childCount; i++){
            childPassengers.add(new ChildPassenger());
        }
        // A new layout manager and adapter replace the previous ones on every refresh.
        LinearLayoutManager adultLayoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
        passengerList.setLayoutManager(adultLayoutManager);
        passengerList.setAdapter(childAdapter);
    }


    @Override
    protected void initViews(View root) {
        passengerList = root.findViewById(R.id.child_passangerList);
        childPassengers = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_p_child;
    }

    /**
     * Returns the live list, which refreshData rebuilds; entries added before a refresh are
     * cleared by it.
     */
    public List<ChildPassenger> getChildPassengers() {
        return childPassengers;
    }
}
