/*
 * Declares paired inquiry and payment POST calls for eight path segments: pln, mobile_postpaid,
 * pdam, tv, bpjs, leasing, pgn and telkom. Every call takes one caller-encoded TypedInput body
 * with a JSON content type and delivers an ApiResponse to the callback. The request fields for
 * each segment therefore live entirely in that body.
 */
package id.co.tortevo.retrofit.microservices;

import id.co.tortevo.retrofit.ApiResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedInput;

public interface InterfaceMSPPOB {

    /**
     * Inquiry calls use v1 paths of the form /v1/<segment>/inquiry, and the path is the only thing
     * that varies between them.
     */
    @POST("/v1/pln/inquiry")
    @Headers("Content-type: application/json")
    void inqPln(@Body TypedInput param, Callback<ApiResponse> callback);

    /**
     * The path segment is mobile_postpaid, while the method names shorten it to Mobile.
     */
    @POST("/v1/mobile_postpaid/inquiry")
    @Headers("Content-type: application/json")
    void inqMobile(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v1/pdam/inquiry")
    @Headers("Content-type: application/json")
    void inqPdam(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v1/tv/inquiry")
    @Headers("Content-type: application/json")
    void inqTv(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v1/bpjs/inquiry")
    @Headers("Content-type: application/json")
    void inqBpjs(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v1/leasing/inquiry")
    @Headers("Content-type: application/json")
    void inqLeasing(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v1/pgn/inquiry")
    @Headers("Content-type: application/json")
    void inqPgn(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v1/telkom/inquiry")
    @Headers("Content-type: application/json")
    void inqTelkom(@Body TypedInput param, Callback<ApiResponse> callback);

    /**
     * Payment calls use v2 paths of the form /v2/<segment>/payment, while the matching inquiry
     * stays on v1, so the two steps for one segment hit different path versions.
     */
    @POST("/v2/pln/payment")
    @Headers("Content-type: application/json")
    void payPln(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v2/mobile_postpaid/payment")
    @Headers("Content-type: application/json")
    void payMobile(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v2/pdam/payment")
    @Headers("Content-type: application/json")
    void payPdam(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v2/tv/payment")
    @Headers("Content-type: application/json")
    void payTv(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v2/bpjs/payment")
    @Headers("Content-type: application/json")
    void payBpjs(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v2/leasing/payment")
    @Headers("Content-type: application/json")
    void payLeasing(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v2/pgn/payment")
    @Headers("Content-type: application/json")
    void payPgn(@Body TypedInput param, Callback<ApiResponse> callback);

    @POST("/v2/telkom/payment")
    @Headers("Content-type: application/json")
    void payTelkom(@Body TypedInput param, Callback<ApiResponse> callback);

}
