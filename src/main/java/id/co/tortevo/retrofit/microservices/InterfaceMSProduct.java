/*
 * Declares the asynchronous Retrofit calls that fetch product lists and categories from the
 * product service. Each method sends a POST and returns at once, and the outcome reaches the
 * trailing callback as an ApiResponse. Most calls put the caller's client key in a ClientKey
 * header and send a body string the caller has already built. Two calls send neither header nor
 * body, and three fill a path segment from an argument.
 */
package id.co.tortevo.retrofit.microservices;

import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.mime.TypedString;

public interface InterfaceMSProduct {
    /**
     * Sends no ClientKey header and no body, so the declared JSON content type is the only header
     * this declaration adds.
     */
    @Headers("Content-type: application/json")
    @POST("/api/v3/product_pgn")
    public void getAyopopPGN(Callback<ApiResponse> callback);

    /**
     * The TypedString body goes out exactly as given, so the caller must pass text that is already
     * JSON. The annotation declares that JSON type for it.
     */
    @Headers("Content-type: application/json")
    @POST("/v3/pgn/products")
    public void getPgnProduct(@Header("ClientKey") String clientKey, @Body TypedString typedString, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/telkom/products")
    public void getTelkomProduct(@Header("ClientKey") String clientKey, @Body TypedString typedString, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/product_telkom")
    public void getTelkomProducts(Callback<ApiResponse> callback);

    /**
     * HTTP header names are case-insensitive, so "Content-Type" here and "Content-type" elsewhere
     * send the same header.
     */
    @Headers("Content-Type: application/json")
    @POST("/v3/pulsa/products")
    public void getPulsaProduct(@Header("ClientKey") String clientKey, @Body TypedString typedString, Callback<ApiResponse> callback);

    @Headers("Content-Type: application/json")
    @POST("/v3/transfer_pulsa/products")
    public void getTransferPulsaProduct(@Header("ClientKey") String clientKey, @Body TypedString typedString, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/voucher_data/products")
    public void getVoucherDataProduct(@Header("ClientKey") String clientKey, @Body TypedString typedString, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/paket/products")
    public void getPaketDataProduct(@Header("ClientKey") String clientKey, @Body TypedString typedString, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/gift_data/products")
    public void getGiftDataProduct(@Header("ClientKey") String clientKey, @Body TypedString typedString, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/voucher_game/products")
    public void getVoucherGameProducts(@Header("ClientKey") String clientKey, @Body TypedString postBody, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/mobile_postpaid/products")
    public void getListProductPascabayar(@Header("ClientKey") String clientKey, @Body TypedString postBody, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/pdam/products")
    public void getPDAMProduct(@Header("ClientKey") String clientKey, @Body TypedString postBody, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/pln/products")
    public void getPLNProducts(@Header("ClientKey") String clientKey, @Body TypedString postBody, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/leasing/products")
    public void getLeasingProduct(@Header("ClientKey") String clientKey, @Body TypedString postBody, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/tv/products")
    public void getTVCableProduct(@Header("ClientKey") String clientKey, @Body TypedString postBody, Callback<ApiResponse> callback);

    /**
     * Unlike the overload below, this one declares no JSON content type and takes an ApiCallback.
     * Which variant runs depends on the type of callback the caller passes.
     */
    @POST("/v3/voucher_game/categories")
    public void getVoucherGameCategories(@Header("ClientKey") String clientKey, @Body TypedString postBody, ApiCallback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/voucher_game/categories")
    public void getVoucherGameCategories(@Header("ClientKey") String clientKey, @Body TypedString postBody, Callback<ApiResponse> callback);

    /**
     * The int is written into the path, so cat_id 7 requests
     * /v3/voucher_game/categories/7/products. No content type is declared here.
     */
    @POST("/v3/voucher_game/categories/{cat_id}/products")
    public void getVoucherGameList(@Header("ClientKey") String clientKey, @Path("cat_id") int cat_id, @Body TypedString postBody, ApiCallback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v3/emoney/categories/{category}/products")
    void getEmoneyProducts(@Header("ClientKey") String clientKey, @Path("category") String category, @Body TypedString postBody, Callback<ApiResponse> callback);

    /**
     * The category fills the segment right after /v3. Category "emoney" requests
     * /v3/emoney/products, which is a different route from getEmoneyProducts, since that method
     * nests the category under /v3/emoney/categories/.
     */
    @Headers("Content-type: application/json")
    @POST("/v3/{category}/products")
    void getEmoneyProductsNew(@Header("ClientKey") String clientKey, @Path("category") String category, @Body TypedString postBody, Callback<ApiResponse> callback);
}
