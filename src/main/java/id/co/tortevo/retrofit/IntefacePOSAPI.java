/*
 * Declares asynchronous Retrofit 1 endpoints for bill inquiry and payment: PLN postpaid, pay TV,
 * leasing, mobile postpaid and PDAM. It also declares catalog reads for categories, products,
 * cities and orders, and voucher redemption. Each method returns void, and Retrofit hands the
 * parsed ApiResponse or an error to the Callback once the request completes. Most payment routes
 * take a ClientKey header plus a JSON TypedInput body that the caller builds. The two /prototype
 * calls send everything as query values instead. The same payment resource is repeated under
 * several path prefixes, so choosing a method chooses the server route.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

/**
 * Retrofit builds the implementation at run time from these annotations, and a call only queues
 * the request, so any work that needs the response has to continue inside the Callback.
 */
public interface IntefacePOSAPI {

    /**
     * Every value travels as a query parameter on GET, so the auth token and idpel appear in the
     * request URL; Retrofit 1 drops a query parameter whose value is null instead of sending it
     * empty.
     */
    @GET("/prototype")
    void inquiry(@Header("clientkey") String clientkey,
                 @Query("auth_token") String auth_token,
                 @Query("act") String act,
                 @Query("product") String product,
                 @Query("idpel") String idpel,
                 @Query("typetrans") String typetrans,
                 Callback<ApiResponse> callback);

    /**
     * Uses the same GET /prototype path as inquiry, so the requests differ only in their query
     * values, act among them; inqamount, inqref and adminfee are passed as strings, so the caller
     * decides how amounts are formatted.
     */
    @GET("/prototype")
    void payment(@Header("clientkey") String clientkey,
                 @Query("auth_token") String auth_token,
                 @Query("act") String act,
                 @Query("product") String product,
                 @Query("idpel") String idpel,
                 @Query("typetrans") String typetrans,
                 @Query("inqamount") String inqamount,
                 @Query("inqref") String inqref,
                 @Query("adminfee") String adminfee,
                 Callback<ApiResponse> callback);

