/*
 * Declares two Retrofit 1 GET calls, one for voucher categories and one that fills cat_id into the
 * path. Both take an ApiCallback as their final argument.
 */
package id.co.tortevo.retrofit;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface InterfaceVoucherGame {

    @GET("/v1/voucher_categories")
    public void getVoucherCategories(@Header("clientkey") String clientKey, ApiCallback<ApiResponse> cb);

    @GET("/v1/voucher_categories/{cat_id}")
    public void getVoucherList(@Header("clientkey") String clientKey, @Path("cat_id") int cat_id, ApiCallback<ApiResponse> cb);
}
