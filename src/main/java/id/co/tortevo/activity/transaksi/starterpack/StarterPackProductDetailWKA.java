/*
 * Shows one starter-pack product's image, name, price and description. loadData assigns the views,
 * reads the product id saved under id_product_sp and requests that product from the SP API. The
 * success callback parses the data as a JSON object into a ProductDetail and fills the views. The
 * error callbacks do nothing, so the layout keeps its default content.
 */
package id.co.tortevo.activity.transaksi.starterpack;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.request.payment.ProductDetail;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StarterPackProductDetailWKA extends ActivityUserTorteVoND {

    private ImageView productImage;
    private TextView nameText;
    private TextView priceText;
    private TextView descriptionText;
    private MyApplication app;
    /**
     * Read from preferences in loadData; it is an empty string when the preference is unset.
     */
    private String productId;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_c_sp_product_detail;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {
        setTitle("Starter Pack");
        app = (MyApplication) getApplication();
        productImage = findViewById(R.id.iv_product_detail);
        nameText = findViewById(R.id.tv_product_name_detail);
        priceText = findViewById(R.id.tv_product_price_detail);
        descriptionText = findViewById(R.id.tv_product_description_detail);
        // Must be assigned before loadProductDetail, which sends this field in the request.
        productId = getPreferenceString("id_product_sp", "");
        loadProductDetail();
    }

    public void loadProductDetail(){
        app.getSpApi().getProductDetail(productId, new ApiCallback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.log("HASIL LIST PRODUCT " + apiResponse.getData());
                try {
                    // Parsing with JSONObject rejects a non-object payload with JSONException
                    // before Gson sees it.
                    String productJson = new JSONObject(apiResponse.getData()).toString();
                    Gson gson = GlobalFunction.createGson();

                    ProductDetail productDetail = gson.fromJson(productJson, new TypeToken<ProductDetail>() {
                    }.getType());
                    // Filling the views is wrapped so that a missing part, such as null images,
                    // throws here and is only logged. Views after the failing call stay unchanged.
                    try{
                        GlobalFunction.loadPlaceholderImage(StarterPackProductDetailWKA.this, productDetail.getImages().getImageOriginal(),productImage, R.drawable.logo_header);
                        nameText.setText(productDetail.getProductName());
                        priceText.setText("Rp. " + GlobalFunction.formatNumericString(productDetail.getPrice()));
                        descriptionText.setText(productDetail.getDescription());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {

            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {

            }

            @Override
            public void onError406(String s, String s1) {

            }

            @Override
            public void onFailure(RetrofitError e) {

            }
        });

    }
}
