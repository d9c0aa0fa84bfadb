/*
 * Builds the adult passenger form for a train booking from the booking detail that the base class
 * loads. refreshData reads the adult total from the depart leg and creates that many adult
 * Passenger entries. Each entry gets the depart price and, when a return leg exists, the return
 * price. The entries are then bound to a vertical list. initViews must run first because it
 * creates the list that refreshData clears and refills.
 */
package id.co.tortevo.fragment.tickettrain;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterPassangerAdaultTrain;
import id.co.tortevo.model.train.schedule.Passenger;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class AdultPassengerFC extends TrainDetailBaseFC {
    private RecyclerView				passengerRecycler;
    private AdapterPassangerAdaultTrain passengerAdapter;
    private List<Passenger>			    passengers;

    private int adultCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fc_passenger_list;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The list is cleared and refilled in place rather than replaced, so the object returned
        // by getPassengers stays the same across refreshes.
        passengers.clear();

        passengerAdapter = new AdapterPassangerAdaultTrain(coreActivity, passengers, coreActivity.getSessionInfo());

        int count = 0;
        try {
            GlobalFunction.log("Passanger " + trainDetail.getDetailInfo().getDepart().getPax().getAdult().getTotal());
            // A missing detail or a non-numeric total throws into the catch and leaves count at 0.
            count = Integer.valueOf(trainDetail.getDetailInfo().getDepart().getPax().getAdult().getTotal());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // At least one adult is always listed: a total of 3 gives three rows, while 0, an
        // unreadable value or a null detail gives one.
        if (trainDetail != null && count > 0) {
            adultCount = count;
        } else {
            adultCount = 1;
        }

        GlobalFunction.log("Jumlah Adault : " + adultCount);
        for (int i = 0; i < adultCount; i++) {
            Passenger passenger = new Passenger();
            passenger.setPaxType("adult");
            // Every adult entry gets this same fixed birthdate.
            passenger.setBirthdate("1985-01-01");

            // Prices are read inside a catch, so a missing detail leaves the form without prices
            // after the count fallback.
            try {
                passenger.setPrice(trainDetail.getDetailInfo().getDepart().getPax().getAdult().getPrice());

                if (trainDetail.getDetailInfo().getReturn() != null) {
                    passenger.setPriceReturn(trainDetail.getDetailInfo().getReturn().getPax().getAdult().getPrice());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            passengers.add(passenger);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
        passengerRecycler.setLayoutManager(layoutManager);
        passengerRecycler.setAdapter(passengerAdapter);
    }

    @Override
    protected void initViews(View view) {
        passengerRecycler	= view.findViewById(R.id.passengerRecycler);
        passengers = new ArrayList<>();
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public void onBookerSelected(BookerDetailFC bookerFC) {

    }
}
