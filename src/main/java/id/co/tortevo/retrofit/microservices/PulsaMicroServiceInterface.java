/*
 * Declares the asynchronous Retrofit POST calls that submit purchase transactions. Each takes a
 * ClientKey header and a body built by the caller, and reports its result through the callback.
 */
package id.co.tortevo.retrofit.microservices;

import id.co.tortevo.retrofit.ApiResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedInput;

public interface PulsaMicroServiceInterface {
    /**
     * postTransactionPulsa and postTransactionPulsaV2 share the same route, header and parameters,
     * so both send an identical request. The V2 name does not change the endpoint.
     */
    @Headers("Content-type: application/json")
    @POST("/v3/transactions")
    void postTransactionPulsa(@Header("ClientKey") String clientKey, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/transactions")
    void postTransactionPulsaV2(@Header("ClientKey") String clientKey, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    /**
     * The wpoint and merchant variants differ from the plain call only in the route segment placed
     * before transactions.
     */
    @Headers("Content-type: application/json")
    @POST("/v3/wpoint/transactions")
    void postTransactionPulsaV2WPoint(@Header("ClientKey") String clientKey, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/merchant/transactions")
    void postTransactionPulsaV2Merchant(@Header("ClientKey") String clientKey, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    /**
     * Voucher purchases use their own routes, v1 here and v2 below, instead of the shared
     * transactions route.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/transaction_vouchers")
    void postTransactionVoucherGame(@Header("ClientKey") String clientKey, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v2/transaction_vouchers")
    void postTransactionVoucherGameV2(@Header("ClientKey") String clientKey, @Body TypedInput typedInput, Callback<ApiResponse> callback);
}
