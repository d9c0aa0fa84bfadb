/*
 * Declares asynchronous Retrofit 1 endpoints for account features: cities, premium virtual-account
 * registration, merchant relation, KYC status and upload, and profile updates. It also covers PPOB
 * bill requests under /v1/ppob, advertisements, and flight and train ticketing under /v2/tiket.
 * Each method returns void, and its ApiResponse arrives through the Callback. The auth token is
 * passed in one of three ways: as a query value, as a path segment, or, where a method takes
 * neither, inside the JSON body the caller builds. Ticket calls are almost all POSTs of a
 * caller-built TypedInput body, so their search and order details never appear in the URL.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedInput;

import retrofit2.http.Multipart;

/**
 * Each call needs the ClientKey header value from the caller; apart from getCities and the two
 * advertisement reads, each method also takes an auth token or a body to carry it.
 */
public interface InterfaceAPINew {

    @GET("/v3/cities")
    @Headers({"Content-type: application/json"})
    void getCities(@Header("ClientKey") String clientkey,
                   Callback<ApiResponse> callback);

    /**
     * auth_token is a query value here but a path segment in merchantCustomerRelation,
     * getKYCStatus, updateProfile and uploadKYC, so the token appears in the URL in all of these.
     */
    @GET("/v3/get_va_premium_user")
    @Headers({"Content-type: application/json"})
    void getVAPremiumUser(@Header("ClientKey") String clientkey,
                          @Query("auth_token") String auth_token,
                          Callback<ApiResponse> callback);

