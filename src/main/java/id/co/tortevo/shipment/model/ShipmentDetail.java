/*
 * Models the full record of one shipment in a tracking reply: identifiers, parties, origin and
 * destination, courier, driver, package, costs, statuses, timestamps and many Integer flags. Gson
 * builds it from TrackingOrder's "detail" key, with one class for each nested JSON object. Only
 * awbNumber and courier have getters. Timestamps stay raw strings, so no date parsing or time-zone
 * handling happens here.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipmentDetail {
    /**
     * Both "_id" and "id" are read, into separate String fields, and Gson binds each field only to
     * its own key.
     */
    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("package")
    @Expose
    private PackageItem _package;
    @SerializedName("activeDate")
    @Expose
    private String activeDate;
    @SerializedName("awbNumber")
    @Expose
    private String awbNumber;
    @SerializedName("batchID")
    @Expose
    private Integer batchID;
    @SerializedName("channel")
    @Expose
    private String channel;
    @SerializedName("cod")
    @Expose
    private CashOnDelivery cod;
    @SerializedName("consignee")
    @Expose
    private Consignee consignee;
    @SerializedName("consigner")
    @Expose
    private Consigner consigner;
    @SerializedName("courier")
    @Expose
    private Courier courier;
    @SerializedName("createdBy")
    @Expose
    private Integer createdBy;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    /**
     * destination is an Address2 while origin is an Origin; both read identical address keys.
     */
    @SerializedName("destination")
    @Expose
    private Address2 destination;
    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("driver")
    @Expose
    private Driver driver;
    @SerializedName("externalID")
    @Expose
    private String externalID;
    @SerializedName("externalStatus")
    @Expose
    private ExternalStatus externalStatus;
    @SerializedName("groupID")
    @Expose
    private Integer groupID;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("internalStatus")
    @Expose
    private InternalStatus internalStatus;
    /**
     * These is* flags are Integers, so a JSON true or false makes the whole parse fail. A missing
     * key leaves null, and unboxing that to int throws NullPointerException.
     */
    @SerializedName("isActive")
    @Expose
    private Integer isActive;
    @SerializedName("isAutoTrack")
    @Expose
    private Integer isAutoTrack;
    @SerializedName("isAutomateOrder")
    @Expose
    private Integer isAutomateOrder;
    @SerializedName("isCustomAWB")
    @Expose
    private Integer isCustomAWB;
    @SerializedName("isHubless")
    @Expose
    private Integer isHubless;
    @SerializedName("isJobMarketplace")
    @Expose
    private Integer isJobMarketplace;
    @SerializedName("isLabelPrinted")
    @Expose
    private Integer isLabelPrinted;
    /**
     * The key is upper-case "JOBNumber" and must match exactly, since Gson matches keys
     * case-sensitively.
     */
    @SerializedName("JOBNumber")
    @Expose
    private String jOBNumber;
    @SerializedName("labelChecksum")
    @Expose
    private String labelChecksum;
    @SerializedName("lastAutoCreateDate")
    @Expose
    private String lastAutoCreateDate;
    @SerializedName("lastUpdatedDate")
    @Expose
    private String lastUpdatedDate;
    @SerializedName("origin")
    @Expose
    private Origin origin;
    @SerializedName("partitionKey")
    @Expose
    private Integer partitionKey;
    @SerializedName("paymentType")
    @Expose
    private String paymentType;
    @SerializedName("pickUpTime")
    @Expose
    private String pickUpTime;
    @SerializedName("rates")
    @Expose
    private Rates rates;
    @SerializedName("readyTime")
    @Expose
    private String readyTime;
    @SerializedName("requestID")
    @Expose
    private String requestID;
    @SerializedName("shipmentArea")
    @Expose
    private String shipmentArea;
    @SerializedName("shipmentStatus")
    @Expose
    private ShipmentStatus shipmentStatus;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("specialID")
    @Expose
    private String specialID;
    @SerializedName("stickerNumber")
    @Expose
    private String stickerNumber;
    /**
     * "UpdateDate" and "UpdatedBy" start with capitals, unlike the other keys, and the annotations
     * must keep that case.
     */
    @SerializedName("UpdateDate")
    @Expose
    private String updateDate;
    @SerializedName("UpdatedBy")
    @Expose
    private String updatedBy;
    @SerializedName("useInsurance")
    @Expose
    private Integer useInsurance;
    @SerializedName("voucher")
    @Expose
    private String voucher;
    @SerializedName("whitelabel")
    @Expose
    private String whitelabel;
    @SerializedName("zonaID")
    @Expose
    private Integer zonaID;
    /**
     * Elements are untyped, so Gson yields maps, lists, strings, booleans or Doubles. The field
     * stays null if the key is absent.
     */
    @SerializedName("handler_ids")
    @Expose
    private List<Object> handler_ids = null;


    /**
     * Returns the "awbNumber" text as received, or null if the key was absent.
     */
    public String getAwbNumber() {
        return awbNumber;
    }

    /**
     * Returns the nested Courier, or null when the reply has no "courier" object.
     */
    public Courier getCourier() {
        return courier;
    }
}
