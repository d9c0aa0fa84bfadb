package id.co.tortevo.activity.transaksi.booking.plane;

import android.app.Application;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.RetrofitError;

/**
 * Callback for a single search request. On a 200 response the raw body is stored as the outbound
 * result with the search-all flag off, and the flight list is opened.
 */
class NewTiketPesawatWKA$4 extends ApiModule {
    final NewTiketPesawatWKA outer;

    NewTiketPesawatWKA$4(NewTiketPesawatWKA outer, ActivityCore core, Application application) {
        super(core, application);

        this.outer = outer;
    }

    @Override
    public void onError(RetrofitError retrofitError) {
        // The only error handling is to hide the loading dialog. The user stays on the form.
        this.outer.dismissLoading();
    }

    @Override
    public void onSuccess(ApiResponse apiResponse) {
        if (apiResponse.getCode() == 200) {
            GlobalFunction.log("Data response 2: " + apiResponse.getBody());
            this.outer.saveString("TICKET_RESULT_GO", apiResponse.getBody());
            this.outer.saveBoolean("SEARCH_ALL_FLIGHT", false);
            this.outer.saveString("TICKET_FLIGHT_RETURN_DATE", this.outer.returnDate.getText().toString());
            this.outer.goToFlightList();
        }

        // The loading dialog is dismissed even when the code is not 200, and also after the flight
        // list has been opened.
        this.outer.dismissLoading();
    }
}
