/*
 * Handles the seat-map API reply for SeatTrainWKAND. It receives the screen twice: once as
 * SeatTrainWKAND for the callbacks and once as ActivityCore for the parent ApiModule. A successful
 * reply is stored under TICKET_TRAIN_RETURN_SEAT when depart is "return", and under
 * TICKET_TRAIN_GO_SEAT for any other value. The screen is then redrawn from that stored data.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.app.Application;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;

import retrofit.RetrofitError;

class SeatMapLoadModule extends ApiModule {
    final SeatTrainWKAND seatTrain;
    final String depart;

    SeatMapLoadModule(SeatTrainWKAND seatTrain, ActivityCore seatTrain1, Application application, String depart) {
        super(seatTrain1, application);
        this.seatTrain = seatTrain;
        this.depart = depart;
    }

    @Override
    public void onError(RetrofitError error) {
        super.onError(error);
        dismissProgress();
    }

    @Override
    public void onSuccess(ApiResponse apiResponse) {
        super.onSuccess(apiResponse);
        // depart must be non-null, since equals is called on it. "depart" and any other value go
        // to the GO key.
        if(depart.equals("return")){
            seatTrain.saveString("TICKET_TRAIN_RETURN_SEAT", apiResponse.getData());
        }else {
            seatTrain.saveString("TICKET_TRAIN_GO_SEAT", apiResponse.getData());
        }
        // setupViews reads the seat map back from preferences, so the save has to happen first.
        seatTrain.setupViews();
        seatTrain.dismissLoading();
    }
}
