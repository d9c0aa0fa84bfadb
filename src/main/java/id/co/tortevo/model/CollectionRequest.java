/*
 * Request body with a collection id, a nominal amount and a device id, serialized by toString.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class CollectionRequest {
    @SerializedName("collection_id")
    public int collectionID;

    @SerializedName("nominal")
    public long nominal;

    /**
     * Unlike most request bodies here, it carries a device id and no auth token.
     */
    @SerializedName("device_id")
    public String deviceID;

    public void setCollectionID(int collectionID) {
        this.collectionID = collectionID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setNominal(long nominal) {
        this.nominal = nominal;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
