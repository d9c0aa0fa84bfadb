/*
 * Request body pairing an auth token with a MerchantAddress; the address is nested as a JSON
 * object under merchant_address, using that class's own key names.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class MerchantRegistration extends BaseModel {

    @SerializedName("merchant_address")
    @Expose
    private MerchantAddress merchantAddress;
    @SerializedName("auth_token")
    @Expose
    private String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setMerchantAddress(MerchantAddress merchantAddress) {
        this.merchantAddress = merchantAddress;
    }
}
