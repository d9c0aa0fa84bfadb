/*
 * Declares the Retrofit 1 endpoints for store operations: paying store cash and merchant
 * receivables, listing downline stores and payment history, browsing stores, categories and
 * products, and managing cart line items. Each call runs in the background and reports an
 * ApiResponse or an error through its trailing callback. Payment, downline and store-browsing
 * calls send a clientkey header. The three cart calls send no client key, and only two of them
 * pass an auth_token.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

public interface InterfaceMartAPI {
    @POST("/v1/payment_kas_toko")
    @Headers("Content-type: application/json")
    public void paymentKasToko(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v1/payment_ar_merchant")
    @Headers("Content-type: application/json")
    public void paymentARMerchant(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> cb);


    @GET("/v1/downline_toko")
    @Headers("Content-type: application/json")
    public void getDownlineAR(@Header("clientkey") String clientKey, @Query("auth_token") String auth_token, Callback<ApiResponse> cb);

    @GET("/v1/history_payments")
    @Headers("Content-type: application/json")
    public void getDownlineHistoryPayment(@Header("clientkey") String clientKey,@Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    /**
     * The long toko_id is written as text, so 42 gives ?auth_token=t&toko_id=42. Because it is a
     * primitive, it can never be left out the way a null String can.
     */
    @GET("/v1/inq_kas_toko")
    @Headers("Content-type: application/json")
    public void inquiryKasToko(@Header("clientkey") String clientKey,@Query("auth_token") String auth_token, @Query("toko_id") long toko_id, Callback<ApiResponse> cb);

    /**
     * product_id fills the path segment, so 7 gives DELETE /v1/line_items/7?auth_token=t. No
     * clientkey header is sent.
     */
    @DELETE("/v1/line_items/{product_id}")
    public void deleteItemFromCart(@Path("product_id") int product_id, @Query("auth_token") String authKey, Callback<ApiResponse> callback);

    @GET("/v1/stores")
    public void getStoreList(@Header("clientkey") String clientKey, Callback<ApiResponse> cb);

    /**
     * cat_id fills the path segment in both store calls. Retrofit rejects a null path value before
     * sending, but a null category_id is simply left off the query.
     */
    @GET("/v1/stores/{cat_id}/categories")
    public void getCategoriesInStrore(@Header("clientkey") String clientKey, @Path("cat_id") String cat_id , Callback<ApiResponse> cb);

    @GET("/v1/stores/{cat_id}/products")
    public void getProductsInStore(@Header("clientkey") String clientKey, @Path("cat_id") String cat_id,
                                   @Query("category_id") String category_id, Callback<ApiResponse> cb);

    /**
     * This call has neither a key nor a token in the request line, so anything that identifies the
     * user or the cart must be inside the body.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/line_items")
    public void addProductToCart(@Body TypedInput body, Callback<ApiResponse> cb);

    @GET("/v1/line_items/list_product_by_cart")
    public void getItemListInCart(@Query("cart_id") int cart_id , @Query("auth_token") String authKey , Callback<ApiResponse> cb);

}
