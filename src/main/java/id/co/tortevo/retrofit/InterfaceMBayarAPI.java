/*
 * Declares the Retrofit 1 endpoints for customer and merchant wallet accounts: registration,
 * login, status, transfers, cash and wallet movements, bank accounts, payment gateway pages, KYC
 * uploads and password reset. Each method returns void and ends in a Callback, so Retrofit runs
 * the request in the background and hands either an ApiResponse or an error to that callback.
 * Every call sends the client key in the clientkey header. GET calls put an auth_token or an
 * authorization code in the query string. POST calls take a TypedInput the caller has already
 * built, so any JSON the server expects must be serialized before the call. Paths resolve against
 * the endpoint of the RestAdapter that creates this interface.
 */
package id.co.tortevo.retrofit;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedInput;

import retrofit2.http.Multipart;

public interface InterfaceMBayarAPI {

    /**
     * auth_token becomes a query parameter, so a token of abc gives GET
     * /v1/customers/bank_list?auth_token=abc. Retrofit leaves out a query parameter whose value is
     * null and still sends the request, so a missing token does not fail on the device.
     */
    @Headers("Content-type: application/json")
    @GET("/v1/customers/bank_list")
    public void bankList(@Header("clientkey") String clientKey, @Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    /**
     * Query parameters follow declaration order, so this builds ?auth_token=t&category=c. A null
     * category drops only that parameter.
     */
    @GET("/v1/merchants/registered_bank_accounts")
    @Headers("Content-type: application/json")
    public void registeredBankAccounts(@Header("clientkey") String clientKey, @Query("auth_token") String auth_token, @Query("category") String category, Callback<ApiResponse> callback);

    /**
     * The caller builds the MultipartTypedOutput, so it must add every part of the upload before
     * making this call.
     */
    @Multipart
    @POST("/v1/merchants/kyc_uploads")
    public void kycMerchant(@Header("clientkey") String clientKey, @Body MultipartTypedOutput output, Callback<ApiResponse> callback);


    /**
     * The two payment gateway lookups have the same signature and differ only in path, so the
     * method called is the only thing that picks the endpoint.
     */
    @GET("/v1/payment_gateways/lists")
    @Headers("Content-type: application/json")
    public void paymentMethodList(@Header("clientkey") String clientKey, @Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    @GET("/v1/payment_gateways/payment_page")
    @Headers("Content-type: application/json")
    public void paymentPage(@Header("clientkey") String clientKey, @Query("auth_token") String auth_token, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/cash_to_wallet_process")
    public void cashToWalletProcess(@Header("clientkey") String clientKey, @Body TypedInput requestBody, Callback<ApiResponse> callback);


    /**
     * Unlike the other GET calls here, this call and the customer variant below send only the code
     * query parameter and no auth_token. The two differ only in the merchants or customers path
     * segment.
     */
    @GET("/v1/merchants/receive_authorization_code")
    @Headers("Content-type: application/json")
    public void receiveAuthorizationCodeMerchant(@Header("clientkey") String clientKey, @Query("code") String code, Callback<ApiResponse> callback);


    @GET("/v1/customers/receive_authorization_code")
    @Headers("Content-type: application/json")
    public void receiveAuthorizationCodeCustomer(@Header("clientkey") String clientKey, @Query("code") String code, Callback<ApiResponse> callback);

    /**
     * Registration uses v1 paths, and the complete_registration calls below use v2 paths. Each
     * step has a customer form and a merchant form, and the two differ only in path.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/customers/registration")
    public void registrationCustomer(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);
    @Headers("Content-type: application/json")
    @POST("/v1/merchants/registration")
    public void registrationMerchant(@Header("clientkey") String clientKey,@Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v2/customers/complete_registration")
    public void completeRegistrationCustomer(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v2/merchants/complete_registration")
    public void completeRegistrationMerchant(@Header("clientkey") String clientKey,@Body TypedInput body, Callback<ApiResponse> callback);

    /**
     * Login credentials travel inside the body. The auth_token used by the GET methods in this
     * interface is not a parameter of either login call.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/customers/new_login")
    public void loginCustomer(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);
    @Headers("Content-type: application/json")
    @POST("/v1/merchants/new_login")
    public void loginMerchant(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);



    @Headers("Content-type: application/json")
    @POST("/v1/merchants/save_bank_account")
    public void saveBankAccount(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/cash_to_wallet_inquiry")
    public void cashToWalletInquiry(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    /**
     * Merchant transfer inquiry, process, admin-fee process, request and confirm all share one
     * shape: a clientkey header and a body built by the caller. Nothing in the types checks which
     * fields the body holds, so picking the right method is the only way to reach the right
     * endpoint.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/merchants/transfer_inquiry")
    public void transferInquiryMerchant(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/transfer_out_process")
    public void transferOutProcessMerchant(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    /**
     * This call has the same signature as transferOutProcessMerchant and differs only in its path,
     * so swapping one method for the other still compiles.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/merchants/transfer_out_process_with_admin_fee")
    public void transferOutProcessMerchantWithAdminFee(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/transfer_process")
    public void transferRequestMerchant(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/transfer_confirm")
    public void transferConfirmMerchant(@Header("clientkey") String clientKey ,@Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/get_merchant_account_by_phone")
    public void getMerchantAccountByPhone(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/get_merchant_account")
    public void getMerchantAccount(@Header("clientkey") String clientKey ,@Body TypedInput body, Callback<ApiResponse> callback);

    /**
     * The customer transfer calls mirror the merchant ones under /v1/customers. transferRequest
     * maps to transfer_request here, while the merchant counterpart transferRequestMerchant maps
     * to transfer_process.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/customers/transfer_request")
    public void transferRequest(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/customers/transfer_out_inquiry")
    public void transferOutInquiry(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/transfer_out_inquiry")
    public void transferOutInquiryMerchant(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/customers/transfer_out_process")
    public void transferOutProcess(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/customers/transfer_confirm")
    public void transferConfirm(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/customers/transfer_inquiry")
    public void transferInquiry(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    /**
     * The status, verify, resend and wallet-to-cash calls all take a caller-built body. The
     * customer and merchant variants differ only in path.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/customers/status")
    public void statusCustomer(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/status")
    public void statusMerchant(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/customers/verify_username")
    public void verifyUsername(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/customers/resend_registration_email")
    public void resendRegistrationEmail(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/customers/resend_registration_otp")
    public void resendRegistrationOtpCustomer(@Header("clientkey") String clientKey,@Body TypedInput body,Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/resend_registration_otp")
    public void resendRegistrationOtpMerchant(@Header("clientkey") String clientKey,@Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/customers/wallet_to_cash_process")
    public void walletToCashProcess(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/customers/wallet_to_cash_inquiry")
    public void walletToCashInquiry(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    /**
     * kycCustomer posts a JSON body to upgrade_account. kycMerchant, by contrast, uploads a
     * MultipartTypedOutput to kyc_uploads.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/customers/upgrade_account")
    public void kycCustomer(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    /**
     * Retrofit picks the endpoint from the path string alone, so the method names
     * historyHransactions and historyHransactionsMerchants can be renamed without changing the
     * request. Every caller would still have to be updated.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/customers/history_transactions")
    public void historyHransactions(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/history_transactions")
    public void historyHransactionsMerchants(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/customers/get_customer_account")
    public void getCustomerAccount(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    /**
     * Both reset password steps exist only under the merchants path, and each step is its own
     * endpoint with the same signature.
     */
    @Headers("Content-type: application/json")
    @POST("/v1/merchants/reset_password_request")
    public void resetPasswordRequest(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

    @Headers("Content-type: application/json")
    @POST("/v1/merchants/reset_password_confirm")
    public void resetPasswordConfirm(@Header("clientkey") String clientKey, @Body TypedInput body, Callback<ApiResponse> callback);

}
