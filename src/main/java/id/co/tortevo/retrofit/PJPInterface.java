/*
 * Declares Retrofit calls for collection data, each delivering an ApiResponse to its callback. The
 * GET calls identify the outlet by the outlet_tortevo_id query. The POST calls send a body the
 * caller has already encoded as a TypedInput, with a JSON content type header.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

public interface PJPInterface {

    @GET("/v1/collections/my_collection_today")
    @Headers("Content-type: application/json")
    void getTodayCollection(@Query("outlet_tortevo_id") Long tortevoId, Callback<ApiResponse> callback);

    @GET("/v1/collections/last_payment_user")
    @Headers("Content-type: application/json")
    void getLastPayment(@Query("outlet_tortevo_id") Long tortevoId, Callback<ApiResponse> callback);

    @POST("/v1/collections/generate_otp_code")
    @Headers("Content-type: application/json")
    void getCollectionOTP(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v1/collections/paid_by_user")
    @Headers("Content-type: application/json")
    void paymentByUser(@Body TypedInput param, Callback<ApiResponse> callback);

    /**
     * This call uses the v3 path, unlike the others here.
     */
    @POST("/v3/collections/confirm_checkout")
    @Headers("Content-type: application/json")
    void confirmCheckout(@Body TypedInput param, Callback<ApiResponse> callback);

}
