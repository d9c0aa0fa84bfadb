/*
 * Declares one Retrofit 1 GET that puts the code into the path, building for example
 * /vouchers/ABC/redeem?auth_token=t, and answers in the background.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface InterfaceVOCAPI {
    @GET("/vouchers/{code}/redeem")
    public void postRedeemCode( @Header("clientkey") String clientKey, @Path("code") String code, @Query("auth_token") String auth_token, Callback<ApiResponse> cb );
}
