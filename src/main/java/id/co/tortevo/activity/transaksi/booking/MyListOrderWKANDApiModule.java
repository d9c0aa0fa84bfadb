/*
 * ApiModule subclass bound to a MyListOrderWKAND. Both error and success dismiss the progress
 * indicator, and success then calls the activity's setupViews.
 */
package id.co.tortevo.activity.transaksi.booking;

import android.app.Application;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;

import retrofit.RetrofitError;

class MyListOrderWKANDApiModule extends ApiModule {

    final MyListOrderWKAND activity;
    MyListOrderWKANDApiModule(MyListOrderWKAND act, ActivityCore context, Application application) {
        super(context, application);
        activity = act;
    }

    @Override
    public void onError(RetrofitError error) {
        super.onError(error);
        dismissProgress();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        super.onSuccess(response);
        dismissProgress();
        // The activity is kept from construction so that success can call back into it after the
        // progress is dismissed.
        activity.setupViews();
    }
}
