/*
 * Declares asynchronous Retrofit 1 endpoints for browsing categories and for listing, adding and
 * deleting cart line items, each delivering an ApiResponse to its Callback. No method sends a
 * ClientKey header, and the cart calls carry the auth token either as a query value or in the JSON
 * body.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

public interface InterfaceDSchool {
    @Headers({"Content-type: application/json"})
    @GET("/v1/categories")
    void getCategories(Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json"})
    @GET("/v1/categories/{cat_id}")
    void getProducts(@Path("cat_id") int cat_id,
                     Callback<ApiResponse> callback);


    @Headers({"Content-type: application/json"})
    @GET("/v1/line_items/list_product_by_cart")
    void getCarts(@Query("cart_id") int cart_id,
                  @Query("auth_token") String token,
                  Callback<ApiResponse> callback);

    @Headers({"Content-type: application/json"})
    @POST("/v1/line_items")
    void addToCart(@Body TypedInput params,
                   Callback<ApiResponse> callback);


    /**
     * Sends a DELETE with the line item id in the path and the token as a query value; lineItem is
     * a primitive int, so it is always written into the path.
     */
    @Headers({"Content-type: application/json"})
    @DELETE("/v1/line_items/{line_item}")
    void deleteCart(@Path("line_item") int lineItem,
                    @Query("auth_token") String token,
                    Callback<ApiResponse> callback);
}
