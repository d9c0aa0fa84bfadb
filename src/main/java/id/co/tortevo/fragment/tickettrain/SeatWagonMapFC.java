/*
 * Shows the seat grid of one train wagon and records the user's seat picks in the hosting
 * seat-selection activity. The wagon comes in through setWagon and the arrow side through
 * setPosition, both before the views exist. initViews builds the adapter on the shared seatRows
 * list and sets the arrows. refreshData copies the wagon's seat rows into that list and resets the
 * selection count. Each seat tap adds or removes a SeatLocation in the activity's depart or return
 * list, chosen by trip type, and the selection limit comes from the adult count in the stored
 * booking detail.
 */
package id.co.tortevo.fragment.tickettrain;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.transaksi.booking.train.SeatTrainWKAND;
import id.co.tortevo.adapter.AdapterTrainSeatMaps;
import id.co.tortevo.flight.BookingData;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.model.train.schedule.Seat;
import id.co.tortevo.model.train.schedule.SeatLocation;
import id.co.tortevo.model.train.schedule.Wagon;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeatWagonMapFC extends BaseFC {
    private TextView	titleText;
    private Wagon		wagon;

    private RecyclerView			        seatRecycler;
    private AdapterTrainSeatMaps	    seatAdapter;
    /**
     * Passed to the adapter at creation and refilled in place by refreshData, so the adapter is
     * only notified and never given a new list.
     */
    private List<List<Seat>>            seatRows = new ArrayList<>();

    private ImageView leftArrow;
    private ImageView rightArrow;

    /**
     * Read only in initViews, so setPosition must be called before the view is created for the
     * arrows to follow it.
     */
    private String      position = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fc_seat_map;
    }


    @Override
    public void refreshData() {
        // Without a wagon nothing is shown; setWagon must come first.
        if (wagon == null) return;

        seatRows.clear();
        titleText.setText(wagon.getGerbongCode() + " " + wagon.getGerbongNo());
        seatRows.addAll(wagon.getSeats());
        // The adapter count restarts at zero for this wagon; the activity's seat lists are not
        // touched here.
        seatAdapter.setSelectedCount(0);
        updateMaxSeats();
        seatAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        titleText		= view.findViewById(R.id.title);
        seatRecycler	= view.findViewById(R.id.seatRecycler);
        leftArrow = view.findViewById(R.id.left_arrow);
        rightArrow = view.findViewById(R.id.right_arrow);

        seatAdapter = new AdapterTrainSeatMaps(coreActivity, seatRows);
        seatAdapter.setListener(new AdapterTrainSeatMaps.OnClickDownline() {
            @Override
            public void onClick(View current, Seat seat, boolean check) {
                // Seats are tracked only when the host is SeatTrainWKAND; under any other activity
                // a tap changes nothing outside the adapter.
                if (coreActivity instanceof SeatTrainWKAND) {
                    SeatTrainWKAND activity = (SeatTrainWKAND) coreActivity;

                    // A trip type of depart, in any letter case, writes to the depart list; every
                    // other value writes to the return list.
                    if (activity.getTripType().equalsIgnoreCase("depart")) {
                        // The seat key is row plus column concatenated; removal matches it within
                        // this wagon only.
                        String seatNumber = seat.getSeatRow() + seat.getSeatCol();
                        if (check) {
                            // Checked seats are appended in the order picked, with no check for an
                            // existing entry.
                            activity.getDepartSeats().add(new SeatLocation(wagon.getGerbongCode(), wagon.getGerbongNo(), seatNumber));
                        } else {
                            // Removal goes through the iterator so the loop can continue safely.
                            for (Iterator<SeatLocation> it = activity.getDepartSeats().iterator(); it.hasNext(); ) {
                                SeatLocation location = it.next();
                                // An entry is removed only when the seat key, wagon code and wagon
                                // number all match, so the same seat key in another wagon stays
                                // picked.
                                if (location.getSeat().equals(seatNumber)
                                        && location.getWagonCode().equals(wagon.getGerbongCode())
                                        && location.getWagonNo().equals(wagon.getGerbongNo()))
                                    it.remove();
                            }
                        }
                    } else {
                        String seatNumber = seat.getSeatRow() + seat.getSeatCol();
                        if (check) {
                            activity.getReturnSeats().add(new SeatLocation(wagon.getGerbongCode(), wagon.getGerbongNo(), seatNumber));
                        } else {
                            for (Iterator<SeatLocation> it = activity.getReturnSeats().iterator(); it.hasNext(); ) {
                                SeatLocation location = it.next();
                                if (location.getSeat().equals(seatNumber)
                                        && location.getWagonCode().equals(wagon.getGerbongCode())
                                        && location.getWagonNo().equals(wagon.getGerbongNo()))
                                    it.remove();
                            }
                        }
                    }

                    // These loops only build log strings of all picked seat keys for both legs.
                    String bookDep = "";
                    for (SeatLocation location : activity.getDepartSeats()) {
                        bookDep += location.getSeat();
                    }
                    GlobalFunction.log("bookDep : " + bookDep);

                    String bookRet = "";
                    for (SeatLocation location : activity.getReturnSeats()) {
                        bookRet += location.getSeat();
                    }
                    GlobalFunction.log("bookRet : " + bookRet);
                }
            }
        });
        // Vertical scrolling is turned off, so the seat grid does not scroll by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        seatRecycler.setLayoutManager(layoutManager);
        seatRecycler.setAdapter(seatAdapter);

        // Matching ignores case: left hides the left arrow and shows the right one, and right does
        // the opposite.
        if (position.equalsIgnoreCase("left")) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (position.equalsIgnoreCase("right")) {
            rightArrow.setVisibility(View.INVISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Frees the seats picked on this wagon and reloads it with no seat counted as selected.
     */
    public void clearSelection() {
        if (wagon == null) return;

        for (List<Seat> row : wagon.getSeats()) {
            for (Seat seat : row) {
                // Only seats in booking status go back to free; seats in any other status keep it.
                if (seat.getStatus().equalsIgnoreCase("booking"))
                    seat.setStatus("free");
            }
        }
        refreshData();
    }

    /**
     * Recomputes the seat limit alone, leaving the rows and the selected count as they are.
     */
    public void refreshMaxSeats() {
        updateMaxSeats();
    }

    public void setPosition(String pos) {
        position = pos;
    }

    public void updateMaxSeats() {
        if (coreActivity instanceof SeatTrainWKAND) {
            SeatTrainWKAND activity = (SeatTrainWKAND) coreActivity;
            // The limit is read from the booking JSON stored under TICKET_RESULT_TRAIN_DETAIL, the
            // same key the passenger forms load.
            String detail = coreActivity.getPreferenceString("TICKET_RESULT_TRAIN_DETAIL", "");
            BookingData bookingData = GlobalFunction.createGson().fromJson(detail, BookingData.class);

            int passengerCount = 0;

            if (activity.getTripType().equalsIgnoreCase("depart")) {
                // Only adults count toward the limit: an adult total of 2 on the chosen leg lets
                // two seats be picked in this wagon, and infants add none.
                passengerCount = Integer.valueOf(bookingData.getDetailInfo().getDepart().getPax().getAdult().getTotal());
            } else {
                passengerCount = Integer.valueOf(bookingData.getDetailInfo().getReturn().getPax().getAdult().getTotal());
            }

            seatAdapter.setMaxSeats(passengerCount);
        }
    }

    /**
     * Only stores the wagon; refreshData must be called afterwards to show it.
     */
    public void setWagon(Wagon wagon) {
        this.wagon = wagon;
    }
}