    /**
     * The fixed Content-type header marks the body as JSON while the ClientKey value varies per
     * call; the interface places no shape on the TypedInput, so the caller must build the fields
     * this route expects.
     */
    @Headers({"Content-type: application/json"})
    @POST("/api/v2/transactions/inquiry_pln_postpaid")
    void getPPOBListrikSakalaguna(@Header("ClientKey") String clientkey,
                                  @Body TypedInput params,
                                  Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/transactions/inquiry_pay_tv")
    void inquiryPayTvSakalaguna(@Header("ClientKey") String clientkey,
                               @Body TypedInput params,
                               Callback<ApiResponse> callbacks);

    /**
     * The header name is written in lower case here and as ClientKey in most neighbours; HTTP
     * header names are case-insensitive, so both send the same header.
     */
    @Headers({"Content-type: application/json"})
    @POST("/api/v2/transactions/inquiry_leasing")
    void inquiryLeasing(@Header("clientkey") String clientkey,
                               @Body TypedInput params,
                               Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/mbayar/mobile_postpaid_transactions/inquiry")
    void inquiryMobilePostpaidSakalaguna(@Header("ClientKey") String clientkey,
                                         @Body TypedInput params,
                                         Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/mbayar/pdam_transactions/inquiry")
    void inquiryPdamSakalaguna(@Header("ClientKey") String clientkey,
                                                  @Body TypedInput params,
                                                  Callback<ApiResponse> callbacks);

    /**
     * Leasing payment goes to transactions/pay_leasing, the payment counterpart of the
     * transactions/inquiry_leasing route used by inquiryLeasing.
     */
    @Headers({"Content-type: application/json"})
    @POST("/api/v2/transactions/pay_leasing")
    void paymentLesing(@Header("ClientKey") String clientkey,
                       @Body TypedInput params,
                       Callback<ApiResponse> callbacks);

    /**
     * PLN postpaid payment exists under four prefixes (mbayar, mbayar_merchant, wpoint and
     * transactions), and all four methods share the same header and body types, so picking the
     * wrong one still compiles but hits a different route.
     */
    @Headers({"Content-type: application/json"})
    @POST("/api/v2/mbayar/pln_postpaid_transactions")
    void plnPaymentMBayar(@Header("ClientKey") String clientKey,
                              @Body TypedInput params,
                              Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/mbayar_merchant/pln_postpaid_transactions")
    void plnPaymentMBayarMerchant(@Header("ClientKey") String clientKey,
                          @Body TypedInput params,
                          Callback<ApiResponse> callbacks);

    /**
     * Mobile postpaid payment follows the same prefix pattern as PLN, with the mbayar_merchant and
     * wpoint variants just below.
     */
    @Headers({"Content-type: application/json"})
    @POST("/api/v2/mbayar/mobile_postpaid_transactions")
    void paymentMobilePostpaidMBayarSakalaguna(@Header("ClientKey") String clientKey,
                                      @Body TypedInput params,
                                      Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/mbayar_merchant/mobile_postpaid_transactions")
    void paymentMobilePostpaidMBayarSakalagunaMerchant(@Header("ClientKey") String clientKey,
                                               @Body TypedInput params,
                                               Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/wpoint/mobile_postpaid_transactions")
    void paymentMobilePostpaidWPoint(@Header("ClientKey") String clientKey,
                                     @Body TypedInput params,
                                     Callback<ApiResponse> callbacks);

    /**
     * The transactions-style variant for mobile postpaid sits on /api/v1/pay_mobile_postpaid, not
     * under /api/v2/transactions like the PLN, pay TV and PDAM ones.
     */
    @Headers({"Content-type: application/json"})
    @POST("/api/v1/pay_mobile_postpaid")
    void paymentMobilePostpaidTorteVoSakalaguna(@Header("ClientKey") String clientKey,
                                                 @Body TypedInput params,
                                                 Callback<ApiResponse> callbacks);


    /**
     * Pay TV payment repeats the four-route pattern: mbayar here, then mbayar_merchant, wpoint and
     * transactions/pay_tv.
     */
    @Headers({"Content-type: application/json"})
    @POST("/api/v2/mbayar/pay_tv_transactions")
    void paymentPayTvMBayarSakalaguna(@Header("ClientKey") String clientKey,
                                                 @Body TypedInput params,
                                                 Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/mbayar_merchant/pay_tv_transactions")
    void paymentPayTvMBayarSakalagunaMerchant(@Header("ClientKey") String clientKey,
                                              @Body TypedInput params,
                                              Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/wpoint/pay_tv_transactions")
    void paymentPayTvWPoint(@Header("ClientKey") String clientKey,
                                     @Body TypedInput params,
                                     Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/transactions/pay_tv")
    void paymentPayTvTorteVoSakalaguna(@Header("ClientKey") String clientKey,
                                                 @Body TypedInput params,
                                                 Callback<ApiResponse> callbacks);

    /**
     * PDAM payment repeats the same four-route pattern, ending in transactions/pay_pdam.
     */
    @Headers({"Content-type: application/json"})
    @POST("/api/v2/mbayar/pdam_transactions")
    void paymentPdamMBayarSakalaguna(@Header("ClientKey") String clientKey,
                                     @Body TypedInput params,
                                     Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/mbayar_merchant/pdam_transactions")
    void paymentPdamMBayarSakalagunaMerchant(@Header("ClientKey") String clientKey,
                                     @Body TypedInput params,
                                     Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/wpoint/pdam_transactions")
    void paymentPdamWPoint(@Header("ClientKey") String clientKey,
                                     @Body TypedInput params,
                                     Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/transactions/pay_pdam")
    void paymentPdamTorteVoSakalaguna(@Header("ClientKey") String clientKey,
                                     @Body TypedInput params,
                                     Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/wpoint/pln_postpaid_transactions")
    void plnPaymentWPoint(@Header("ClientKey") String clientKey,
                                                    @Body TypedInput params,
                                                    Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/api/v2/transactions/pay_pln_postpaid")
    void plnPaymentTortevo(@Header("ClientKey") String clientKey,
                            @Body TypedInput params,
                            Callback<ApiResponse> callbacks);

    /**
     * Catalog reads take neither a ClientKey header nor an auth token, unlike the transaction
     * calls above.
     */
    @GET("/categories/")
    void getCategories(Callback<ApiResponse> callback);

    /**
     * cat_id is a primitive int, so it is written into the path in decimal and can never be null.
     */
    @GET("/categories/{cat_id}")
    void getCategoriesDetail(@Path("cat_id") int cat_id,
                             Callback<ApiResponse> callback);


    @GET("/categories/{cat_id}/children")
    void getCategoriesChildren(@Path("cat_id") int cat_id,
                               Callback<ApiResponse> callback);

    /**
     * The product id is a String, and Retrofit 1 throws IllegalArgumentException if a path value
     * is null, so callers must always supply one.
     */
    @GET("/products/{product_id}")
    void getProductDetail(@Path("product_id") String productid,
                          Callback<ApiResponse> callback);


    @GET("/cities/")
    void getCities(Callback<ApiResponse> callback);

    @GET("/orders/")
    void getOrders(Callback<ApiResponse> callback);



    /**
     * Product lists are fetched by GET with the token as a query value; the Content-type header is
     * still fixed even though the request has no body.
     */
    @GET("/api/v1/product_pln_postpaid")
    @Headers({"Content-type: application/json"})
    void getPLNProductsSakalaguna(@Header("ClientKey") String clientkey,
                                  @Query("auth_token") String auth_token,
                                   Callback<ApiResponse> callback);

    @GET("/api/v1/product_mobile_postpaid")
    @Headers({"Content-type: application/json"})
    void getMobilePostpaidSakalaguna(@Header("ClientKey") String clientkey,
                                     @Query("auth_token") String auth_token,
                                      Callback<ApiResponse> callback);

    @GET("/api/v1/product_pay_tv")
    @Headers({"Content-type: application/json"})
    void getPPOBPayTvSakalaguna(@Header("ClientKey") String clientkey,
                                     @Query("auth_token") String auth_token,
                                     Callback<ApiResponse> callback);

    @GET("/api/v1/product_pdam")
    @Headers({"Content-type: application/json"})
    void getPdamSakalaguna(@Header("ClientKey") String clientkey,
                                     @Query("auth_token") String auth_token,
                                     Callback<ApiResponse> callback);



    /**
     * The voucher code goes into the path, where Retrofit 1 URL-encodes it by default, so a code
     * holding a space or slash is escaped instead of splitting the path.
     */
    @POST("/vouchers/{code}/redeem")
    void postRedeemCode(@Header("clientkey") String clientkey,
                        @Path("code") String code,
                        @Body TypedInput params,
                        Callback<ApiResponse> callback);



}
