/*
 * Collects booker, adult and optional infant passenger details in three fragments, books the
 * chosen train fares, and can then fetch seat maps before opening seat selection. Both buttons
 * must pass canProceed and a PIN check before bookTrain runs. Most state moves through
 * preferences: the schedule search, the trip detail saved by DetailTripTrainWKAND, the booking
 * reply, and the depart and return seat maps. With seat selection, control runs through bookTrain,
 * requestSeatMap for the depart leg and searchSeatMap. A second round follows for the return leg
 * when there is one, and validateSeats comes last.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.Gson;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.fragment.tickettrain.AdultPassengerFC;
import id.co.tortevo.fragment.tickettrain.BookerDetailFC;
import id.co.tortevo.fragment.tickettrain.InfantPassengerFC;
import id.co.tortevo.model.train.schedule.BookingRequest;
import id.co.tortevo.model.train.schedule.Passenger;
import id.co.tortevo.model.train.schedule.ScheduleResponse;
import id.co.tortevo.model.train.schedule.SeatMapRequest;
import id.co.tortevo.model.train.schedule.SeatMapResponse;
import id.co.tortevo.model.train.schedule.Station;
import id.co.tortevo.model.train.schedule.TrainSearchRequest;
import id.co.tortevo.flight.BookingData;
import id.co.tortevo.location.User;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class OrderTrainTicketWKAND extends ActivityUserTorteVoND {
    private Button bookButton;
    private Button bookSeatButton;

    /**
     * Created in loadData; showFragments, called from setupViews, places these fragments, so
     * loadData has to have run first.
     */
    private BookerDetailFC departFragment;
    private AdultPassengerFC returnFragment;
    private InfantPassengerFC extraFragment;

    @Override
    protected void setupViews() {
        setTitle(R.string.title_order_ticket);

        showFragments();
    }

    @Override
    protected void loadData() {

        departFragment = new BookerDetailFC();
        returnFragment = new AdultPassengerFC();

        returnFragment.onBookerSelected(departFragment);


        extraFragment = new InfantPassengerFC();

        bookButton = findViewById(R.id.book_button);
        bookSeatButton = findViewById(R.id.book_seat_button);

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canProceed()) return;

                // Booking starts only after the PIN check reports success; this button books
                // without seats and then opens the user's orders.
                requirePin(new ActivityCore.OnPinSuccess() {
                    @Override
                    public void pinSuccess() {
                        bookTrain(false);
                    }
                });
            }
        });

        // Same flow as the book button, but bookTrain(true) goes on to fetch seat maps once the
        // booking succeeds.
        bookSeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canProceed()) return;

                requirePin(new ActivityCore.OnPinSuccess() {
                    @Override
                    public void pinSuccess() {
                        bookTrain(true);
                    }
                });
            }
        });

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_train_ticket_wkand;
    }

    /**
     * Reads the saved search request only to decide on the infant form; the booker and adult forms
     * are always placed, each in its own transaction.
     */
    private void showFragments() {
        String json = getPreferenceString("TICKET_REQ_SAVE_TRAIN", "");
        Gson gson = GlobalFunction.createGson();

        TrainSearchRequest returnRequest = gson.fromJson(json, TrainSearchRequest.class);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.departure_layout, departFragment);
        transaction.commit();


        FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
        transaction2.replace(R.id.return_layout, returnFragment);
        transaction2.commit();

        // the infant form is only shown when infants were searched for
        if (!(returnRequest.getInfant().isEmpty() || returnRequest.getInfant().equals("0"))) {
            // An infant value of "" or "0" skips this step; "2" puts the infant form into
            // ontop_layout.
            FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
            transaction3.replace(R.id.ontop_layout, extraFragment);
            transaction3.commit();
        }
    }

    private boolean canProceed() {
        // no validation is done before booking
        return true;
    }

    /**
     * Books the train ticket; when openSeatTrain is set, the seat maps are requested afterwards.
     */
    public void bookTrain(final boolean openSeatTrain) {
        // The loading indicator shown before posting stays up through any seat-map requests that
        // follow, until searchSeatMap closes it.
        MyApplication myApplication = (MyApplication) getApplication();
        ApiModule api = new ApiModule(this, myApplication) {
            @Override
            public void onError(RetrofitError e) {
                super.onError(e);

                // The error message is shown as a toast before the indicator is closed.
                Toast.makeText(OrderTrainTicketWKAND.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                // Only a 200 code stores the booking and moves on; for any other code
                // postBookTrain has already dismissed the loading indicator.
                if (response.getCode() == 200) {
                    saveString("TICKET_BOOK_TRAIN_RESPONSE", response.getBody());

                    // The indicator is deliberately left open here; it is closed after the last
                    // seat map arrives.
                    if (openSeatTrain) {
                        requestSeatMap(false);
                    } else {
                        dismissLoading();
                        openMyOrders();
                    }
                }
            }
        };

        User user = getSessionInfo();


        Gson gson = GlobalFunction.createGson();
        String json = getPreferenceString("TICKET_RESULT_TRAIN", "");
        ScheduleResponse result = gson.fromJson(json,ScheduleResponse.class);

        // The text of the booker form's phone field is sent as the customer email, while name and
        // phone come from the session user.
        String email = departFragment.getPhoneField().getText().toString();

        returnFragment.getPassengers().get(0).getHp();

        BookingRequest request = new BookingRequest();
        request.setCustName(user.getName());
        request.setCustPhone(user.getPhoneNumber());
        request.setCustEmail(email);
        request.setSessionId(result.getSessionId());

        List<Passenger> orders = new ArrayList<>();

        // Adults go into the order list first and infants after them; for 2 adults and 1 infant
        // the list holds 3 passengers while the adult count is set to 2.
        orders.addAll(returnFragment.getPassengers());

        if (!(extraFragment.getInfants() == null || extraFragment.getInfants().isEmpty())) {
            orders.addAll(extraFragment.getInfants());
        }

        request.setAdultCount(returnFragment.getPassengers().size());
        request.setOrder(orders);
        request.setAuthToken(user.getToken());

        String data = getPreferenceString("TICKET_RESULT_TRAIN_DETAIL", "");

        GlobalFunction.log(data);

        BookingData maskapaiSearchResponse = gson.fromJson(data, BookingData.class);


        // Prices come from the detail reply saved by DetailTripTrainWKAND, so that screen's
        // request must have succeeded first; the return price is set only when a return segment
        // exists.
        request.setPriceInfo(maskapaiSearchResponse.getDetail().getPrice());
        request.setPriceDepartInfo(maskapaiSearchResponse.getDetail().getDepartSegment().getSegmentPrice());

        if (maskapaiSearchResponse.getDetail().getReturnSegment() != null) {
                request.setPriceReturnInfo(maskapaiSearchResponse.getDetail().getReturnSegment().getSegmentPrice());
        }

        // The city is looked up in the local Station table with SQL LIKE and a wildcard on each
        // side of the segment's station code, so a row whose code merely contains that code also
        // matches; executeSingle supplies one row.
        From from = new Select().from(Station.class);
        from.where("station_code like ?", "%" + maskapaiSearchResponse.getDetail().getDepartSegment().getFrom() + "%");

        request.setCityNameDepGo(((Station) from.executeSingle()).getCityName());
        request.setStasiunNameDepGo(maskapaiSearchResponse.getDetail().getDepartSegment().getFromStName());

        From to = new Select().from(Station.class);
        to.where("station_code like ?", "%" + maskapaiSearchResponse.getDetail().getDepartSegment().getTo() + "%");

        request.setCityNameArrGo(((Station) to.executeSingle()).getCityName());
        request.setStasiunNameArrGo(maskapaiSearchResponse.getDetail().getDepartSegment().getToStName());

        showLoadingWithText(R.string.progress_loading);

        api.postBookTrain(request.toJsonString());

    }

    /**
     * Reads the saved detail and schedule search again and asks for one leg's seat map; forReturn
     * picks the return segment's train number and the "return" label, otherwise the depart
     * segment's.
     */
    private void requestSeatMap(boolean forReturn) {
        String data = getPreferenceString("TICKET_RESULT_TRAIN_DETAIL", "");
        Gson gson = GlobalFunction.createGson();

        BookingData index = gson.fromJson(data, BookingData.class);

        String json = getPreferenceString("TICKET_RESULT_TRAIN", "");
        ScheduleResponse result = gson.fromJson(json,ScheduleResponse.class);

        if (forReturn) {
            SeatMapRequest request = new SeatMapRequest(getSessionInfo().getToken(),
                    result.getSessionId(), "return", index.getDetail().getReturnSegment().getTrainNo());
            String req = request.toJsonString();

            searchSeatMap(req, false, "return");
        } else {
            SeatMapRequest request = new SeatMapRequest(getSessionInfo().getToken(),
                    result.getSessionId(), "depart", index.getDetail().getDepartSegment().getTrainNo());

            String req = request.toJsonString();

            // The depart leg is always requested first; the return leg is requested from
            // searchSeatMap's success handler.
            searchSeatMap(req, index.getDetail().getReturnSegment() != null, "depart");
        }
    }

    /**
     * depart carries the leg label, "depart" or "return", which chooses the preference key that
     * stores the reply.
     */
    private void searchSeatMap(String json, final boolean hasReturn, final String depart) {
        MyApplication myApplication = (MyApplication) getApplication();
        ApiModule api = new ApiModule(this, myApplication) {
            @Override
            public void onError(RetrofitError e) {
                super.onError(e);
                dismissProgress();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);

                // After the return map, or the depart map of a one-way trip, control falls through
                // to close the indicator and validate seats; after a round trip's depart map it
                // returns early to fetch the return map first.
                if (depart.equals("return")) {
                    saveString("TICKET_TRAIN_RETURN_SEAT", response.getBody());
                } else {
                    saveString("TICKET_TRAIN_GO_SEAT", response.getBody());

                    String data = getPreferenceString("TICKET_RESULT_TRAIN_DETAIL", "");
                    Gson gson = GlobalFunction.createGson();

                    BookingData index = gson.fromJson(data, BookingData.class);

                    // the return seat map is fetched before the seats are checked
                    if (index.getDetail().getReturnSegment() != null) {
                        requestSeatMap(true);
                        return;
                    }
                }
                dismissLoading();

                validateSeats();
            }
        };

        api.postSearchSeatMap(json);
    }

    /**
     * Checks both saved seat maps against the adult total in the depart segment's price;
     * Integer.valueOf throws NumberFormatException if that total is not numeric.
     */
    private void validateSeats() {

        String data = getPreferenceString("TICKET_RESULT_TRAIN_DETAIL", "");
        Gson gson = GlobalFunction.createGson();


        BookingData index = gson.fromJson(data, BookingData.class);
        // An adult total of "2" means each leg needs at least two free seats.
        int count = Integer.valueOf(index.getDetail().getDepartSegment().getSegmentPrice().getAdult().getTotal());

        String jsonDepart = getPreferenceString("TICKET_TRAIN_GO_SEAT", "");
        SeatMapResponse departSeatResponse = gson.fromJson(jsonDepart, SeatMapResponse.class);

        // every "free" in the seat map JSON marks one free seat
        String[] departSegmentSeat = jsonDepart.split("free");
        // Splitting around each "free" inside the text gives one more piece than there are
        // matches, so a map with three free seats yields four pieces and a count of 3.
        boolean departOk = true;
        if (departSegmentSeat.length - 1 < count) {
            departOk = false;
        }


        String jsonReturn = getPreferenceString("TICKET_TRAIN_RETURN_SEAT", "");

        boolean returnOk = true;

        // An empty stored return seat map leaves returnOk true, so only the depart leg can fail.
        if (!(jsonReturn == null || jsonReturn.isEmpty())) {
            SeatMapResponse returnSeatResponse = gson.fromJson(jsonReturn, SeatMapResponse.class);

            String[] returnSegmentSeat = jsonReturn.split("free");

            if (returnSegmentSeat.length - 1 < count) {
                returnOk = false;
            }
        }

        // When both legs lack seats only a toast appears and the screen stays; otherwise a toast
        // names each short leg, both flags are saved, and openTrainSeat runs even if one leg
        // failed.
        if ((!departOk) && (!returnOk)) {
            Toast.makeText(OrderTrainTicketWKAND.this, R.string.message_seats_unavailable, Toast.LENGTH_SHORT).show();

        } else {

            if (!departOk) {
                Toast.makeText(OrderTrainTicketWKAND.this, R.string.message_seats_unavailable_depart, Toast.LENGTH_SHORT).show();
            }

            if (!returnOk) {
                Toast.makeText(OrderTrainTicketWKAND.this, R.string.message_seats_unavailable_return, Toast.LENGTH_SHORT).show();
            }

            saveBoolean("PREFS_TICKET_TRAIN_SEAT_GO", departOk);
            saveBoolean("PREFS_TICKET_TRAIN_SEAT_RETURN", returnOk);

            openTrainSeat();
        }
    }
}
