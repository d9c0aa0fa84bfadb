/*
 * Declares Retrofit calls, each returning void and delivering its ApiResponse to the callback
 * passed last. The GET calls pass their arguments as query parameters, and the POST calls send a
 * multipart body the caller has already built.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;

import retrofit2.http.Multipart;

public interface InterfaceWallPOS {

    @GET("/transactions/check")
    @Headers("Content-type: application/json")
    void checkPaymentCode(@Query("payment_code") String paymentCode, Callback<ApiResponse> callback);

    @GET("/supplier_lists")
    @Headers("Content-type: application/json")
    void getSuppliers(
            Callback<ApiResponse> callback);

    /**
     * A null tortevoId leaves the tortevo_id parameter out of the URL, since Retrofit skips null
     * query values.
     */
    @GET("/partners/store_status")
    @Headers("Content-type: application/json")
    void getPartnerStatus(@Query("tortevo_id") Long tortevoId, Callback<ApiResponse> callback);

    /**
     * user_id is appended after the fixed pagination=false query.
     */
    @GET("/products?pagination=false")
    @Headers("Content-type: application/json")
    void getProductList(@Query("user_id") long partnerId, Callback<ApiResponse> callback);

    @POST("/goods_receipts")
    @Multipart
    void pushGoodReceipt(@Body MultipartTypedOutput multipartTypedOutput, Callback<ApiResponse> callback);

    @POST("/partners")
    @Multipart
    void addNewPartners(
            @Body MultipartTypedOutput multiPartOutput, Callback<ApiResponse> callback);

}
