/*
 * Lets the user pick train seats for one leg, "depart" or "return", and posts them. loadData binds
 * the views, reads PARAMS_SEAT_SCHEDULE and sets up the wagon pager. It then reaches setupViews
 * through loadBookingDetail. setupViews reads the booking from TICKET_RESULT_TRAIN_DETAIL for the
 * header and builds one pager fragment per wagon from the stored seat map of that leg. The picks
 * live in departSeats and returnSeats, which other code reaches through getters; this class only
 * reads and clears them. Next checks the pick count and calls postSeatMap. On success, postSeatMap
 * either restarts this screen for the return leg or opens the orders screen.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.train.schedule.SeatMapResponse;
import id.co.tortevo.model.train.schedule.ScheduleResponse;
import id.co.tortevo.model.train.schedule.SeatLocation;
import id.co.tortevo.model.train.schedule.Wagon;
import id.co.tortevo.flight.BookingData;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.SeatWagonPagerAdapter;
import id.co.tortevo.fragment.tickettrain.SeatWagonMapFC;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.model.train.schedule.SeatMapRequest;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class SeatTrainWKAND extends ActivityUserTorteVoND {

    private TextView titleText;
    private TextView subtitleText;
    private TextView nextButton;
    /**
     * Starts as the intent value or "depart". It is switched to "return" when the return leg is
     * forced in loadData and just before the screen restarts for that leg.
     */
    private String scheduleType ;
    private ViewPager seatPager;
    private SeatWagonPagerAdapter pagerAdapter;
    /**
     * Booking detail decoded from TICKET_RESULT_TRAIN_DETAIL. It is decoded again in setupViews
     * and loadBookingDetail.
     */
    private BookingData trainTicketResultResponse;

    private List<Wagon> wagons = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so callers that add to it change what postSeatMap sends.
     */
    public List<SeatLocation> getReturnSeats() {
        return returnSeats;
    }

    /**
     * Kept parallel to wagons by index; the listener in loadSeatMap looks up both by pager
     * position.
     */
    private List<SeatWagonMapFC> wagonFragments= new ArrayList<>();

    /**
     * "depart" or "return": the leg whose seats are being picked.
     */
    public String getTripType() {
        return scheduleType;
    }

    public List<SeatLocation> getDepartSeats() {
        return departSeats;
    }

    /**
     * Both lists are emptied whenever the pager moves to another wagon, so every seat picked
     * together comes from one wagon.
     */
    private List<SeatLocation> departSeats = new ArrayList<>();
    private List<SeatLocation> returnSeats = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.seat_train_wkand;
    }

    @Override
    protected void setupViews() {
        final String resultString = getPreferenceString("TICKET_RESULT_TRAIN", "");
        final ScheduleResponse scheduleResponse
                = GlobalFunction.createGson().fromJson(resultString, ScheduleResponse.class);

        String dataString = getPreferenceString("TICKET_RESULT_TRAIN_DETAIL", "");
        trainTicketResultResponse = GlobalFunction.createGson().fromJson(dataString, BookingData.class);

        // Any value other than "depart" takes the return branch, which needs getReturn() to be
        // non-null.
        if(scheduleType.equals("depart")){
            setTitle("Berangkat");
            titleText.setText(trainTicketResultResponse.getDetailInfo().getDepart().getFrom()+" "+trainTicketResultResponse.getDetailInfo().getDepart().getTo());
            subtitleText.setText(trainTicketResultResponse.getDetailInfo().getDepart().getEtd() +" "+trainTicketResultResponse.getDetailInfo().getDepart().getEta());
            // Only stored seat-map JSON is used; an empty value leaves the pager as it was.
            loadSeatMap(getPreferenceString("TICKET_TRAIN_GO_SEAT", ""));
        }else {

            setTitle("Pulang");
            titleText.setText(trainTicketResultResponse.getDetailInfo().getReturn().getFrom()+" "+trainTicketResultResponse.getDetailInfo().getReturn().getTo());
            subtitleText.setText(trainTicketResultResponse.getDetailInfo().getReturn().getEtd() +" "+trainTicketResultResponse.getDetailInfo().getReturn().getEta());

            loadSeatMap(getPreferenceString("TICKET_TRAIN_RETURN_SEAT", ""));
        }
    }

    private void loadSeatMap(String json) {
        if(json.isEmpty()){
            return;
        }
        // All three collections are cleared so a reload replaces the wagons instead of adding to
        // them.
        wagons.clear();
        wagonFragments.clear();
        pagerAdapter.getFragments().clear();
        SeatMapResponse seatMapResponse = GlobalFunction.createGson().fromJson(json, SeatMapResponse.class);
        wagons.addAll(seatMapResponse.getSeatmap().getSeatmap());

        for (int i=0;i<wagons.size();i++){
            SeatWagonMapFC fragment = new SeatWagonMapFC();
            fragment.setWagon(wagons.get(i));
            // Example: three wagons are labelled "left", "middle", "Right". One wagon matches i ==
            // 0 and is labelled "left" only.
            if(i==0){
                fragment.setPosition("left");
            }else if(i==wagons.size()-1){
                fragment.setPosition("Right");
            }else{
                fragment.setPosition("middle");
            }
            wagonFragments.add(fragment);
            pagerAdapter.addFragment(fragment);
        }
        pagerAdapter.notifyDataSetChanged();
        seatPager.setCurrentItem(0);
        // Each loadSeatMap call adds one more listener of this kind.
        seatPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String hasil = "";
                if(scheduleType.equals("depart")){
                    hasil = getPreferenceString("TICKET_TRAIN_GO_SEAT", "");
                }else {
                    hasil = getPreferenceString("TICKET_TRAIN_RETURN_SEAT", "");
                }

                final SeatMapResponse response
                        = GlobalFunction.createGson().fromJson(hasil, SeatMapResponse.class);
                List<Wagon> wagonList = new ArrayList<>();
                wagonList.addAll(response.getSeatmap().getSeatmap());

                SeatWagonMapFC wagonFragment = wagonFragments.get(position);
                wagonFragment.setWagon(wagonList.get(position));
                // departSeats is cleared here whichever leg is shown.
                getDepartSeats().clear();

                wagonFragment.refreshData();

                seatPager.invalidate();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The limit equals the wagon count, so every wagon fragment stays alive while the user
        // pages.
        seatPager.setOffscreenPageLimit(wagonFragments.size());
        seatPager.invalidate();
    }

    @Override
    protected void loadData() {
        titleText = findViewById(R.id.tv_title_seat);
        subtitleText = findViewById(R.id.tv_subTitle_seat);
        nextButton = findViewById(R.id.tv_next_seat);
        // The launching Intent must carry extras, since getExtras() is dereferenced directly.
        this.scheduleType = getIntent().getExtras().getString("PARAMS_SEAT_SCHEDULE", "");
        seatPager = findViewById(R.id.vp_seat);

        // A missing or empty extra defaults to "depart".
        scheduleType =  (scheduleType == null || scheduleType.isEmpty()) ? "depart" : scheduleType;

        pagerAdapter =
                new SeatWagonPagerAdapter(getSupportFragmentManager(), this);
        seatPager.setAdapter(pagerAdapter);
        seatPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0 to match setCurrentItem(0) in loadSeatMap.
            private int oldPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to a different wagon drops the current leg's picks and clears the
                // selection on the newly shown fragment.
                if(oldPosition!=position){
                    GlobalFunction.log("change");
                    if(scheduleType.equals("depart")){
                        departSeats.clear();
                        (pagerAdapter.getFragments().get(position)).clearSelection();
                    }else {
                        returnSeats.clear();
                        (pagerAdapter.getFragments().get(position)).clearSelection();
                    }
                }
                oldPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                GlobalFunction.log(state + " change");
            }
        });


        // Flag true with a "depart" leg loads the depart leg. Flag false, or a "return" extra,
        // forces the return leg: for example, flag false with "depart" shows return seats.
        boolean hasReturn = getPreferenceBoolean("PREFS_TICKET_TRAIN_SEAT_GO", true);

        if(hasReturn&&!scheduleType.equals("return")){
            loadBookingDetail(false);
        }else{

            this.scheduleType = "return";
            loadBookingDetail(true);
        }


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The booking is decoded again at tap time rather than reusing the field.
                String dataString = getPreferenceString("TICKET_RESULT_TRAIN_DETAIL", "");
                BookingData bookingData = GlobalFunction.createGson().fromJson(dataString, BookingData.class);

                if(scheduleType.equals("depart")){
                    // The total is parsed with Integer.valueOf, so it must be numeric. Example:
                    // total "2" with 2 picks posts the seats; 1 pick shows a toast. Only adults
                    // are compared.
                    int count = Integer.valueOf(bookingData.getDetailInfo().getDepart().getPax().getAdult().getTotal());
                    if(getDepartSeats().size()==count){
                        boolean hasPulang = bookingData.getDetailInfo().getReturn()!=null;
                        if(hasPulang){
                            postSeatMap(scheduleType);
                        }else {
                            postSeatMap(scheduleType);
                        }
                    }else {
                        Toast.makeText(SeatTrainWKAND.this, 2131886486, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // The return leg needs a non-null getReturn() with its own adult total.
                    int count = Integer.valueOf(bookingData.getDetailInfo().getReturn().getPax().getAdult().getTotal());
                    if(getReturnSeats().size()==count){
                        postSeatMap(scheduleType);
                    }else {
                        Toast.makeText(SeatTrainWKAND.this, 2131886486, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Refreshes the booking field before setupViews draws the header from it.
     */
    private void loadBookingDetail(boolean isReturn) {
        String dataString = getPreferenceString("TICKET_RESULT_TRAIN_DETAIL", "");
        trainTicketResultResponse = GlobalFunction.createGson().fromJson(dataString, BookingData.class);

        setupViews();
    }

    private void postSeatMap(final String scheduleType) {
        ApiModule apiModule = new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                dismissProgress();
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);

                dismissLoading();
                // A booking with a return part that is still on the depart leg relaunches this
                // screen for "return" when PREFS_TICKET_TRAIN_SEAT_RETURN is true (default true).
                // Every other case opens the orders screen.
                boolean hasPulang = trainTicketResultResponse.getDetailInfo().getReturn() != null;
                if(hasPulang&&!scheduleType.equalsIgnoreCase("return")){
                    boolean loadReturnSeat = getPreferenceBoolean("PREFS_TICKET_TRAIN_SEAT_RETURN", true);
                    if(loadReturnSeat){
                        SeatTrainWKAND.this.scheduleType = "return";
                        Intent intent = new Intent(SeatTrainWKAND.this, SeatTrainWKAND.class);
                        // previousClassName is passed on, so the relaunched screen receives the
                        // same caller name.
                        intent.putExtra(ActivityCore.classNameExtra, previousClassName);
                        intent.putExtra("PARAMS_SEAT_SCHEDULE", SeatTrainWKAND.this.scheduleType);
                        startActivity(intent);
                        overridePendingTransition(2130771998, 2130771999);
                        finish();
                    }else{
                        openMyOrders();
                        // Returns before the dismissProgress call below.
                        return;
                    }
                }else{
                    openMyOrders();
                }

                dismissProgress();
            }
        };

        String seatsString = "";
        // The session id for the request comes from the stored schedule result.
        String bundleResultString = getPreferenceString("TICKET_RESULT_TRAIN", "");
        final ScheduleResponse scheduleResponse
                = GlobalFunction.createGson().fromJson(bundleResultString, ScheduleResponse.class);


        SeatMapRequest request = new SeatMapRequest(scheduleResponse.getSessionId());
        if(scheduleType.equalsIgnoreCase("depart")){
            // Seats are joined with commas and no trailing comma: "1A" and "1B" give "1A,1B".
            for(int i=0;i<departSeats.size();i++){
                SeatLocation seat = departSeats.get(i);
                seatsString += seat.getSeat();
                if(i<departSeats.size()-1)
                    seatsString += ",";
            }
            // Wagon code and number come from the first pick. That works because page changes keep
            // all picks in one wagon, but the list must not be empty.
            request.setWagonCode(departSeats.get(0).getWagonCode());
            request.setWagonNo(departSeats.get(0).getWagonNo());
        }else{
            for(int i=0;i<returnSeats.size();i++){
                SeatLocation seat = returnSeats.get(i);
                seatsString += seat.getSeat();
                if(i<returnSeats.size()-1)
                    seatsString += ",";
            }
            request.setWagonCode(returnSeats.get(0).getWagonCode());
            request.setWagonNo(returnSeats.get(0).getWagonNo());
        }

        request.setScheduleType(scheduleType);
        request.setSeats(seatsString);
        // The auth token comes from the session info rather than from preferences.
        request.setAuthToken(getSessionInfo().getAuthToken());

        GlobalFunction.log("post " + scheduleType);
        showLoadingWithText(2131886441);
        apiModule.postChangeSeatMap(request.toJsonString());
    }

    public String getScheduleType() {
        return scheduleType;
    }
}
