/*
 * Account record that is both an ActiveAndroid row of table User and a Gson model. Each Column
 * field maps to a column, and the Expose and SerializedName annotations tie the same fields to
 * JSON keys. Many getters are aliases that read one field under another name: the server id under
 * getUserId, getLoginId and getMemberId, and the token under getAuthToken and getSessionData. The
 * update-time and version accessors both delegate to getUpdatedAt and setUpdatedAt from BaseModel.
 * Three constructors fill profile fields through the setters.
 */
package id.co.tortevo.location;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.R;
import id.co.tortevo.model.BaseModel;

@Table(name = "User")
public class User extends BaseModel {

    /**
     * These four public fields start non-null (empty strings and gender true). The other fields
     * start null, zero or false.
     */
    @Expose
    @SerializedName("birth_date")
    @Column(name = "birth_date")
    public String birthDate = "";
    @Expose
    @SerializedName("birth_place")
    @Column(name = "birth_place")
    public String birthPlace = "";
    /**
     * Boxed Boolean, so setGender(null) or a null stored value leaves it null. Unboxing it then
     * throws.
     */
    @Expose
    @SerializedName("gender")
    @Column(name = "gender")
    public Boolean gender = true;
    @Expose
    @SerializedName("social_user_id")
    @Column(name = "social_user_id")
    public String socialUserID = "";
    /**
     * Without SerializedName the JSON key is the field name, here address. The same holds for
     * email, name, password, referral and uid.
     */
    @Expose
    @Column(name = "address")
    private String address;
    @Expose
    @SerializedName("agen_id")
    @Column(name = "agen_id")
    public String agenId;
    @Expose
    @SerializedName("area_id")
    @Column(name = "area_id")
    private int areaId;
    @Expose
    @SerializedName("balance_toko")
    @Column(name = "balance_toko")
    private long balanceToko;
    @Expose
    @SerializedName("can_transactions")
    @Column(name = "can_transactions")
    private boolean canTransactions;
    @Expose
    @Column(name = "email")
    private String email;
    /**
     * Read from JSON key id but stored in column id_api, which is declared unique, so two stored
     * rows cannot share one server id.
     */
    @Expose
    @SerializedName("id")
    @Column(name = "id_api",unique = true)
    private long idApi;
    @Expose
    @Column(name = "name")
    private String name;
    @Expose
    @SerializedName("parent_referral")
    @Column(name = "parent_referral")
    private String parentReferal;
    @Expose
    @Column(name = "password")
    private String password;
    @Expose
    @SerializedName("password_confirmation")
    @Column(name = "password_confirmation")
    private String passwordConfirmation;
    @Expose
    @SerializedName("phone_number")
    @Column(name = "phone_number")
    private String phoneNumber;
    @Expose
    @Column(name = "referral")
    private String referral;
    @Expose
    @SerializedName("role_id")
    @Column(name = "role_id")
    private int roleId;
    @Expose
    @SerializedName("sales_balance")
    @Column(name = "sales_balance")
    private long salesBalance;
    @Expose
    @SerializedName("sec_code")
    @Column(name = "sec_code")
    private String secCode;
    @Expose
    @SerializedName("status_id")
    @Column(name = "status_id")
    private int statusId;
    @Expose
    @Column(name = "uid")
    private String uid;
    /**
     * The field is named token, but both the JSON key and the column are auth_token. getToken,
     * getAuthToken and getSessionData all return it.
     */
    @Expose
    @Column(name = "auth_token")
    @SerializedName("auth_token")
    private String token;
    @Expose
    @SerializedName("total_balance")
    @Column(name = "total_balance")
    private long totalBalance;
    @Expose
    @SerializedName("total_bonus")
    @Column(name = "total_bonus")
    private long totalBonus;
    @Expose
    @SerializedName("total_point")
    @Column(name = "total_point")
    private long totalPoint;
    @Expose
    @SerializedName("type_id")
    @Column(name = "type_id")
    private int typeId;
    @Expose
    @SerializedName("parent_name")
    @Column(name = "parent_name")
    private String parentName;
    /**
     * Separate from salesBalance: sales_saldo and sales_balance are distinct keys and columns with
     * their own getters and setters.
     */
    @SerializedName("sales_saldo")
    @Expose
    @Column(name = "sales_saldo")
    private long salesSaldo;
    @SerializedName("sales_code")
    @Expose
    @Column(name = "sales_code")
    private String salesCode;

