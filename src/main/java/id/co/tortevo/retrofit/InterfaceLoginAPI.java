/*
 * Declares asynchronous Retrofit 1 endpoints for registration, activation, confirmation resend,
 * token refresh, profile lookup, advertisements, tutorials and logout. It also covers POS
 * transactions and manifest operations under /v3/pos_transactions. Each method returns void, and
 * its ApiResponse arrives through the Callback. Most calls post a caller-built JSON TypedInput
 * body with a ClientKey header. The manifest and dashboard reads pass the auth token as a query
 * value, and logout places it in the path.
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

public interface InterfaceLoginAPI {

    /**
     * The header is written as clientkey in lower case; HTTP header names are case-insensitive, so
     * it is the same header as ClientKey.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v3/pos_transactions")
    void addTransaction(@Header("clientkey") String clientkey,
                        @Body TypedInput params,
                        Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json"})
    @POST("/v1/users")
    void postRegister(@Header("ClientKey") String clientKey,
                      @Body TypedInput params,
                      Callback<ApiResponse> callbacks);

    /**
     * The token to refresh travels inside the JSON body, not in the path or query.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v3/sessions/refresh_token")
    void refreshToken(@Header("ClientKey") String clientkey,
                      @Body TypedInput params,
                      Callback<ApiResponse> callbacks);

    @Headers({"Content-type: application/json"})
    @POST("/v1/users/resend_confirmation")
    void postKonfirmasiAccount(@Header("ClientKey") String clientkey,
                               @Body TypedInput params,
                               Callback<ApiResponse> callbacks);

    /**
     * Named get but sent as a POST, so the lookup values travel in the JSON body rather than the
     * URL.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v2/users/profile")
    void getProfileUser(@Header("ClientKey") String clientKeyId,
                        @Body TypedInput params,
                        Callback<ApiResponse> callback);

    /**
     * Manifest listing is a GET with the token as a query value; Retrofit 1 omits the parameter
     * entirely when the token is null.
     */
    @GET("/v3/pos_transactions/get_manifests")
    @Headers({"Content-type: application/json"})
    void getAllManifest(@Header("clientkey") String clientkey,
                        @Query("auth_token") String auth_token,
                        Callback<ApiResponse> callback);

    @GET("/v3/pos_transactions/dashboard")
    @Headers({"Content-type: application/json"})
    void getMLoketDashboard(@Header("clientkey") String clientkey,
                        @Query("auth_token") String auth_token,
                        Callback<ApiResponse> callback);


    /**
     * Creating and closing a manifest are separate POST routes, each taking its own caller-built
     * body.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v3/pos_transactions/create_manifest")
    void createManifest(@Header("clientkey") String clientkey,
                        @Body TypedInput params,
                        Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json"})
    @POST("/v3/pos_transactions/close_manifest")
    void closeManifest(@Header("clientkey") String clientkey,
                       @Body TypedInput params,
                       Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json"})
    @POST("/v3/pos_transactions/cancel_transaction")
    void cancelTrxMLokets(@Header("clientkey") String clientkey,
                       @Body TypedInput params,
                       Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json"})
    @POST("/v3/pos_transactions/get_fee")
    void getOngkirMloket(@Header("clientkey") String clientkey,
                          @Body TypedInput params,
                          Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json"})
    @POST("/v3/pos_transactions/get_postal_code")
    void getPostalCodeMloket(@Header("clientkey") String clientkey,
                         @Body TypedInput params,
                         Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json"})
    @POST("/v3/pos_transactions/get_sheet")
    void getSheetMLoket(@Header("clientkey") String clientkey,
                            @Body TypedInput params,
                            Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json"})
    @POST("/v3/pos_transactions/get_office")
    void getDestCodeMLoket(@Header("clientkey") String clientkey,
                        @Body TypedInput params,
                        Callback<ApiResponse> callback);

    /**
     * userId is a primitive long written into the path in decimal, so even 0 yields a well-formed
     * /v1/users/0/activation path.
     */
    @Headers({"Content-type: application/json"})
    @POST("/v1/users/{user_id}/activation")
    void postUserActivation(@Header("ClientKey") String clientKey,
                            @Path("user_id") long userId,
                            @Body TypedInput params,
                            Callback<ApiResponse> callbacks);

    /**
     * Uses /v1/advertises/popup, while InterfaceAPINew.getAdvertisesPopup calls
     * /v1/advertises_popup.
     */
    @GET("/v1/advertises/popup")
    @Headers({"Content-type: application/json"})
    void getAdvertisesPopup(@Header("ClientKey") String clientkey,
                       Callback<ApiResponse> callback);

    @GET("/v1/advertises")
    @Headers({"Content-type: application/json"})
    void getAdvertise(@Header("ClientKey") String clientkey,
                      Callback<ApiResponse> callback);
    @GET("/v1/tutorials")
    @Headers({"Content-type: application/json"})
    void getTutorials(@Header("ClientKey") String clientkey,
                      Callback<ApiResponse> callback);

    @GET("/v1/tutorials/share_content")
    @Headers({"Content-type: application/json"})
    void getShareContent(@Header("ClientKey") String clientkey,
                      Callback<ApiResponse> callback);

    /**
     * The DELETE carries no body and no fixed Content-type header; the session token is the last
     * path segment, URL-encoded by Retrofit 1, and a null token makes Retrofit throw before
     * anything is sent.
     */
    @DELETE("/v3/sessions/{auth_token}")
    void deleteAuthLogout(@Header("ClientKey") String clientkey,
                               @Path("auth_token") String auth_token,
                               Callback<ApiResponse> callbacks);



}
