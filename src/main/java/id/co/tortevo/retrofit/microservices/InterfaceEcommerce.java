package id.co.tortevo.retrofit.microservices;

import id.co.tortevo.retrofit.ApiResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

public interface InterfaceEcommerce {

    /**
     * Null Long price bounds and null strings are omitted from the URL, because Retrofit skips
     * null query values, so each filter is optional.
     */
    @GET("/v1/products")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void products(@Query("category") String category, @Query("query") String query, @Query("sort") String sortName, @Query("from_price") Long fromPrice, @Query("to_price") Long toPrice, Callback<ApiResponse> callback);

    /**
     * Takes the same filters as productBranchName plus branch, but calls the v2 path.
     */
    @GET("/v2/products")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void productBranchNamev2(@Query("category") String category, @Query("query") String query, @Query("sort") String sortName, @Query("from_price") Long fromPrice, @Query("to_price") Long toPrice, @Query("branch") String branch, Callback<ApiResponse> callback);

    /**
     * Uses the same path as products, with an extra branch query.
     */
    @GET("/v1/products")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void productBranchName(@Query("category") String category, @Query("query") String query, @Query("sort") String sortName, @Query("from_price") Long fromPrice, @Query("to_price") Long toPrice, @Query("branch") String branch, Callback<ApiResponse> callback);

    @GET("/v1/products/running_text")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void runningText(Callback<ApiResponse> callback);

    @GET("/v1/categories")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void categories(Callback<ApiResponse> callback);

    /**
     * The int id replaces {product_id} in the path; being a primitive, it is always sent.
     */
    @GET("/v1/products/{product_id}")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void productDetail(@Path("product_id") int id, Callback<ApiResponse> callback);

    /**
     * Sends the id in the path and both branch and buyer_id as queries; buyer_id is a primitive
     * long, so it is never omitted.
     */
    @GET("/v2/products/{id}")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void sendBuyerId(@Path("id") int id, @Query("branch") String branch, @Query("buyer_id") long user_id, Callback<ApiResponse> callback);

    /**
     * The two recommendation lists and the home list take no arguments and differ only in path.
     */
    @GET("/v1/products/recomendations")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void productsRecomendations(Callback<ApiResponse> callback);

    @GET("/v2/products/recomendations")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void productRecomendationV2(Callback<ApiResponse> callback);

    @GET("/v2/products/recomendation_home")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void productRecomendationHome(Callback<ApiResponse> callback);

    /**
     * Fetches by id, which fills the {category_id} path segment.
     */
    @GET("/v1/categories/{category_id}")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void productByCategory(@Path("category_id") int id, Callback<ApiResponse> callback);

