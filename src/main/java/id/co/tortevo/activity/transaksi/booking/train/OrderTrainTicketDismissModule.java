/*
 * ApiModule callback for the order screen: an error calls the module's own dismissProgress, while
 * a successful reply calls dismissLoading on the OrderTrainTicketWKAND passed in.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.app.Application;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;

import retrofit.RetrofitError;

class OrderTrainTicketDismissModule extends ApiModule{

    /**
     * Screen whose loading indicator is closed on success; it is set once in the constructor.
     */
    final OrderTrainTicketWKAND activity;

    OrderTrainTicketDismissModule(OrderTrainTicketWKAND activity,ActivityCore activityCore, Application application) {

        super(activityCore,application);


        this.activity=activity;



    }

    @Override

    public void onError(RetrofitError e) {

        super.onError(e);

        dismissProgress();

    }

    @Override

    public void onSuccess(ApiResponse response) {

        super.onSuccess(response);

        activity.dismissLoading();

    }

}
