/*
 * Declares the asynchronous Retrofit calls for login, one-time-code login, account creation and
 * code resend. Each is a POST with a ClientKey header, and its result comes back through the
 * callback. The bodies are TypedInput, so the caller supplies the bytes, their length and their
 * type. Login uses the v3 session route, while the other three use v2.
 */
package id.co.tortevo.retrofit.microservices;

import id.co.tortevo.retrofit.ApiResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedInput;

public interface InterfaceRegistrationWithMBayar {
    @Headers("Content-Type: application/json")
    @POST("/v3/sessions")
    public void login(@Header("ClientKey") String clientKey, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers("Content-Type: application/json")
    @POST("/v2/sessions/login_otp")
    public void loginOtp(@Header("ClientKey") String clientKey, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers("Content-Type: application/json")
    @POST("/v2/users")
    public void registration(@Header("ClientKey") String clientKey, @Body TypedInput typedInput, Callback<ApiResponse> callback);

    @Headers("Content-Type: application/json")
    @POST("/v2/sessions/resend_otp")
    public void resendOtp(@Header("ClientKey") String clientKey, @Body TypedInput typedInput, Callback<ApiResponse> callback);
}
