/*
 * Declares the backend HTTP endpoints the app calls, as a Retrofit 1 service interface that a
 * RestAdapter turns into a working client at runtime. Each method pairs an HTTP verb and path with
 * where its arguments go: the client key into a header, ids and tokens into path segments or query
 * parameters, and request data into a body the caller builds beforehand, either a TypedInput or a
 * MultipartTypedOutput. Every method returns void and takes a Callback<ApiResponse> last, so each
 * call runs asynchronously and its outcome arrives only through that callback. Nothing here holds
 * state, so any order between calls is left to callers.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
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
 * Retrofit reads these annotations through the proxy that RestAdapter.create builds, so editing a
 * path, header name or query name changes the request on the wire, while Java parameter names have
 * no effect. Each path starts with a slash and is joined to the adapter's endpoint. A network
 * error or a non-2xx status reaches the callback's failure method, not success.
 */
public interface InterfaceAPI {
    /**
     * The caller builds params as raw body bytes, and their encoding must match the JSON content
     * type declared just above.
     */
    @POST("/v1/users")
    @Headers("Content-type: application/json")
    void postRegister(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * The version prefix is part of each path string, so login uses v2 while registration stays on
     * v1; moving one endpoint to another version means editing only its own annotation.
     */
    @POST("/v2/sessions")
    @Headers("Content-type: application/json")
    void postLogin(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/login_validation")
    @Headers("Content-type: application/json")
    void postLoginValidation(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v1/users/forgot_password")
    @Headers("Content-type: application/json")
    void postForgotPassword(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Go by the path: this posts to mtransactions/get_otp, under the same /v1/mtransactions prefix
     * as postPreviewQrcode and postRequestJajaners.
     */
    @POST("/v1/mtransactions/get_otp")
    @Headers("Content-type: application/json")
    void postConfirmOTP(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Query parameters are appended in parameter order, so getMessages(key, "abc", 0, 1, 20, cb)
     * requests /v1/get_messages?auth_token=abc&last_id=0&page=1&limit=20; the query name comes
     * from the annotation, not from the parameter name autToken.
     */
    @GET("/v1/get_messages")
    @Headers("Content-type: application/json")
    void getMessages(@Header("ClientKey") String clientKey, @Query("auth_token") String autToken, @Query("last_id") long lastId, @Query("page") int page, @Query("limit") int limit, Callback<ApiResponse> callback);

    /**
     * The Java parameter is capitalised as ClientKey, but only the annotation value decides the
     * header name.
     */
    @POST("/v1/send_messages")
    @Headers("Content-type: application/json")
    void postSendMessages(@Header("ClientKey") String ClientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Here the auth token becomes a path segment, for example /v1/users/abc?version=2, so it
     * appears in the request path. In Retrofit 1 a null path value throws instead of sending a
     * request.
     */
    @GET("/v1/users/{auth_token}")
    @Headers("Content-type: application/json")
    void getProfileUser(@Header("ClientKey") String clientKey, @Path("auth_token") String authToken, @Query("version") String version, Callback<ApiResponse> callback);

    @POST("/v1/confirm_topup")
    @Headers("Content-type: application/json")
    void postKonfirmasiTopUpBalance(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v1/users/resend_confirmation")
    @Headers("Content-type: application/json")
    void postKonfirmasiAccount(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Go by the path: despite its name, this posts to /v1/update_transactions.
     */
    @POST("/v1/update_transactions")
    @Headers("Content-type: application/json")
    void postRequestOtpQrcode(@Header("ClientKey") String clientKey,@Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v1/transactions/order_receipt")
    @Headers("Content-type: application/json")
    void postSendBukti(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * userId is a primitive long, so it cannot be null and is always substituted: userId 7 with
     * token abc gives /v1/users/7/downlines?auth_token=abc.
     */
    @GET("/v1/users/{user_id}/downlines")
    @Headers("Content-type: application/json")
    void getUserDownline(@Header("ClientKey") String clientKey, @Path("user_id") long userId, @Query("auth_token") String authToken, Callback<ApiResponse> callback);

    /**
     * This GET declares no Content-type header, so only ClientKey is added to the request; it
     * sends no body either way.
     */
    @GET("/v1/providers")
    void getProviders(@Header("ClientKey") String clientKey,Callback<ApiResponse> callback);

    @GET("/v1/share_content")
    @Headers("Content-type: application/json")
    void getShareContent(@Header("ClientKey") String clientKey, Callback<ApiResponse> callback);

    /**
     * Same body shape as postProducts but sent to /v2/transactions instead of /v1/transactions, so
     * the choice of method picks the API version.
     */
    @POST("/v2/transactions")
    @Headers("Content-type: application/json")
    void postProducts2(@Header("ClientKey") String clientKey,@Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * type_id is an int, so it is always sent, with 0 included as type_id=0.
     */
    @GET("/v1/ppob/pln/list_token")
    void getProductsPLN(@Header("ClientKey") String clientKey,@Query("type_id") int id,@Query("auth_token") String authToken, Callback<ApiResponse> callback);

    @GET("/v1/products")
    void getProducts(@Header("ClientKey") String clientKey, @Query("type_id") int type_id,@Query("auth_token") String authToken, Callback<ApiResponse> callback);

    @GET("/v2/tiket/airlines")
    @Headers("Content-type: application/json")
    void getAirlines(@Header("ClientKey") String clientKey,Callback<ApiResponse> callback);

    /**
     * This is a POST with a body despite the get prefix, so the airport search terms go in params
     * rather than in the URL.
     */
    @POST("/v2/tiket/flight/search/airport")
    @Headers("Content-type: application/json")
    void getAirport(@Header("ClientKey") String clientKey,@Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Seven query values follow the header. With act "inq", id "123", type "prepaid",
     * total_payment "50000" and category_id 2, the request ends
     * ?auth_token=...&act=inq&id=123&type=prepaid&total_payment=50000&category_id=2. The String
     * values are omitted when null, but category_id is an int and is always sent.
     */
    @GET("/v1/ppob/pln/new")
    @Headers("Content-type: application/json")
    void getPPOBListrik(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken,@Query("act") String act,@Query("id") String id, @Query("type") String type, @Query("total_payment") String totalPayment,@Query("category_id") int categoryId, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @GET("/v2/advertises")
    void getAdvertise(@Header("ClientKey") String clientKey, Callback<ApiResponse> callback);

    /**
     * The header is written as lowercase clientkey. HTTP header names are case-insensitive, so the
     * server sees the same header that ClientKey elsewhere sends; the parameter name clientket has
     * no effect.
     */
    @GET("/v3/list_downline_bonus_transactions")
    @Headers("Content-type: application/json")
    void getDownlineBonusList(@Header("clientkey") String clientket,@Query("auth_token") String authToken,@Query("page") int page,@Query("limit") int limit , Callback<ApiResponse> callback);

    /**
     * Overloaded with the next method. This one has six arguments before the callback and goes to
     * the v1 path with no category_id.
     */
    @GET("/v1/ppob/bpjs/new")
    @Headers("Content-type: application/json")
    void getPPOBbpjs(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken,@Query("act") String act, @Query("van") String van, @Query("numbers") String numbers, @Query("total_payment") String totalPayment, Callback<ApiResponse> callback);

    /**
     * The v2 overload has seven arguments before the callback: an int category_id comes between
     * numbers and total_payment. Java picks between the two overloads by argument list, so adding
     * or removing category_id at a call site also switches the API version.
     */
    @GET("/v2/ppob/bpjs/new")
    @Headers("Content-type: application/json")
    void getPPOBbpjs(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken,@Query("act") String act, @Query("van") String van, @Query("numbers") String numbers, @Query("category_id") int categoryId, @Query("total_payment") String totalPayment, Callback<ApiResponse> callback);

    /**
     * category_id is an int here and is always sent, unlike getPPOBleasing, where the same query
     * takes a String that is dropped when null.
     */
    @GET("/v1/ppob/telkom/new")
    @Headers("Content-type: application/json")
    void getPPOBtelkom(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken,@Query("act") String act, @Query("id") String id, @Query("total_payment") String totalPayment, @Query("category_id") int categoryId, Callback<ApiResponse> callback);

    /**
     * product_id is an int and always sent, while category_id is a String; in Retrofit 1 a null
     * query value is omitted from the URL rather than sent empty.
     */
    @GET("/v1/ppob/leasing/new")
    @Headers("Content-type: application/json")
    void getPPOBleasing(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken, @Query("act") String act, @Query("id") String id, @Query("product") String product, @Query("product_id") int productId, @Query("total_payment") String totalPayment, @Query("category_id") String categoryId, Callback<ApiResponse> callback);

    /**
     * Unlike the electricity, telkom and leasing calls, this PDAM call has no category_id query.
     */
    @GET("/v1/ppob/pdam/new")
    @Headers("Content-type: application/json")
    void getPPOBpdam(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken, @Query("act") String act, @Query("id") String id, @Query("product") String product, @Query("product_id") int productId, @Query("total_payment") String totalPayment, Callback<ApiResponse> callback);

    /**
     * POST /v3/trx/walletkumart is also declared by pushTrxTokoFromPOS, and
     * getTransactionsWcashToko issues a GET on the same path, so the verb is what tells these
     * apart.
     */
    @POST("/v3/trx/walletkumart")
    @Headers("Content-type: application/json")
    void paymentToko(@Header("clientkey") String clientKey,@Body TypedInput params, Callback<ApiResponse> callback);

    @GET("/v3/history_collections")
    @Headers("Content-type: application/json")
    void getCollectionHistory(@Header("clientkey") String clientKey,@Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    @GET("/v3/calculation_downline_bonus_transactions")
    @Headers("Content-type: application/json")
    void getCalculationBonus(@Header("clientkey") String clientKey, @Query("auth_token") String authToken, @Query("month") String month, Callback<ApiResponse> callback);

    /**
     * The trailing slash is part of the path as written and is sent unchanged, so dropping it
     * requests a different URL.
     */
    @GET("/v3/trx/walletkumart/summary/")
    @Headers("Content-type: application/json")
    void getSummaryToko(@Header("clientkey") String clientKey,@Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    @GET("/v1/tutorials")
    @Headers("Content-type: application/json")
    void getTutorials(@Header("ClientKey") String clientKey, Callback<ApiResponse> callback);

    /**
     * The auth token is a path segment under /v3/users, the same prefix used by uploadKYC and the
     * contact_gea calls.
     */
    @GET("/v3/users/{auth_token}/kyc_status")
    @Headers("Content-type: application/json")
    void getKYCStatus(@Header("ClientKey") String clientKey, @Path("auth_token") String authToken, Callback<ApiResponse> callback);

    /**
     * The booleans become the strings true or false: version "1.2", isDebug false and mandatory
     * true give ?version=1.2&test=false&mandatory=true.
     */
    @GET("/v1/checkversion")
    @Headers("Content-type: application/json")
    void checkVersion(@Header("ClientKey") String clientKey, @Query("version") String version, @Query("test") boolean isDebug,@Query("mandatory") boolean mandatory, Callback<ApiResponse> callback);

    /**
     * Profile changes exist on two endpoints: this POST to a v4 path, and UpdateProfileUser, which
     * uses PUT on /v1/users/update_profile.
     */
    @POST("/v4/users/profile/change")
    @Headers("Content-type: application/json")
    void updateProfile(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * userId fills the path and params carries the rest, so user 7 posts to
     * /v1/users/7/user_activation.
     */
    @POST("/v1/users/{user_id}/user_activation")
    @Headers("Content-type: application/json")
    void postUserActivation(@Header("ClientKey") String clientKey, @Path("user_id") long userId, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * GET on this path is also declared by getListTransactionDisinfektant, which sends no
     * order_id, and POST on it by postTransactionDisinfektant; order_id is an int, so this method
     * always adds it.
     */
    @GET("/v3/transaction/desinfectant/")
    @Headers("Content-type: application/json")
    void getTransactionDetailDisinfektant(@Header("clientkey") String clientKey, @Query("auth_token") String authToken, @Query("order_id") int orderId, Callback<ApiResponse> callback);

    /**
     * The id goes in the query here, as /v3/print_transaction_detail?id=42&auth_token=abc, while
     * getTransactionDetailV4 puts it in the path.
     */
    @GET("/v3/print_transaction_detail")
    @Headers("Content-type: application/json")
    void getTransactionDetail(@Header("ClientKey") String clientKey, @Query("id") long id, @Query("auth_token") String authToken, Callback<ApiResponse> callback);

    /**
     * Paged listing filtered by type; page and limit are ints and always sent. It declares no
     * Content-type header.
     */
    @GET("/v3/transaction_users")
    void getTransactionNew(@Header("ClientKey") String clientKey, @Query("type") String type,@Query("auth_token") String authToken,@Query("page") int page,@Query("limit") int limit, Callback<ApiResponse> callback);

    /**
     * GET on /v1/transactions lists, while postProducts POSTs to the same path; last_id, page and
     * limit are primitives and always appear in the query.
     */
    @GET("/v1/transactions")
    void getTransactions(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken, @Query("last_id") long lastId, @Query("page") int page, @Query("limit") int limit, @Query("type") String type, Callback<ApiResponse> callback);

    @GET("/v1/markup_prices")
    @Headers("Content-type: application/json")
    void getMarkupPrices(@Header("ClientKey") String clientKey,@Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    @POST("/v1/mtransactions/show")
    @Headers("Content-type: application/json")
    void postPreviewQrcode(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v1/mtransactions")
    @Headers("Content-type: application/json")
    void postRequestJajaners(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * id is a long sent as a query value, so id 42 gives
     * /v1/call_topup_inquiry?auth_token=abc&id=42.
     */
    @GET("/v1/call_topup_inquiry")
    void getInquiryTransaksi(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken,@Query("id") long id, Callback<ApiResponse> callback);

    @POST("/v2/topup_balance")
    @Headers("Content-type: application/json")
    void postTopUpBalance(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Cancelling a top-up is a POST on a v2 transactions path, not an HTTP DELETE; the body must
     * identify what to cancel, since no id is passed separately.
     */
    @POST("/v2/transactions/cancel_topup")
    @Headers("Content-type: application/json")
    void postTopUpCancel(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Shares its path with the GET in getTransactions; only the verb differs.
     */
    @POST("/v1/transactions")
    @Headers("Content-type: application/json")
    void postProducts(@Header("ClientKey") String clientKey,@Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * category_id is a String and is omitted when null; getLeasings has the same query shape.
     */
    @GET("/v1/pdam_products")
    @Headers("Content-type: application/json")
    void getPdamProducts(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken, @Query("category_id") String category_id, Callback<ApiResponse> callback);

    @GET("/v1/ppob/leasings")
    @Headers("Content-type: application/json")
    void getLeasings(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken, @Query("category_id") String category_id, Callback<ApiResponse> callback);


    /**
     * GET reads and the next method POSTs on the same /v1/point_exchanges path.
     */
    @GET("/v1/point_exchanges")
    @Headers("Content-type: application/json")
    void getPointExchanges(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken, Callback<ApiResponse> callback);

    @POST("/v1/point_exchanges")
    @Headers("Content-type: application/json")
    void postPointExchanges(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @GET("/v1/users/receivable_user")
    void getSalesBalance(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken, Callback<ApiResponse> callback);

    @POST("/v1/bonus_exchanges_with_option")
    @Headers("Content-type: application/json")
    void postTukarBonus(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @GET("/v1/get_titles")
    @Headers("Content-type: application/json")
    void getTitlesMessage(@Header("ClientKey") String clientKey,@Query("auth_token") String authToken,Callback<ApiResponse> callback);

    /**
     * DELETE carries no body, so the contact to remove is named only by the social_user_id query,
     * and the auth token is in the path.
     */
    @DELETE("/v3/users/{auth_token}/delete_contact_gea")
    @Headers("Content-type: application/json")
    void deleteGEAContact(@Header("clientkey") String clientKey, @Path("auth_token") String authToken, @Query("social_user_id") String socialUserId, Callback<ApiResponse> callback);

    @GET("/v3/users/{auth_token}/contact_gea")
    @Headers("Content-type: application/json")
    void getGEAContact(@Header("clientkey") String clientKey, @Path("auth_token") String authToken, Callback<ApiResponse> callback);

    /**
     * Adding a contact uses POST with a JSON body under the same /v3/users/{auth_token} prefix as
     * getGEAContact and deleteGEAContact.
     */
    @POST("/v3/users/{auth_token}/add_contact_gea")
    @Headers("Content-type: application/json")
    void addGEAContact(@Header("clientkey") String clientKey,@Path("auth_token") String authToken, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v1/users/downline_activation")
    @Headers("Content-type: application/json")
    void postDownlineActivation(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * The query parameter is literally named query; a null value drops it from the URL.
     */
    @GET("/v2/areas")
    @Headers("Content-type: application/json")
    void getAreas(@Header("ClientKey") String clientKey, @Query("query") String query, Callback<ApiResponse> callback);

    @POST("/v1/users/premium_upgrade")
    @Headers("Content-type: application/json")
    void postUpgrade(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * This GET declares no Content-type header, so only ClientKey is added.
     */
    @GET("/v2/user/check_images")
    void checkImage(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken, Callback<ApiResponse> callback);

    /**
     * The body is a MultipartTypedOutput, whose parts the caller assembles before the call; the
     * method name is used as it stands.
     */
    @Multipart
    @POST("/v2/user/user_images")
    void createAttcahments(@Header("ClientKey") String clientKey, @Body MultipartTypedOutput params, Callback<ApiResponse> callback);

    /**
     * Uses PUT on the bare /v3/users/{auth_token} resource path, with a multipart body built by
     * the caller.
     */
    @Multipart
    @PUT("/v3/users/{auth_token}")
    void uploadKYC(@Header("ClientKey") String clientKey, @Path("auth_token") String auth_token, @Body MultipartTypedOutput params, Callback<ApiResponse> callback);

    /**
     * Overloaded with the getCities that takes an auth token and a province id; this no-argument
     * form requests /v3/cities.
     */
    @GET("/v3/cities")
    @Headers("Content-type: application/json")
    void getCities(@Header("ClientKey") String clientKey, Callback<ApiResponse> callback);

    @POST("/v1/users/transfer_saldo")
    @Headers("Content-type: application/json")
    void postTransfer(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Two balance-moving endpoints exist: postTransfer on /v1/users/transfer_saldo and this one on
     * /v2/transactions/send_balance; their bodies come only from params.
     */
    @POST("/v2/transactions/send_balance")
    @Headers("Content-type: application/json")
    void postSendBalance(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * The caller picks the middle path segment, so transaksi "pdam" posts to
     * /v1/ppob/pdam/send_receipt.
     */
    @POST("/v1/ppob/{transaksi}/send_receipt")
    @Headers("Content-type: application/json")
    void postSendRecipt(@Header("ClientKey") String clientKey, @Path("transaksi") String transaksi, @Body TypedInput params, Callback<ApiResponse> callback);

    @GET("/v2/advertises_popup")
    @Headers("Content-type: application/json")
    void getAdvertisesPopup(@Header("ClientKey") String clientKey, Callback<ApiResponse> callback);

    @GET("/v2/suppliers")
    @Headers("Content-type: application/json")
    void getSuppliers(@Header("ClientKey") String clientKey, Callback<ApiResponse> callback);

    /**
     * Unlike its neighbours, this declares form-urlencoded, so params should hold name=value pairs
     * instead of JSON. It is a POST despite its get prefix.
     */
    @POST("/v2/tiket/access/token")
    @Headers("Content-type: application/x-www-form-urlencoded")
    void getTokenTicket(@Header("ClientKey") String clientKey,@Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * The flight calls are separate POSTs, each with its own caller-built body. Nothing is carried
     * between them here, so any value a later call needs from an earlier response must be put into
     * its params by the caller.
     */
    @POST("/v2/tiket/flight/search")
    @Headers("Content-type: application/json")
    void postTiketPesawatSearch(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/flight/data")
    @Headers("Content-type: application/json")
    void postTiketPesawatData(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/flight/order/add")
    @Headers("Content-type: application/json")
    void postTiketOrderAdd(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/flight/order")
    @Headers("Content-type: application/json")
    void postMyOrder(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);


    /**
     * This flight order list is a GET keyed by the auth_token query. postMyOrder and
     * postListOrdersTiket reach other order paths by POST with a body.
     */
    @GET("/v2/tiket/get_flight_orders")
    @Headers("Content-type: application/json")
    void getListOrders(@Header("ClientKey") String clientKey, @Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    /**
     * Listing and updating ecommerce products are both POSTs with JSON bodies; only the product
     * categories are fetched by GET.
     */
    @POST("/v2/ecommerce/products")
    @Headers("Content-type: application/json")
    void postEcommerceProducts(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @GET("/v2/ecommerce/product_categories")
    void getEcommerceCategories(@Header("ClientKey") String clientKey, Callback<ApiResponse> callback);

    @POST("/v2/ecommerce/products_update")
    @Headers("Content-type: application/json")
    void postEcommerceProductUpdate(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/flight/search_detail")
    @Headers("Content-type: application/json")
    void postFlightSearchDetail(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/flight/checkout")
    @Headers("Content-type: application/json")
    void postCheckOutOrder(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/order_delete")
    @Headers("Content-type: application/json")
    void postOrderDelete(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/flight/payment")
    @Headers("Content-type: application/json")
    void postPaymentFlight(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * POSTs to /v2/tiket/orders, a different path from the flight-specific /v2/tiket/flight/order
     * used by postMyOrder.
     */
    @POST("/v2/tiket/orders")
    @Headers("Content-type: application/json")
    void postListOrdersTiket(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * The hotel flow runs through search, detail, search_autocomplete, add_order and the two
     * checkout paths below, each a POST whose data comes only from params.
     */
    @POST("/v2/tiket/hotel/search")
    @Headers("Content-type: application/json")
    void postHotelSearch(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/hotel/detail")
    @Headers("Content-type: application/json")
    void postHotelDetail(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/hotel/add_order")
    @Headers("Content-type: application/json")
    void postHotelOrderAdd(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/hotel/search_autocomplete")
    @Headers("Content-type: application/json")
    void postLoadCitiHotel(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/transactions/direct_transfer")
    @Headers("Content-type: application/json")
    void postDirectTransfer(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * This and postSearchSchedule both POST to /v2/tiket/train/search with the same argument
     * shape, so they produce the same kind of request.
     */
    @POST("/v2/tiket/train/search")
    @Headers("Content-type: application/json")
    void postTiketSearchTrain(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/train/search")
    @Headers("Content-type: application/json")
    void postSearchSchedule(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/train/train_detail")
    @Headers("Content-type: application/json")
    void postDetailTrain(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/train/add_order")
    @Headers("Content-type: application/json")
    void postBookTrain(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Reading and changing the seat map are separate POSTs, search_seat_map and change_seat_map;
     * the chosen seat travels in the params of the change request.
     */
    @POST("/v2/tiket/train/search_seat_map")
    @Headers("Content-type: application/json")
    void postSearchSeatMap(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/train/change_seat_map")
    @Headers("Content-type: application/json")
    void postChangeSeatMap(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/train/order")
    @Headers("Content-type: application/json")
    void postPaymentTrain(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * This is the one PUT that sends a JSON body to a fixed /v1/users path. It differs from
     * updateProfile, which POSTs to v4.
     */
    @PUT("/v1/users/update_profile")
    @Headers("Content-type: application/json")
    void UpdateProfileUser(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/approve_login")
    @Headers("Content-type: application/json")
    void postApproveLogin(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/trackings/update_location")
    @Headers("Content-type: application/json")
    void postSendLocation(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Posts to /v2/tiket/cancel_book, which is not under the train path even though
     * postCancelTrain is the Java name.
     */
    @POST("/v2/tiket/cancel_book")
    @Headers("Content-type: application/json")
    void postCancelTrain(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * A POST with a body, despite the get prefix; the station search terms go in params.
     */
    @POST("/v2/tiket/train/search_station")
    @Headers("Content-type: application/json")
    void getStasiun(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Go by the paths: postCheckoutPayment posts to checkout_customer, and postCheckoutCustomer
     * (next) posts to checkout_finish.
     */
    @POST("/v2/tiket/hotel/checkout_customer")
    @Headers("Content-type: application/json")
    void postCheckoutPayment(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v2/tiket/hotel/checkout_finish")
    @Headers("Content-type: application/json")
    void postCheckoutCustomer(@Header("ClientKey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * A POST with a body despite the get prefix. typeTransaksi fills the segment, so "pln" gives
     * /v2/ppob/pln/print_receipt.
     */
    @POST("/v2/ppob/{typeTransaksi}/print_receipt")
    @Headers("Content-type: application/json")
    void getTransactionsPrinting(@Header("ClientKey") String clientKey, @Path("typeTransaksi") String typeTransaksi, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v3/transaction_sp")
    @Headers("Content-type: application/json")
    void postTransactionSP(@Header("clientkey") String clientKey,@Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Listing and detail for SP transactions are POSTs, so their filters and ids go in params, not
     * in the query.
     */
    @POST("/v3/transaction_sp_list")
    @Headers("Content-type: application/json")
    void getListTransactionSP(@Header("clientkey") String clientKey,@Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v3/transaction_sp_detail")
    @Headers("Content-type: application/json")
    void getTransactionDetailSP(@Header("clientkey") String clientKey,@Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * The transaction id fills the path, so id 42 posts to /v4/transactions/42/markup.
     * getTransactionDetailV4 reads /v4/transactions/42/print by GET.
     */
    @POST("/v4/transactions/{id}/markup")
    @Headers("Content-type: application/json")
    void postTransactionMarkup(@Header("ClientKey") String clientKey, @Path("id") long id, @Body TypedInput params, Callback<ApiResponse> callback);

    @GET("/v4/transactions/{id}/print")
    @Headers("Content-type: application/json")
    void getTransactionDetailV4(@Header("ClientKey") String clientKey, @Path("id") long id, @Query("auth_token") String authToken, Callback<ApiResponse> callback);

    /**
     * Checking and setting the PIN share the /v1/users/{user_id} prefix and differ only in the
     * last segment; the PIN itself travels in params, not the URL.
     */
    @POST("/v1/users/{user_id}/get_pin")
    @Headers("Content-type: application/json")
    void checkPin(@Header("ClientKey") String clientKey, @Path("user_id") long userId, @Body TypedInput params, Callback<ApiResponse> callback);

    @POST("/v1/users/{user_id}/set_pin")
    @Headers("Content-type: application/json")
    void setPin(@Header("ClientKey") String clientKey, @Path("user_id") long userId, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * This overload takes a token and an int province_id and requests the mlokets regencies path,
     * not /v3/cities. The regency, district and village lookups below follow the same pattern,
     * each taking the parent level's id as an int query.
     */
    @GET("/v3/mlokets/get_regencies_by_province")
    @Headers("Content-type: application/json")
    void getCities(@Header("clientkey") String clientKey,@Query("auth_token") String authToken,@Query("province_id") int provinceId,Callback<ApiResponse> callback);

    @GET("/v3/mlokets/get_districts_by_regency")
    @Headers("Content-type: application/json")
    void getKecamatan(@Header("clientkey") String clientKey,@Query("auth_token") String authToken,@Query("regency_id") int regencyId, Callback<ApiResponse> callback);

    @GET("/v3/mlokets/get_villages_by_district")
    @Headers("Content-type: application/json")
    void getKelurahan(@Header("clientkey") String clientKey,@Query("auth_token") String authToken,@Query("district_id") int districtId, Callback<ApiResponse> callback);

    @GET("/v3/mlokets/get_provinces")
    @Headers("Content-type: application/json")
    void getProvinces(@Header("clientkey") String clientKey,@Query("auth_token") String authToken, Callback<ApiResponse> callback);

    /**
     * Registration goes to the bare /v3/mlokets path with a JSON body.
     */
    @POST("/v3/mlokets")
    @Headers("Content-type: application/json")
    void postMLoketRegistration(@Header("clientkey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * Multipart without a Content-type header. The body is a MultipartTypedOutput,
     * so the request carries multipart form data.
     */
    @PUT("/v3/users/{auth_token}/update_social_user_id")
    @Multipart
    void setSocialIDUser(@Header("clientkey") String clientKey, @Path("auth_token") String authToken, @Body MultipartTypedOutput params, Callback<ApiResponse> callback);

    /**
     * PUT with a JSON body; the token fills the path, so the referral data itself must be in
     * params.
     */
    @PUT("/v3/users/{auth_token}/update_referral")
    @Headers("Content-type: application/json")
    void updateReferral(@Header("clientkey") String clientKey, @Path("auth_token") String authToken, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * POST with a multipart body built by the caller; the token is a path segment.
     */
    @POST("/v3/users/{auth_token}/activate_wcash_toko")
    @Multipart
    void postActivateCredit(@Header("clientkey") String clientKey, @Path("auth_token") String authToken, @Body MultipartTypedOutput params, Callback<ApiResponse> callback);

    /**
     * GET reads and the next method POSTs on the same /v3/transaction_sh path.
     */
    @GET("/v3/transaction_sh")
    @Headers("Content-type: application/json")
    void getSportsHeroTicket(@Header("clientkey") String clientKey,@Query("auth_token") String authToken,Callback<ApiResponse> callback);

    @POST("/v3/transaction_sh")
    @Headers("Content-type: application/json")
    void transactionSportsHero(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    /**
     * The only method with no client key header; the request carries just the JSON body.
     * checkReferrals, next, posts to a different path with the header.
     */
    @POST("/v3/check_verified_referral")
    @Headers("Content-type: application/json")
    void checkReferal(@Body TypedInput params,Callback<ApiResponse> callback);

    @POST("/v3/check_referral")
    @Headers("Content-type: application/json")
    void checkReferrals(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    /**
     * POST shares this trailing-slash path with the two GETs above; dropping the slash changes the
     * URL that is requested.
     */
    @POST("/v3/transaction/desinfectant/")
    @Headers("Content-type: application/json")
    void postTransactionDisinfektant(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    @GET("/v3/transaction/desinfectant/")
    @Headers("Content-type: application/json")
    void getListTransactionDisinfektant(@Header("clientkey") String clientKey,@Query("auth_token") String authToken,Callback<ApiResponse> callback);

    @GET("/v2/ppob/tv/tv_products")
    @Headers("Content-type: application/json")
    void getProductTvBerbayar(@Header("ClientKey") String clientKey, @Query("auth_token") String auth_token, @Query("category_id") String category_id, Callback<ApiResponse> callback);

    /**
     * typeTransaksi is the whole final segment after /v2/ppob/tv/, so the caller controls which TV
     * operation the POST reaches.
     */
    @POST("/v2/ppob/tv/{typeTransaksi}")
    @Headers("Content-type: application/json")
    void postPpobTvBerbayar(@Header("ClientKey") String clientKey, @Path("typeTransaksi") String typeTransaksi, @Body TypedInput params, Callback<ApiResponse> callback);

    @GET("/v2/ppob/cellulars/pasca_products")
    @Headers("Content-type: application/json")
    void getProductPascaSelular(@Header("ClientKey") String clientKey, @Query("auth_token") String auth_token, @Query("category_id") String category_id, Callback<ApiResponse> callback);

    /**
     * Same pattern as the TV calls: the caller's typeTransaksi becomes the last path segment under
     * /v2/ppob/cellulars/.
     */
    @POST("/v2/ppob/cellulars/{typeTransaksi}")
    @Headers("Content-type: application/json")
    void postPpobCellulars(@Header("ClientKey") String clientKey, @Path("typeTransaksi") String typeTransaksi, @Body TypedInput params, Callback<ApiResponse> callback);

    /**
     * The VA and Alfamart registration and payment calls that follow all POST JSON bodies with the
     * lowercase clientkey header; the user is identified only by what params contains.
     */
    @POST("/v3/register_premium_payment_alma")
    @Headers("Content-type: application/json")
    void registerVAPremiumAlfa(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    @GET("/v3/get_va_user")
    @Headers("Content-type: application/json")
    void getListVA(@Header("clientkey") String clientKey, @Query("auth_token") String authToken,Callback<ApiResponse> callback);

    @POST("/v3/register_va_user")
    @Headers("Content-type: application/json")
    void registerVAUser(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    @POST("/v3/referral_cash_payment")
    @Headers("Content-type: application/json")
    void cashPaymentReferral(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    @POST("/v3/register_va_premium_user")
    @Headers("Content-type: application/json")
    void registerVAPremium(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    @POST("/v3/register_va_ref_user")
    @Headers("Content-type: application/json")
    void paymentReferal(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    @POST("/v3/register_ref_payment_alma")
    @Headers("Content-type: application/json")
    void paymentCashAlfamart(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    @POST("/v3/register_topup_alma")
    @Headers("Content-type: application/json")
    void registerVAAlfamart(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    @POST("/v3/trx/leumart")
    @Headers("Content-type: application/json")
    void postOrderLeumart(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    @POST("/v3/trx/dschools")
    @Headers("Content-type: application/json")
    void postOrderDschool(@Header("clientkey") String clientKey,@Body TypedInput params,Callback<ApiResponse> callback);

    /**
     * Uses the capitalised ClientKey header while getListVA uses clientkey; both name the same
     * header because HTTP header names ignore case.
     */
    @GET("/v3/get_va_premium_user")
    @Headers("Content-type: application/json")
    void getVAPremiumUser(@Header("ClientKey") String clientKey, @Query("auth_token") String authToken, Callback<ApiResponse> callback);

    /**
     * code fills the path, as in /v3/trx/leumart/ABC?auth_token=abc, while postOrderLeumart POSTs
     * to the parent path without a code.
     */
    @GET("/v3/trx/leumart/{code}")
    @Headers("Content-type: application/json")
    void getOrderLeumart(@Header("clientkey") String clientKey,@Path("code") String code,@Query("auth_token") String authToken,Callback<ApiResponse> callback);

    @GET("/v3/trx/walletkumart")
    @Headers("Content-type: application/json")
    void getTransactionsWcashToko(@Header("clientkey") String clientKey,@Query("auth_token") String auth_token,Callback<ApiResponse> callback);

    /**
     * page is an int and always sent; the path keeps its trailing slash.
     */
    @GET("/v3/trx/walletkumart/toko/")
    @Headers("Content-type: application/json")
    void getTransactionToko(@Header("clientkey") String clientKey,@Query("auth_token") String auth_token,@Query("page") int page,Callback<ApiResponse> callback);

    /**
     * Same verb, path and argument shape as paymentToko, so the two send identical kinds of
     * request.
     */
    @POST("/v3/trx/walletkumart")
    @Headers("Content-type: application/json")
    void pushTrxTokoFromPOS(@Header("clientkey") String clientKey, @Body TypedInput params, Callback<ApiResponse> callback);
}
