/*
 * Pairs a manifest id with a description under JSON keys; only the id has a setter, so descManf is
 * set directly or by Gson.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class ManifestInfo {

    public ManifestInfo(){

    }

    @SerializedName("uniquemanifestid")
    public long uniqueManifestID;

    @SerializedName("descmanf")
    public String descManf;


    public void setUniqueManifestID(long uniqueManifestID){
        this.uniqueManifestID = uniqueManifestID;
    }

}