    /**
     * The cart calls identify the user by the auth_token query rather than a header.
     */
    @GET("/v1/line_items/list_product_by_cart")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void cart(@Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    @GET("/v2/line_items/list_product_by_cart")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void newCart(@Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    /**
     * This call uses POST with no body argument; the token travels in the URL.
     */
    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v2/line_items/list_product_by_cart_dynamic")
    void cartDynamic(@Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    /**
     * Sends a DELETE with the token as a query and the line item id as the path segment.
     */
    @DELETE("/v1/line_items/{line_item_id}")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void cartItemDelete(@Query("auth_token") String auth_token, @Path("line_item_id") int line_item_id, Callback<ApiResponse> callback);

    /**
     * The form-encoded body sets its own content type; both the v1 and v2 item-add calls do this.
     */
    @FormUrlEncoded
    @POST("/v1/line_items")
    @Headers({"Accept: */*"})
    void cartItemAdd(@Field("auth_token") String auth_token, @Field("product_id") int product_id, @Field("qty") int qty, Callback<ApiResponse> callback);

    /**
     * Takes the same fields as cartItemAdd, posted to the v2 path.
     */
    @FormUrlEncoded
    @Headers({"Accept: */*"})
    @POST("/v2/line_items")
    void newCartAddItem(@Field("auth_token") String auth_token, @Field("product_id") int product_id, @Field("qty") int qty, Callback<ApiResponse> callback);

    @GET("/v1/merchant_addresses")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void addresses(@Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    /**
     * The order id fills {orders_id}; the token goes in the query.
     */
    @GET("/v1/orders/{orders_id}")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void orderDetail(@Query("auth_token") String auth_token, @Path("orders_id") int order_id, Callback<ApiResponse> callback);

    /**
     * Sends a DELETE with the address id in the path and the token as a query.
     */
    @DELETE("/v1/merchant_addresses/{address}")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void addressDelete(@Query("auth_token") String auth_token, @Path("address") int address_id, Callback<ApiResponse> callback);

    /**
     * Address create and update both take an encoded body; update also puts the address id in the
     * path and uses PUT.
     */
    @POST("/v1/merchant_addresses")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void addressAdd(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    @PUT("/v1/merchant_addresses/{address}")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void addressUpdate(@Path("address") int address_id, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    /**
     * Location calls take one query each: cities takes province_id, suburbs takes city_id and
     * areas takes suburb_id, while provinces takes none.
     */
    @GET("/v1/locations/provinces")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void provinces(Callback<ApiResponse> callback);

    @GET("/v1/locations/cities")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void cities(@Query("province_id") int province_id, Callback<ApiResponse> callback);

    @GET("/v1/locations/suburbs")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void suburbs(@Query("city_id") int city_id, Callback<ApiResponse> callback);

    @GET("/v1/locations/areas")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void areas(@Query("suburb_id") int suburb_id, Callback<ApiResponse> callback);

    /**
     * Posts an encoded body; checkLogisticRatesV2 also adds a branch query and uses the v2 path.
     */
    @POST("/v1/rates/checking")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void checkLogisticRates(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    /**
     * Combines a token in the query with an encoded body.
     */
    @POST("/v2/line_items/delete_by_branch")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void deleteBranchCart(@Query("auth_token") String auth_token, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    @POST("/v2/rates/checking_rates")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void checkLogisticRatesV2(@Query("branch") String branch_name, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    @POST("/v1/line_items/delete_cart")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void cartDelete(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    /**
     * product_ids is sent as one string query; any joining of several ids is left to the caller.
     */
    @GET("/v1/vouchers")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void listVoucher(@Query("auth_token") String auth_token, @Query("product_ids") String product_ids, Callback<ApiResponse> callback);

    /**
     * status is a plain string query; a null status is left out of the URL.
     */
    @GET("/v1/orders")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void orders(@Query("auth_token") String auth_token, @Query("status") String status, Callback<ApiResponse> callback);

    /**
     * The v1 and v2 by_status calls take the same encoded body and differ only in path.
     */
    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v1/orders/by_status")
    void ordersByStatus(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v2/orders/by_status")
    void ordersByStatusNew(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    /**
     * Puts the token in the query and the order id in the path, under the detail_shipper segment.
     */
    @GET("/v1/orders/{orders_id}/detail_shipper")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void detailShipper(@Query("auth_token") String auth_token, @Path("orders_id") int orders_id, Callback<ApiResponse> callback);

    /**
     * Posts the encoded order body to /v1/orders, the same path that orders reads with GET.
     */
    @POST("/v1/orders")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void ordersAdd(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    @GET("/v1/rates/self_pickup_info")
    @Headers({"Content-type: application/json", "Accept: */*"})
    void rateSelfPickup(Callback<ApiResponse> callback);

    /**
     * The domestic and sales rate checks each post an encoded body to their own path.
     */
    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v1/rates/check_rates_domestic")
    void checkRatesDomestic(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v1/rates/check_rates_sales")
    void checkRatesSales(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    /**
     * Sends a PUT with the order id in the path and an encoded body; doneOrder and refundOrder
     * below follow the same shape with their own last segment.
     */
    @Headers({"Content-type: application/json", "Accept: */*"})
    @PUT("/v1/orders/{orders_id}/payments")
    void paymentOrder(@Path("orders_id") int id, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    /**
     * create_new is offered under both the v1 and v2 paths with the same body type.
     */
    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v1/orders/create_new")
    void paymentOrderNew(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v2/orders/create_new")
    void paymentOrderV2(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json", "Accept: */*"})
    @PUT("/v1/orders/{orders_id}/done")
    void doneOrder(@Path("orders_id") int id, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json", "Accept: */*"})
    @PUT("/v1/orders/{orders_id}/refund")
    void refundOrder(@Path("orders_id") int id, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    /**
     * The three voucher POSTs carry everything in the encoded body, with no token in the URL.
     */
    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v1/vouchers/cancel_redeemed")
    void cancelVoucher(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v1/vouchers/redeemed")
    void usedVoucher(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v1/vouchers/search_voucher")
    void searchCodeVoucher(@Body TypedInput typedInput, Callback<ApiResponse> callback);

    /**
     * Posts an encoded body to count_by_status.
     */
    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("/v1/orders/count_by_status")
    void countOrderByStatus(@Body TypedInput typedInput, Callback<ApiResponse> callback);
}
