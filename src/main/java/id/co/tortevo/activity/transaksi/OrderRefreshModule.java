/*
 * Tracks an API request for an OrderStaterpackWKA. On error it runs the base handling and hides
 * the owner's loading indicator. On success it re-registers the owner's listeners, clears its
 * loading flag and hides loading, without calling the base onSuccess.
 */
package id.co.tortevo.activity.transaksi;

import android.app.Application;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;

import retrofit.RetrofitError;

 class OrderRefreshModule extends ApiModule {
    final OrderStaterpackWKA owner;

    OrderRefreshModule(OrderStaterpackWKA owner, ActivityCore ctx, Application application) {
        super(ctx, application);
        this.owner = owner;
    }

    @Override
    public void onError(RetrofitError error) {
        super.onError(error);
        owner.dismissLoading();
    }

    @Override
    public void onSuccess(ApiResponse apiResponse) {
        owner.setupListeners();
        owner.loading = false;
        owner.dismissLoading();
    }
}
