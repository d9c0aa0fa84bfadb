/*
 * Shipment booking body combining agent and document ids, the auth token and a pin with nested
 * shipper and receiver addresses, item, pricing detail, processing manifest and extra transfer
 * data. Callers fill each part through setters, then toString renders the full tree as JSON
 * through the shared Gson builder.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class ShipmentRequest {
    @SerializedName("uniquemainagenid")
    public long uniqueMainAgenID;

    /**
     * transDocID is primitive, so an unset value is sent as 0.
     */
    @SerializedName("transdocid")
    public long transDocID;

    @SerializedName("auth_token")
    public String authToken;

    /**
     * pengirim goes out under shipper and penerima under receiver. Both are ShippingAddress
     * objects, whose isComplete can check them before the request is built.
     */
    @SerializedName("shipper")
    public ShippingAddress pengirim;

    @SerializedName("receiver")
    public ShippingAddress penerima;

    @SerializedName("item")
    public ItemShipment product;

    @SerializedName("detail")
    public ShippingDetail detail;

    @SerializedName("pin")
    public String pin;

    @SerializedName("processing")
    public ManifestInfo processing;

    @SerializedName("extra_data")
    public OfficeTransfer extraData;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDetail(ShippingDetail detail) {
        this.detail = detail;
    }

    public void setExtraData(OfficeTransfer extraData) {
        this.extraData = extraData;
    }

    public void setPenerima(ShippingAddress penerima) {
        this.penerima = penerima;
    }

    public void setPengirim(ShippingAddress pengirim) {
        this.pengirim = pengirim;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setProcessing(ManifestInfo processing) {
        this.processing = processing;
    }

    public void setProduct(ItemShipment product) {
        this.product = product;
    }

    public void setTransDocID(long transDocID) {
        this.transDocID = transDocID;
    }

    public void setUniqueMainAgenID(long uniqueMainAgenID) {
        this.uniqueMainAgenID = uniqueMainAgenID;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
