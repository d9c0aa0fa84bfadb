/*
 * Declares three Retrofit calls that each send the caller's key in a ClientKey header and deliver
 * an ApiResponse to the callback. The two POSTs carry an encoded body; balanceInquiry is a GET
 * with the auth_token query.
 */
package id.co.tortevo.retrofit.microservices;

import id.co.tortevo.retrofit.ApiResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

public interface InterfaceGVeMoney {

    @POST("/v1/payments")
    @Headers("Content-type: application/json")
    void directRegister(@Header("ClientKey") String clientKey, @Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v1/vouchers/purchase")
    @Headers("Content-type: application/json")
    void purchaseRequest(@Header("ClientKey") String clientKey, @Body TypedInput param, Callback<ApiResponse> callback);

    /**
     * A null token leaves auth_token out of the URL.
     */
    @GET("/v1/payments/balance_inquiry")
    @Headers("Content-type: application/json")
    void balanceInquiry(@Header("ClientKey") String clientKey, @Query("auth_token") String token, Callback<ApiResponse> callback);

}