    /**
     * Retrofit 1 URL-encodes the token before placing it in the path and throws
     * IllegalArgumentException if it is null.
     */
    @GET("/v3/users/{auth_token}/merchant_customer_relation")
    @Headers({"Content-type: application/json"})
    void merchantCustomerRelation(@Header("ClientKey") String clientkey,
                                  @Path("auth_token") String auth_token,
                                  Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json"})
    @POST("/v3/register_va_premium_user")
    void registerVAPremium(@Header("clientkey") String clientkey,
                           @Body TypedInput params,
                           Callback<ApiResponse> callbacks);

    /**
     * Has the same body-only shape as registerVAPremium but targets the
     * register_premium_payment_alma route.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v3/register_premium_payment_alma")
    void registerVAPremiumAlfa(@Header("clientkey") String clientkey,
                           @Body TypedInput params,
                           Callback<ApiResponse> callbacks);

    @GET("/v3/users/{auth_token}/kyc_status")
    @Headers({"Content-type: application/json"})
    void getKYCStatus(@Header("ClientKey") String clientkey,
                      @Path("auth_token") String auth_token,
                      Callback<ApiResponse> callback);

    /**
     * Sends a PUT with the token in the path and the changed profile fields in the JSON body the
     * caller builds.
     */
    @Headers({"Content-type: application/json"})
    @PUT("/v3/users/{auth_token}/update_profile")
    void updateProfile(@Header("ClientKey") String clientKey,
                       @Path("auth_token") String auth_token,
                       @Body TypedInput params,
                       Callback<ApiResponse> callbacks);

    /**
     * category_id is a String here, so a null value drops it from the query; in getPPOBListrik and
     * getPPOBtelkom it is an int and is always sent.
     */
    @GET("/v1/pdam_products")
    @Headers({"Content-type: application/json"})
    void getPdamProducts(@Header("ClientKey") String clientkey,
                         @Query("auth_token") String auth_token,
                         @Query("category_id") String category_id,
                         Callback<ApiResponse> callback);

    /**
     * One GET path serves every act value, so act and the other query values are all that tell
     * requests apart; total_payment is a string, so the caller controls its formatting.
     */
    @GET("/v1/ppob/pln/new")
    @Headers({"Content-type: application/json"})
    void getPPOBListrik(@Header("ClientKey") String clientkey,
                        @Query("auth_token") String auth_token,
                        @Query("act") String act,
                        @Query("id") String id,
                        @Query("type") String type,
                        @Query("total_payment") String total_payment,
                        @Query("category_id") int category_id,
                                 Callback<ApiResponse> callbacks);

    /**
     * Like getPPOBListrik but without the type parameter; category_id is an int, so it is always
     * present in the query.
     */
    @GET("/v1/ppob/telkom/new")
    @Headers({"Content-type: application/json"})
    void getPPOBtelkom(@Header("ClientKey") String clientkey,
                        @Query("auth_token") String auth_token,
                        @Query("act") String act,
                        @Query("id") String id,
                        @Query("total_payment") String total_payment,
                        @Query("category_id") int category_id,
                        Callback<ApiResponse> callbacks);

    /**
     * product_id is a primitive int and is always sent, even as 0, while product is a String and
     * is left out when null.
     */
    @GET("/v1/ppob/pdam/new")
    @Headers({"Content-type: application/json"})
    void getPPOBpdam(@Header("ClientKey") String clientkey,
                          @Query("auth_token") String auth_token,
                          @Query("act") String act,
                          @Query("id") String id,
                          @Query("product") String product,
                          @Query("product_id") int product_id,
                          @Query("total_payment") String total_payment,
                          Callback<ApiResponse> callbacks);

    /**
     * BPJS identifies the customer with van and numbers rather than the id parameter the other
     * PPOB calls use.
     */
    @GET("/v1/ppob/bpjs/new")
    @Headers({"Content-type: application/json"})
    void getPPOBbpjs(@Header("ClientKey") String clientkey,
                     @Query("auth_token") String auth_token,
                     @Query("act") String act,
                     @Query("van") String van,
                     @Query("numbers") String numbers,
                     @Query("total_payment") String total_payment,
                        Callback<ApiResponse> callbacks);

    /**
     * Mixes types: product_id is an int while category_id is a String bound to a parameter named
     * categoryid; the key sent in the query is still category_id.
     */
    @GET("/v1/ppob/leasing/new")
    @Headers({"Content-type: application/json"})
    void getPPOBleasing(@Header("ClientKey") String clientkey,
                     @Query("auth_token") String auth_token,
                     @Query("act") String act,
                     @Query("id") String id,
                     @Query("product") String product,
                     @Query("product_id") int product_id,
                     @Query("total_payment") String total_payment,
                     @Query("category_id") String categoryid,
                        Callback<ApiResponse> callbacks);

    /**
     * Sends a multipart body with the token in the path; MultipartTypedOutput reports its own
     * multipart content type with a boundary, so no JSON Content-type header is fixed here.
     */
    @PUT("/v3/users/{auth_token}")
    @Multipart
    void uploadKYC(@Header("ClientKey") String clientKey,
                   @Path("auth_token") String auth_token,
                   @Body MultipartTypedOutput params,
                   Callback<ApiResponse> callbacks);

    /**
     * The {transaksi} segment takes the type argument, so this one method posts send_receipt for
     * whichever product path under /v1/ppob the caller names.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v1/ppob/{transaksi}/send_receipt")
    void postSendRecipt(@Header("ClientKey") String clientkey,
                        @Path("transaksi") String type,
                        @Body TypedInput params,
                       Callback<ApiResponse> callbacks);


    /**
     * Flight order listing is a GET with the token as a query value, while the other ticket calls
     * post a body.
     */
    @GET("/v2/tiket/get_flight_orders")
    @Headers({"Content-type: application/json"})
    void getListOrders(@Header("ClientKey") String clientKey,
                       @Query("auth_token") String auth_token,
                       Callback<ApiResponse> callback);

    @GET("/v1/advertises")
    @Headers({"Content-type: application/json"})
    void getAdvertise(@Header("ClientKey") String clientkey,
                      Callback<ApiResponse> callback);

    /**
     * Uses /v1/advertises_popup, while InterfaceLoginAPI.getAdvertisesPopup calls
     * /v1/advertises/popup, so the interface chosen decides the route.
     */
    @GET("/v1/advertises_popup")
    @Headers({"Content-type: application/json"})
    void getAdvertisesPopup(@Header("ClientKey") String clientkey,
                      Callback<ApiResponse> callback);



    ////==================PPOB=======================/////////

    @Headers({"Content-type: application/json"})
    @POST("/v2/ppob/cellulars/{typeTransaksi}")
    void postPpobCellulars(@Header("ClientKey") String clientkey,
                           @Path("typeTransaksi") String typeTransaksi,
                           @Body TypedInput params,
                           Callback<ApiResponse> callbacks);

    //=================== TIKET PESAWAT ======================= //

    @GET("/v2/tiket/airlines")
    @Headers({"Content-type: application/json"})
    void getAirlines(@Header("ClientKey") String clientkey,
                     Callback<ApiResponse> callback);


    /**
     * Flight search is a POST with a JSON body rather than a GET, so the search criteria travel in
     * the body.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/flight/search")
    void postTiketPesawatSearch(@Header("ClientKey") String clientkey,
                                @Body TypedInput params,
                                Callback<ApiResponse> callbacks);

    /**
     * Despite the get prefix, this posts a body to flight/search/airport.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/flight/search/airport")
    void getAirport(@Header("ClientKey") String clientkey,
                    @Body TypedInput params,
                    Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/flight/search_detail")
    void postFlightSearchDetail(@Header("ClientKey") String clientkey,
                                @Body TypedInput params,
                                Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/flight/data")
    void postTiketPesawatData(@Header("ClientKey") String clientkey,
                              @Body TypedInput params,
                              Callback<ApiResponse> callbacks);

    /**
     * Checkout and order/add are separate routes, each taking its own caller-built body.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/flight/checkout")
    void postCheckOutOrder(@Header("ClientKey") String clientkey,
                           @Body TypedInput params,
                           Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/flight/order/add")
    void postTiketOrderAdd(@Header("ClientKey") String clientkey,
                           @Body TypedInput params,
                           Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/flight/order")
    void postMyOrder(@Header("ClientKey") String clientkey,
                     @Body TypedInput params,
                     Callback<ApiResponse> callbacks);


    /**
     * Flight payment posts to flight/payment, while train payment below goes to train/order.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/flight/payment")
    void postPaymentFlight(@Header("ClientKey") String clientkey,
                           @Body TypedInput params,
                           Callback<ApiResponse> callbacks);



////////===========================    TRAIN API =====================////////////////////////////


    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/train/search_station")
    void getStasiun(@Header("ClientKey") String clientkey,
                    @Body TypedInput params,
                    Callback<ApiResponse> callbacks);

    /**
     * Train search posts to train/search, next to the search_station route used by getStasiun.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/train/search")
    void postTiketSearchTrain(@Header("ClientKey") String clientkey,
                              @Body TypedInput params,
                              Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/train/train_detail")
    void postDetailTrain(@Header("ClientKey") String clientkey,
                         @Body TypedInput params,
                         Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/train/search_seat_map")
    void postSearchSeatMap(@Header("ClientKey") String clientkey,
                           @Body TypedInput params,
                           Callback<ApiResponse> callbacks);

    /**
     * Booking posts to train/add_order and postPaymentTrain posts to train/order, so only the
     * method names carry the book and pay meaning.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/train/add_order")
    void postBookTrain(@Header("ClientKey") String clientkey,
                         @Body TypedInput params,
                         Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/train/order")
    void postPaymentTrain(@Header("ClientKey") String clientkey,
                       @Body TypedInput params,
                       Callback<ApiResponse> callbacks);

    /**
     * Cancellation posts to /v2/tiket/cancel_book, which has no train or flight segment in its
     * path.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/cancel_book")
    void postCancelTrain(@Header("ClientKey") String clientkey,
                         @Body TypedInput params,
                         Callback<ApiResponse> callbacks);

    /**
     * Seat changes post to train/change_seat_map, next to the search_seat_map route used by
     * postSearchSeatMap.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v2/tiket/train/change_seat_map")
    void postChangeSeatMap(@Header("ClientKey") String clientkey,
                         @Body TypedInput params,
                         Callback<ApiResponse> callbacks);

}
