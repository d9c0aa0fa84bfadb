/*
 * Declares a single Retrofit 1 POST that sends a caller-built body with a ClientKey header and
 * returns the result in the background through the callback.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedInput;

public interface InterfacePadicitiAPI {

    @POST("/train/trainapi/station")
    @Headers("Content-type: application/json")
    public void getOriginStasiun(@Header("ClientKey") String key, @Body TypedInput body, Callback<ApiResponse> cb);
}
