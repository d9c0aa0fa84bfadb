/*
 * Declares Retrofit 1 endpoints for products, orders, providers, categories and cities. All of
 * them use .json paths and send no client key header or auth_token. Values such as user_id travel
 * only in the query or the path.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

public interface InterfaceSPAPI {

    @GET("/products/{product_id}.json")
    void getProductDetail(@Path("product_id") String product_id, Callback<ApiResponse> cb);

    @GET("/orders.json")
    void getListOrders(@Query("user_id") String user_id, Callback<ApiResponse> cb);

    @GET("/providers.json")
    void getProviders(Callback<ApiResponse> cb);

    @GET("/categories.json")
    void getProviderDetails(@Query("provider_id") String provider_id,
                            @Query("products_count") int products_count,
                            Callback<ApiResponse> cb);

    /**
     * The per_page=-1 query is fixed in the path, so every call sends it unchanged.
     */
    @GET("/cities.json?per_page=-1")
    void getCities(Callback<ApiResponse> cb);

    /**
     * product_id fills the path and the other two values follow as queries, so the arguments 3, 9
     * and 10 give /categories/3.json?provider_id=9&products_count=10.
     */
    @GET("/categories/{product_id}.json")
    void getProductsAll(@Path("product_id") String product_id,
                        @Query("provider_id") String provider_id,
                        @Query("products_count") int products_count,
                        Callback<ApiResponse> cb);

    @POST("/orders/{order_id}/received.json")
    void postOrderReceived(@Path("order_id") String order_id, @Body TypedInput body, Callback<ApiResponse> cb);
}
