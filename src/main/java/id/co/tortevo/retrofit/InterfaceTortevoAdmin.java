/*
 * Declares two Retrofit GET calls that send the given key in a ClientKey header and deliver the
 * parsed reply asynchronously to the callback.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;

public interface InterfaceTortevoAdmin {

    @GET("/v1/advertises")
    @Headers("Content-type: application/json")
    void getAdvertise(@Header("ClientKey") String apiKey, Callback<ApiResponse> callback);

    @GET("/v1/advertises_popup")
    @Headers("Content-type: application/json")
    void getAdvertisesPopup(@Header("ClientKey") String clientKey, Callback<ApiResponse> callback);
}