    @Expose
    @SerializedName("is_verified")
    @Column(name = "is_verified")
    private boolean isVerified;

    /**
     * device_id and device_register_id carry no Column, so they are written to JSON but not kept
     * in the table.
     */
    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("device_register_id")
    private String deviceRegisterId;

    @Expose
    @SerializedName("wallet_balance")
    @Column(name = "wallet_balance")
    private long walletBalance;
    @Expose
    @SerializedName("merchant_balance")
    @Column(name = "merchant_balance")
    private long merchantBalance;
    @Expose
    @SerializedName("qr_content")
    @Column(name = "qr_content")
    private String qrContent;
    @Expose
    @SerializedName("default_qr_content")
    @Column(name = "default_qr_content")
    private String defaultQrContent;
    @Expose
    @SerializedName("toko_number")
    @Column(name = "toko_number")
    private String tokoNumber;
    @Expose
    @SerializedName("account_info")
    @Column(name = "account_info")
    private String accountInfo;
    @Expose
    @SerializedName("count")
    @Column(name = "count")
    private long count;
    @Expose
    @SerializedName("amount")
    @Column(name = "amount")
    private long amount;
    @Expose
    @SerializedName("orders")
    @Column(name = "orders")
    private long orders;

    /**
     * Gson calls a no-argument constructor when one exists, so field initializers such as
     * birthDate = "" apply first. Keys present in the JSON then overwrite them.
     */
    public User() {
    }

    public String getToken() {
        return token;
    }

    public long getTotalBalance() {
        return totalBalance;
    }

    public long getTotalBonus() {
        return totalBonus;
    }

