/*
 * Declares the Retrofit 1 endpoints for bill payments and digital products: product and e-money
 * lists, PLN token and mobile postpaid inquiry and payment, Telkom, BPJS and PGN bills over
 * several routes, leasing, vouchers and banners. Bill flows split into inquiry paths and payment
 * paths, grouped by the prefixes /v2/transactions, /v2/wpoint, /v2/mbayar and /v2/mbayar_merchant.
 * Only a few calls send a ClientKey header or an auth_token, so for the rest, anything that
 * identifies the user has to travel in the body where there is one. Every call runs in the
 * background and finishes through its trailing callback.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

public interface InterfaceStockAPI {

    /**
     * The two values are sent as queries in declaration order, so the call builds
     * ?ref_number=R1&auth_token=t.
     */
    @Headers("Content-type: application/json")
    @GET("/v2/transactions/check_status")
    public void checkData(@Query("ref_number") String ref_number, @Query("auth_token") String auth_token, Callback<ApiResponse> cb);

    /**
     * The id query is fixed in the path, so the TV cable and PDAM calls differ only by that
     * constant. HTTP header names are case-insensitive, so ClientKey here and clientkey in the
     * other interfaces name the same header.
     */
    @Headers("Content-type: application/json")
    @GET("/v1/product_lists?id=8")
    public void getTVCableProduct(@Header("ClientKey") String ClientKey,
                                       Callback<ApiResponse> callback);
    
    @Headers("Content-type: application/json")
    @GET("/v1/product_lists?id=5")
    public void getPDAMProduct(@Header("ClientKey") String ClientKey,
                                  Callback<ApiResponse> callback);

    /**
     * cat is appended as ?cat=value. The LinkAja and OVO calls below write that same parameter
     * into the path instead of taking it as an argument.
     */
    @Headers("Content-type: application/json")
    @GET("/v1/list_products")
    public void getListProductEtoll(@Query("cat") String cat, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/inq_token_pln_vsi")
    public void getINQPLN(@Header("ClientKey") String key, @Body TypedInput body, Callback<ApiResponse> cb);

    @Headers("Content-type: application/json")
    @GET("/v1/list_emoney")
    public void getEmoneyList(Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @GET("/v1/list_products?cat=linkaja")
    public void getListProductLinkAJA(Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @GET("/v1/list_products?cat=ovo")
    public void getListProductOVO(Callback<ApiResponse> callback);

    /**
     * Postpaid listing, inquiry and payment use three separate paths. The inquiry and payment
     * calls send no key or token outside their body.
     */
    @Headers("Content-type: application/json")
    @GET("/v1/mobile_postpaid_products")
    public void getListProductPascabayar(Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/inq_mobile_postpaid")
    public void inquiryMobilePostpaid(@Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/pay_mobile_postpaid")
    public void paidMobilePostpaid(@Body TypedInput body, Callback<ApiResponse> callback);

    @GET("/v1/list_ayopop")
    @Headers("Content-type: application/json")
    public void getAyopopProduct(@Query("category") String category, Callback<ApiResponse> cb);

    @GET("/v1/product_telkom")
    @Headers("Content-type: application/json")
    public void getTelkomProducts(Callback<ApiResponse> cb);

    @GET("/v1/product_bpjs")
    @Headers("Content-type: application/json")
    public void getBPJSProducts(Callback<ApiResponse> cb);

    @GET("/v1/product_pgn")
    @Headers("Content-type: application/json")
    public void getAyopopPGN(Callback<ApiResponse> cb);

    /**
     * Each bill type under /v2/transactions has an inquiry path and a pay path. The method names
     * mix the prefixes post, postAyopop and postAyoPop, so read the path to learn which endpoint a
     * method reaches.
     */
    @POST("/v2/transactions/inquiry_telkom")
    @Headers("Content-type: application/json")
    public void postInquiryTelkom(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/transactions/pay_telkom")
    @Headers("Content-type: application/json")
    public void postAyopopTelkom(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/transactions/inquiry_bpjs")
    @Headers("Content-type: application/json")
    public void postInquiryBPJS(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/transactions/pay_bpjs")
    @Headers("Content-type: application/json")
    public void postAyopopBPJS(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/transactions/inquiry_pgn")
    @Headers("Content-type: application/json")
    public void postAyoPopInquiry(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/transactions/pay_pgn")
    @Headers("Content-type: application/json")
    public void postAyoPopPayment(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/transactions/create_pulsa_paket_data_token")
    @Headers("Content-type: application/json")
    public void postAyoPopPaymentPulsa(@Body TypedInput body, Callback<ApiResponse> cb);

//    ---- SEPULSA
    @POST("/v2/transactions/inquiry_leasing")
    @Headers("Content-type: application/json")
    public void postSepulsaLeasing(@Body TypedInput body, Callback<ApiResponse> cb);

    @GET("/v1/product_leasing")
    @Headers("Content-type: application/json")
    public void getLeasingProduct(@Header("ClientKey") String ClientKey, Callback<ApiResponse> callback);

    /**
     * postSepulsaPayment and paySepulsaLeasing have the same signature and post to the same
     * pay_leasing path, so either one sends the same request.
     */
    @POST("/v2/transactions/pay_leasing")
    @Headers("Content-type: application/json")
    public void postSepulsaPayment(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/transactions/pay_leasing")
    @Headers("Content-type: application/json")
    public void paySepulsaLeasing(@Body TypedInput body, Callback<ApiResponse> cb);


    /**
     * The wpoint route declares only one transactions endpoint per bill type here, with no inquiry
     * path of its own.
     */
    @POST("/v2/wpoint/telkom_transactions")
    @Headers("Content-type: application/json")
    public void postWPointTelkom(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/wpoint/bpjs_transactions")
    @Headers("Content-type: application/json")
    public void postWPointBPJS(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/wpoint/pgn_transactions")
    @Headers("Content-type: application/json")
    public void postWPointPGN(@Body TypedInput body, Callback<ApiResponse> cb);



    /**
     * The mbayar route has an inquiry path for each bill type, and the transactions calls below
     * send the payment requests.
     */
    @POST("/v2/mbayar/telkom_transactions/inquiry")
    @Headers("Content-type: application/json")
    public void postInquiryTelkomMBayar(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/mbayar/bpjs_transactions/inquiry")
    @Headers("Content-type: application/json")
    public void postInquiryBPJSMBayar(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/mbayar/pgn_transactions/inquiry")
    @Headers("Content-type: application/json")
    public void postInquiryPGNMBayar(@Body TypedInput body, Callback<ApiResponse> cb);



    @POST("/v2/mbayar/telkom_transactions")
    @Headers("Content-type: application/json")
    public void postMBayarTelkom(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/mbayar/bpjs_transactions")
    @Headers("Content-type: application/json")
    public void postMBayarBPJS(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/mbayar/pgn_transactions")
    @Headers("Content-type: application/json")
    public void postMBayarPGN(@Body TypedInput body, Callback<ApiResponse> cb);



    /**
     * The mbayar_merchant route mirrors the mbayar transactions paths under its own prefix but
     * declares no inquiry paths.
     */
    @POST("/v2/mbayar_merchant/telkom_transactions")
    @Headers("Content-type: application/json")
    public void postMBayarTelkomMerchant(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/mbayar_merchant/bpjs_transactions")
    @Headers("Content-type: application/json")
    public void postMBayarBPJSMerchant(@Body TypedInput body, Callback<ApiResponse> cb);

    @POST("/v2/mbayar_merchant/pgn_transactions")
    @Headers("Content-type: application/json")
    public void postMBayarPGNMerchant(@Body TypedInput body, Callback<ApiResponse> cb);



    /**
     * inquiryProducts posts to create_vouchers. The path string alone decides which endpoint is
     * hit.
     */
    @POST("/v1/create_vouchers")
    @Headers("Content-type: application/json")
    public void inquiryProducts(@Body TypedInput body, Callback<ApiResponse> cb);

    /**
     * Retrofit appends category to the fixed query, so a category of x gives
     * /v1/product_lists?id=8&category=x. getTVCableProduct uses the same path but sends no
     * category.
     */
    @GET("/v1/product_lists?id=8")
    @Headers("Content-type: application/json")
    public void getAyoPopProductList(@Query("category") String category, Callback<ApiResponse> cb);

    /**
     * The two banner calls differ only in the fixed type query value, and both send ClientKey as a
     * header.
     */
    @Headers(
            "Content-type: application/json"
    )
    @GET("/banners?type=popup")
    public void getAdvertisesPopup(@Header("ClientKey") String ClientKey, Callback<ApiResponse> callback);

    @Headers(
            "Content-type: application/json"
    )
    @GET("/banners?type=nonpopup")
    public void getAdvertise(@Header("ClientKey") String ClientKey, Callback<ApiResponse> callback);

}
