/*
 * Declares two Retrofit 1 GET calls under /v1/transaction_wpoints, one of them at its my_point
 * subpath. Both identify the user only through the auth_token query, send no client key, and
 * deliver results in the background.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface InterfaceWPoint {
    @GET("/v1/transaction_wpoints")
    @Headers("Content-type: application/json")
    public void getTransactionWPoints(@Query("auth_token") String authKey, Callback<ApiResponse> cb);

    @GET("/v1/transaction_wpoints/my_point")
    @Headers("Content-type: application/json")
    public void getMyPoint(@Query("auth_token") String auth_token, Callback<ApiResponse> cb);
}
