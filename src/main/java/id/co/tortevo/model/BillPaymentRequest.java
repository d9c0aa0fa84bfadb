package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

/**
 * Inquiry and payment body for a bill or pulsa product; the payment adds the inquiry id and
 * amount. toString is the JSON.
 */
public class BillPaymentRequest extends BaseModel {
    /**
     * The inquiry and the payment share this body. inrId and amount are primitives, so Gson always
     * writes them, and an inquiry that never sets them sends 0.
     */
    @SerializedName("auth_token")
    public String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @SerializedName("product_code")
    public String productCode;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @SerializedName("id_pel")
    public String idPel;

    public void setIdPel(String idPel) {
        this.idPel = idPel;
    }

    @SerializedName("inr_id")
    public long inrId;

    public void setInrId(long inrId) {
        this.inrId = inrId;
    }

    @SerializedName("amount")
    public long amount;

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
