/*
 * Callback for a status request that, on success, makes the given NewHomeFC reload its balance if
 * the host activity now reports an active status.
 */
package id.co.tortevo.fragment.slideDashboard;

import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class LoadBalanceCallback extends ApiCallback<ApiResponse> {

    final NewHomeFC home;
    LoadBalanceCallback(NewHomeFC newHomeFC) {
        super();
        home = newHomeFC;
    }

    @Override
    public void afterSuccess(ApiResponse response, Response retrofitResponse) {

        // Error codes, 406 responses and transport failures do nothing here.
        if (home.hostActivity.isStatusActive()) {
            home.loadBalance();
        }
    }

    @Override
    public void errorCodeResponse(ApiResponse response) {

    }

    @Override
    public void onError406(String errorCode, String message) {

    }

    @Override
    public void onFailure(RetrofitError retrofitError) {

    }
}
