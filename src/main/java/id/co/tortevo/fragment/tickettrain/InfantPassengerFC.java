/*
 * Builds the infant passenger form for a train booking from the booking detail loaded by the base
 * class. refreshData reads the infant total from the depart leg and adds one infant Passenger per
 * counted infant. It then binds the list to a vertical RecyclerView whose adapter is given the
 * select-infant label. Unlike the adult form, no price or birthdate is set here, and the list can
 * end up empty.
 */
package id.co.tortevo.fragment.tickettrain;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterPassangerInfantTrain;
import id.co.tortevo.model.train.schedule.Passenger;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class InfantPassengerFC extends TrainDetailBaseFC {

    private RecyclerView			infantRecycler;
    private AdapterPassangerInfantTrain infantAdapter;
    private List<Passenger>			infants;

    private int infantCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fc_passenger_list;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Cleared in place, so the list from getInfants stays the same object; initViews must have
        // created it first.
        infants.clear();

        infantAdapter = new AdapterPassangerInfantTrain(coreActivity, infants, coreActivity.getSessionInfo(), getString(R.string.label_select_infant));

        int count = 0;
        try {
            GlobalFunction.log("Passanger " + trainDetail.getDetailInfo().getDepart().getPax().getInflant().getTotal());
            // A missing detail or non-numeric total is caught and leaves count at 0. A total of 2
            // gives two rows, and anything unreadable gives none.
            count = Integer.valueOf(trainDetail.getDetailInfo().getDepart().getPax().getInflant().getTotal());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An infant total of zero produces no infant entries, because any count below 1 falls
        // back to 0.
        if (trainDetail != null && count > 0) {
            infantCount = count;
        } else {
            infantCount = 0;
        }

        GlobalFunction.log("Jumlah Infant : " + infantCount);
        for (int i = 0; i < infantCount; i++) {
            Passenger passenger = new Passenger();
            passenger.setPaxType("infant");
            infants.add(passenger);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
        infantRecycler.setLayoutManager(layoutManager);
        infantRecycler.setAdapter(infantAdapter);
    }

    @Override
    protected void initViews(View view) {
        // Uses the same passenger list layout and passengerRecycler id as the adult form.
        infantRecycler	= view.findViewById(R.id.passengerRecycler);
        infants	= new ArrayList<>();
    }

    public List<Passenger> getInfants() {
        return infants;
    }

}