    public long getTotalPoint() {
        return totalPoint;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUid() {
        return uid;
    }

    public boolean isCanTransactions() {
        return canTransactions;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgenId(String agenId) {
        this.agenId = agenId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setBalanceToko(long balanceToko) {
        this.balanceToko = balanceToko;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setCanTransactions(boolean canTransactions) {
        this.canTransactions = canTransactions;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;

    }

    public void setDeviceRegisterId(String deviceRegisterId) {
        this.deviceRegisterId = deviceRegisterId;

    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(Boolean gender) {
        this.gender = gender;
    }

    public void setIdApi(long id) {
        this.idApi = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentReferal(String parentReferal) {
        this.parentReferal = parentReferal;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String password_confirmation) {
        this.passwordConfirmation = password_confirmation;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    /**
     * Writes the same referral field as setReferral; the two names are interchangeable.
     */
    public void setReferralCode(String referralCode) {
        this.referral = referralCode;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setSalesBalance(long salesBalance) {
        this.salesBalance = salesBalance;
    }

    public void setSalesSaldo(long salesSaldo) {
        this.salesSaldo = salesSaldo;
    }

    public void setSecCode(String secCode) {
        this.secCode = secCode;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalBalance(long totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setTotalBonus(long totalBonus) {
        this.totalBonus = totalBonus;
    }

    public void setTotalPoint(long totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getAddress() {
        return this.address;
    }

    public void setTypeId(int type_id) {
        this.typeId = type_id;
    }

    public String getAgenId() {
        return this.agenId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getBalanceToko() {
        return balanceToko;
    }

    public String getEmail() {
        return email;
    }

    public long getIdApi() {
        return idApi;
    }

    public String getName() {
        return name;
    }

    /**
     * Maps the type id to a string resource: 1 gives agen, 2 reseller, 3 member. Any other value,
     * including the default 0, falls through to reseller, so a User whose typeId was never set
     * shows reseller.
     */
    public int getTitleResourceId() {
        switch (getTypeId()) {
            case 1:
                return R.string.agen;
            case 2:
                return R.string.reseller;
            case 3:
                return R.string.member;
        }
        return R.string.reseller;
    }

    public String getParentReferal() {
        return parentReferal;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getReferral() {
        return this.referral;
    }

    public String getReferralCode() {
        return this.referral;
    }

    public int getRoleId() {
        return this.roleId;
    }

    public long getSalesBalance() {
        return salesBalance;
    }

    public String getSalesCode() {
        return salesCode;
    }

    public long getSalesSaldo() {
        return salesSaldo;
    }

    public String getSecCode() {
        return this.secCode;
    }

    public int getStatusId() {
        return this.statusId;
    }

    /**
     * Leaves uid, address, typeId and areaId unset, so typeId stays 0 and getTitleResourceId
     * returns reseller.
     */
    public User(String email, String name, String phoneNumber, String password, String passwordConfirmation, String parentReferal) {
        setPassword(password);
        setEmail(email);
        setPhoneNumber(phoneNumber);
        setPasswordConfirmation(passwordConfirmation);
        setName(name);
        setParentReferal(parentReferal);
    }

    /**
     * Same as the constructor above without the password pair, so password and
     * passwordConfirmation stay null.
     */
    public User(String email, String name, String phoneNumber, String parentReferal) {
        setEmail(email);
        setPhoneNumber(phoneNumber);
        setName(name);
        setParentReferal(parentReferal);
    }

    /**
     * Fills every profile field through its setter, including typeId, which drives
     * getTitleResourceId.
     */
    public User(String uid, String email, String name, String address, String password, String passwordConfirmation, String phoneNumber, int typeId, String parentReferal, int areaId) {
        setUid(uid);
        setEmail(email);
        setName(name);
        setAddress(address);
        setPassword(password);
        setPasswordConfirmation(passwordConfirmation);
        setPhoneNumber(phoneNumber);
        setTypeId(typeId);
        setParentReferal(parentReferal);
        setAreaId(areaId);
    }

    public String getAuthToken() {
        return token;
    }

    /**
     * The session is usable when its auth token is set.
     */
    public String getSessionData() {
        return token;
    }

    /**
     * getUserId, getLoginId and getMemberId all return the same server id, idApi.
     */
    public long getUserId() {
        return idApi;
    }

    public long getLoginId() {
        return idApi;
    }

    public long getMemberId() {
        return idApi;
    }

    public int getUserType() {
        return typeId;
    }

    /**
     * Returns the role id as text: 2 becomes "2", and an unset role gives "0".
     */
    public String getRole() {
        return String.valueOf(roleId);
    }

    /**
     * Alias for getName.
     */
    public String getOwnerName() {
        return name;
    }

    /**
     * getPhone and getIdentifierNumber both return phone_number.
     */
    public String getPhone() {
        return phoneNumber;
    }

    public String getIdentifierNumber() {
        return phoneNumber;
    }

    /**
     * Returns referral, the same field that getReferral and getReferralCode read.
     */
    public String getCode() {
        return referral;
    }

    /**
     * Alias for getSalesCode.
     */
    public String getSalesInfo() {
        return salesCode;
    }

    /**
     * Returns total_balance, not balance_toko, wallet_balance or merchant_balance.
     */
    public long getBalance() {
        return totalBalance;
    }

    /**
     * The W-Cash Toko (store credit) balance.
     */
    public long getCreditBalance() {
        return balanceToko;
    }

    public long getWalletBalance() {
        return walletBalance;
    }

    public long getMerchantBalance() {
        return merchantBalance;
    }

    /**
     * Alias for getMerchantBalance.
     */
    public long getWMerchantBalance() {
        return merchantBalance;
    }

    public String getQrContent() {
        return qrContent;
    }

    /**
     * Returns the qr_content value itself, the same as getQrContent; no URL is built.
     */
    public String getQrUrl() {
        return qrContent;
    }

    public String getDefaultQrContent() {
        return defaultQrContent;
    }

    public String getTokoNumber() {
        return tokoNumber;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public long getCount() {
        return count;
    }

    public long getAmount() {
        return amount;
    }

    public long getOrders() {
        return orders;
    }

    /**
     * The server's updated_at: a copy from the server replaces the stored one only when it is not
     * older. getVersion is the same stamp.
     */
    public long getUpdateTime() {
        return getUpdatedAt();
    }

    public void setUpdateTime(long updateTime) {
        setUpdatedAt(updateTime);
    }

    public long getVersion() {
        return getUpdatedAt();
    }

    /**
     * Writes the same inherited value as setUpdateTime, so when both are called only the later
     * value remains.
     */
    public void setVersion(long version) {
        setUpdatedAt(version);
    }
}
