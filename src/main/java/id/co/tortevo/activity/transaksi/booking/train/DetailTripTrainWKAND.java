/*
 * Shows the priced trip details for the train fares the user picked and lets them go on to
 * ticketing. Each onResume builds a detail request from three stored values: the departing
 * selection, the optional return selection and the earlier schedule search. It posts the request,
 * and on success saves the reply under "TICKET_RESULT_TRAIN_DETAIL". bindTripDetail then reads
 * that saved reply back to fill the trip list and the price.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterDetailTripTrain;
import id.co.tortevo.model.request.train.DetailTrainRequest;
import id.co.tortevo.model.train.schedule.ScheduleResponse;
import id.co.tortevo.model.train.schedule.TrainWithIndex;
import id.co.tortevo.flight.BookingData;
import id.co.tortevo.flight.TrainSegment;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class DetailTripTrainWKAND extends ActivityUserTorteVoND {
    /**
     * Holds the depart segment and, for a round trip, the return segment; loadData hands this same
     * list object to the adapter, so it is cleared and refilled in place rather than reassigned.
     */
    protected List<TrainSegment> trips = new ArrayList<>();
    private RecyclerView tripList;
    private AdapterDetailTripTrain adapter;
    private TextView priceText;
    private TextView nextText;

    @Override
    protected void setupViews() {

    }

    /**
     * Reads the detail reply that requestTripDetail saved instead of taking it as a parameter, so
     * it only makes sense after that request succeeds; loadData must already have found priceText
     * and built the adapter.
     */
    private void bindTripDetail() {
        trips.clear();

        String resultString = getPreferenceString("TICKET_RESULT_TRAIN_DETAIL", "");
        GlobalFunction.log(resultString);

        Gson gson = GlobalFunction.createGson();
        BookingData result = gson.fromJson(resultString, BookingData.class);

        // With no depart segment it returns before setting the price or notifying the adapter of
        // the cleared list.
        if (result.getDetail().getDepartSegment() == null)  {
            return ;
        }
        GlobalFunction.log(result.getDetail().getDepartSegment().getTrainName());

        trips.add(result.getDetail().getDepartSegment());

        if (result.getDetail().getReturnSegment() != null){
            trips.add(result.getDetail().getReturnSegment());
        }

        // Uses the ticket price of the whole detail, not a per-segment price, formatted by
        // GlobalFunction.formatInt behind an "IDR " prefix.
        priceText.setText("IDR "+ GlobalFunction.formatInt(result.getDetail().getPrice().getTicketPrice()));

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        tripList = findViewById(R.id.trip_list);
        priceText = findViewById(R.id.price_text);
        nextText = findViewById(R.id.next_text);

        adapter = new AdapterDetailTripTrain(this, trips);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tripList.setLayoutManager(manager);
        tripList.setAdapter(adapter);

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrainTicket();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detail_trip_train_wkand;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen sends a fresh detail request and
        // overwrites the saved detail reply.
        requestTripDetail();
    }

    /**
     * Nothing is sent, and no loading indicator appears, when either the departing selection or
     * the stored schedule search is empty.
     */
    private void requestTripDetail() {

        final ApiModule api = new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError e) {
                super.onError(e);
                dismissProgress();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);

                // Saving must come before bindTripDetail, which reads the reply from preferences
                // rather than from this response object.
                saveString("TICKET_RESULT_TRAIN_DETAIL", response.getBody());

                dismissProgress();

                bindTripDetail();
            }
        };

        String go = getPreferenceString("TICKET_TRAIN_GO", "");
        String ret = getPreferenceString("TICKET_TRAIN_RETURN", "");
        String response = getPreferenceString("TICKET_RESULT_TRAIN", "");

        if (go.isEmpty()) return;
        if (response.isEmpty()) return;

        Gson gson = GlobalFunction.createGson();
        ScheduleResponse searchResponse = gson.fromJson(response, ScheduleResponse.class);

        TrainWithIndex trainGo = gson.fromJson(go, TrainWithIndex.class);
        // An empty stored return selection parses to null with Gson, and that selects the one-way
        // branch below.
        TrainWithIndex trainReturn = gson.fromJson(ret, TrainWithIndex.class);

        DetailTrainRequest detailRequest;
        if (trainReturn != null) {
            // Each leg sends its train number, its Dd value and the subclass of the fare at the
            // stored index; a selection saved with index 2 sends the third fare's subclass.
            detailRequest = new DetailTrainRequest(searchResponse.getSessionId(),
                    trainGo.getJourney().getTrainNo(),
                    trainGo.getJourney().getDd(),
                    trainGo.getJourney().getFares().get(trainGo.getIndex()).getSubclass(),
                trainReturn.getJourney().getTrainNo(),
                trainReturn.getJourney().getDd(),
                trainReturn.getJourney().getFares().get(trainReturn.getIndex()).getSubclass());
        } else {
            // A one-way request passes empty strings for all three return-leg fields.
            detailRequest = new DetailTrainRequest(searchResponse.getSessionId(),
                    trainGo.getJourney().getTrainNo(),
                    trainGo.getJourney().getDd(),
                    trainGo.getJourney().getFares().get(trainGo.getIndex()).getSubclass(),
                    "", "", "");
        }

        detailRequest.setAuthToken(getSessionInfo().getToken());

        showLoadingWithText(R.string.progress_get_detail_trip);

        api.postDetailTrain(detailRequest.toJsonString());
    }
}
