/*
 * Shows the signed-in user's profile screen. It fills in name, contact details, the referral QR
 * code, bonus, points and balance from the profile endpoint, and tracks the ID-card status from a
 * second endpoint. initViews must run first: it sets activity, sessionInfo and app, binds the
 * views and wires the clicks that every other method relies on. refreshData2, called on swipe and
 * on resume, fires both requests, and their callbacks write totalBonus and kycStatus. Later clicks
 * read those two fields to cap bonus amounts and to choose between verification, status dialogs
 * and the premium upgrade. Logout, PIN reset, bonus exchange and collection OTP each run their own
 * dialog-then-request chain.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.zxing.WriterException;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.request.BonusRequest;
import id.co.tortevo.api.transfer.CustomerRegistration;
import id.co.tortevo.activity.EditProfileNewWKA;
import id.co.tortevo.activity.MgMBonusTransactionAC;
import id.co.tortevo.activity.UpgradeToPremiumWKA;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.menu.MessageWKA;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.CustomerServiceDialog;
import id.co.tortevo.adapter.AdapterProfileItem;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.mbayar.changepin.ChangePinMBayarDialog;
import id.co.tortevo.fragment.mbayar.kycmerchant.VerificationGuideanceMBayarAC;
import id.co.tortevo.fragment.mbayar.setting.AboutUsMBayarAC;
import id.co.tortevo.fragment.mbayar.setting.ExchangeBonusMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.setting.ExchangeBonusSuccessMBayarAC;
import id.co.tortevo.fragment.mbayar.setting.InfoMBayarAC;
import id.co.tortevo.fragment.mbayar.setting.WPointMBayarAC;
import id.co.tortevo.fragment.slideDashboard.CollectionOTP.CollectionGetDetailOTP;
import id.co.tortevo.fragment.slideDashboard.CollectionOTP.CollectionGetOTP;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.model.collection.CollectionDetail;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogImagePopup;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;
import id.co.tortevo.widget.DialogMessageInput;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Serves as the click listener for its own views through onClick and for the profile item adapter
 * through onItemClickOnPosition. Both entry points map onto the same set of actions.
 */
public class NewProfileFC extends BaseFC implements AdapterProfileItem.AdapterProfileItemClickListener, View.OnClickListener {


    private TextView textBalance,textBonus,textPoint,textName, textEmail,textPhone,textReferral;
    private TextView textUserType;

    private Button buttonEditProfile,buttonLogout,buttonExchange,buttonExchangeBonus;
    private ExpandableRelativeLayout expandableLayout;

    /**
     * Created by the first successful requestResetPassword and reused after that.
     * confirmResetPassword dismisses it on success, so a confirm can only run after a request has
     * built it.
     */
    private ChangePinMBayarDialog changePinDialog;

    MyApplication app;
    ActivityCore activity;
    User sessionInfo;
    /**
     * isVerified is written from the profile response. kycApproved is written from the status
     * response and is true only for "Approved".
     */
    boolean isVerified,kycApproved;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Last total_bonus bound from the profile, and 0 before the first load. With 0, any positive
     * amount typed into the transfer dialog fails its amount <= totalBonus check.
     */
    long totalBonus;
    /**
     * Holds the status response's "name" verbatim, and stays null until loadKycStatus succeeds.
     * The click handlers compare it against "Empty", "Approved", "Rejected" and "Waiting
     * Approval".
     */
    String kycStatus;
    RelativeLayout layoutLogout, layoutExpand,layoutPremium,layoutIdCard,layoutBonusTransaction,
            layoutMessage,layoutSpare, layoutCollectionOtp;



    /**
     * Kept as fields so showCollectionDetail can hide the OTP dialog after the detail dialog has
     * been created.
     */
    private CollectionGetOTP collectionOtpDialog;
    private CollectionGetDetailOTP collectionDetailDialog;
    /**
     * Left empty; this screen reloads through refreshData2, which swipe-to-refresh and onResume
     * call.
     */
    @Override
    public void refreshData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_new;
    }

    /**
     * Asks for a numeric amount and checks it against totalBonus before asking for the PIN. The
     * left button confirms and the right button cancels; both dismiss the dialog first.
     */
    private void showTransferAmountDialog() {
        final DialogMessageInput dialogInput = new DialogMessageInput();
        dialogInput.onAttach(activity);
        dialogInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogInput.setTittle(getString(R.string.app_name));
        // The prompt shows the current cap, read from totalBonus at the moment the dialog is
        // built.
        dialogInput.setMessage("Masukan jumlah nominal (max. " + totalBonus + "): ");

        dialogInput.setOnClickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInput.dismiss();

                // A null or empty value falls through to the "amount required" toast at the end of
                // the listener.
                if (dialogInput.getValue() != null && !dialogInput.getValue().isEmpty()) {
                    final long amount;
                    try {
                        // Long.valueOf rejects non-digits and values beyond the long range, and
                        // the catch turns both into the invalid-amount toast.
                        amount = Long.valueOf(dialogInput.getValue());
                    } catch (NumberFormatException e) {
                        // a number too long for a long is above any bonus
                        Toast.makeText(activity, activity.getString(R.string.text_invalid_amount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Zero is rejected here even though it would pass the cap check below.
                    if (amount <= 0) {
                        Toast.makeText(activity, R.string.text_amount_must_be_more_than_zero, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // With totalBonus 5000, an input of 5000 reaches the PIN prompt, 5001 gives
                    // the invalid-amount toast, and 0 was already stopped above.
                    if (amount <= totalBonus) {
                        // The amount is confirmed with the PIN; nothing follows a successful PIN entry.
                        activity.requirePin(new ActivityCore.OnPinSuccess() {
                            @Override
                            public void pinSuccess() {
                            }
                        });
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.text_invalid_amount), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                Toast.makeText(activity, R.string.text_amount_required, Toast.LENGTH_SHORT).show();
            }
        });

        dialogInput.setOnClickRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInput.dismiss();
            }
        });

        dialogInput.show(activity.getFragmentManager(), null);
    }

    /**
     * Sends the OTP and the new PIN to the reset-confirm endpoint with the session's auth token.
     * The loading dialog opened here is dismissed in both callbacks.
     */
    private void confirmResetPassword(String otp, String newPassword) {
        GlobalFunction.showLoading(activity, R.string.text_requestingotp);

        final CustomerRegistration customer = new CustomerRegistration();
        customer.setAuthToken(activity.getSessionInfo().getAuthToken());
        customer.setAccountGroupId("01");
        customer.setOtp(otp);
        // The new PIN is run through GlobalFunction.md5 and uppercased before it is placed in the
        // request.
        customer.setNewPassword(GlobalFunction.md5(newPassword).toUpperCase());

        app.getMBayarApi().resetPasswordConfirm(GlobalFunction.getApiKey(),
                new TypedString(customer.toString()), new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                // Server messages are shown on every response. Only status 200 closes the PIN
                // dialog, so on any other code the user stays in it and can retry or resend.
                FormValidator.showError(apiResponse.joinMessages(""));

                if (apiResponse.getStatusCode() == 200)
                    changePinDialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }
        });
    }


    /**
     * Only "Rejected" gets a yes/no dialog offering to redo verification; every other status gets
     * the "being processed" toast. The shown callers pass only "Rejected" or "Waiting Approval".
     */
    private void showKycStatusDialog(String kycStatus) {
        if (kycStatus.equals("Rejected")) {

            final DialogMessage dialogMessage = new DialogMessage();
            dialogMessage.setTittle(getString(R.string.app_name));
            dialogMessage.setMessage("Permintaan Verifikasi ID Card Anda ditolak\n" +
                "Silahkan ikutin step by step Verifikasi ID Card\n\n" +
                "Ingin Ulangi Verifikasi ?");

            dialogMessage.setOnClickLeft(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMessage.dismiss();
                }
            });

            // The right button, labelled "YA" below, restarts the verification flow. The left
            // button only closes the dialog.
            dialogMessage.setOnClickRight(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMessage.dismiss();

                    openVerificationGuidance();
                }
            });

            dialogMessage.setTextLeft("TIDAK");
            dialogMessage.setTextRight("YA");
            dialogMessage.show(activity.getFragmentManager(), null);

        } else {
            Toast.makeText(activity, "Permintaan Verifikasi ID Card anda sedang di proses",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs after the delay that logoutLocally sets. The loading text must be dismissed before the
     * restart.
     */
    private void resetMainScreen() {
        activity.dismissLoading();
        activity.restartApp();
    }
    /**
     * Opens the verification guide and finishes the host activity, so this screen is not left
     * behind it.
     */
    private void openVerificationGuidance(){
        Intent intent = new Intent(activity, VerificationGuideanceMBayarAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        activity.finish();
    }

    /**
     * Asks the server for a reset OTP, then shows the PIN dialog built with the returned
     * tokenPrefix. The same method serves both the first request and every resend.
     */
    private void requestResetPassword() {
        GlobalFunction.showLoading(activity, R.string.text_requestingotp);

        final CustomerRegistration customer = new CustomerRegistration();
        customer.setAuthToken(activity.getSessionInfo().getAuthToken());
        customer.setAccountGroupId("01");

        app.getMBayarApi().resetPasswordRequest(GlobalFunction.getApiKey(),
                new TypedString(customer.toString()),
                new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();

                        if (apiResponse.getStatusCode() == 200) {
                            try {
                                JSONObject data = new JSONObject(apiResponse.getData());

                                // The first success builds the dialog. Later calls, such as a
                                // resend, only swap in the new prefix, which keeps any text the
                                // user has already typed.
                                if (changePinDialog == null) {
                                    changePinDialog = new ChangePinMBayarDialog(activity, data.getString("tokenPrefix")) {
                                        @Override
                                        public void onClickSubmit(String newPin, String otpCode) {

                                            // The dialog hands over (newPin, otpCode), and
                                            // confirmResetPassword takes them in the opposite
                                            // order (otp, newPassword).
                                            confirmResetPassword(otpCode, newPin);

                                        }

                                        @Override
                                        public void onClickResendOtp() {
                                            requestResetPassword();
                                        }
                                    };

                                } else {
                                    changePinDialog.updatePrefix(data.getString("tokenPrefix"));
                                }

                                // A resend arrives while the dialog is already open, so it is
                                // shown only when not yet showing.
                                if (!changePinDialog.isShowing()) {
                                    changePinDialog.show();
                                }

                            } catch (JSONException e) {
                                // If the data has no tokenPrefix, nothing is shown beyond the
                                // stack trace; the loading dialog has already been dismissed.
                                e.printStackTrace();
                            }

                        } else {
                            FormValidator.showError(apiResponse.joinMessages(""));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(error.getMessage());
                    }
                });
    }

    /**
     * Posts a bonus exchange of the given amount and type ("w-cash" or "w-merchant"). On status
     * 200 it opens the success screen; on any other status it shows the first server message, or a
     * fallback, and asks for a profile refresh.
     */
    private void exchangeBonus(long amount, String type) {
        String authToken = activity.getSessionInfo().getAuthToken();
        BonusRequest bonusRequest = new BonusRequest(authToken, amount, type);

        ApiModuleCore apiModule = new ApiModule(activity, activity.getApplication()) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                activity.dismissLoading();

                if (apiResponse.getStatusCode() == 200) {

                    // The amount travels to the success screen as a string extra, for example
                    // 25000 becomes "25000".
                    activity.openActivityClearTopWithData(activity, ExchangeBonusSuccessMBayarAC.class, String.valueOf(amount));

                } else {

                    // Falls back to text_errorexchange when the response carries no messages at
                    // all.
                    String message = "";
                    if (apiResponse.getMessages().size() >= 1) {
                        message = apiResponse.getMessages().get(0);
                    } else {
                        message = getString(R.string.text_errorexchange);
                    }

                    GlobalFunction.showMessageDialog(activity, activity.getString(R.string.app_name), message,
                            new DialogMessage2.OnClick() {
                                @Override
                                public void onClick(DialogFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                    // Closing the error dialog also sends the user to the
                                    // dashboard if the activity decides it is needed.
                                    activity.openDashboardIfNeeded();
                                }
                            });

                    // Refresh Profile.
                    EventBus.getDefault().post(new ResultMessage("REFRESH PROFILE"));
                }
            }

            @Override
            public void onError(RetrofitError error) {
                super.onError(error);

                activity.dismissLoading();
            }
        };
        // The loading text is shown only after postTukarBonus returns without throwing. If
        // encoding the body fails, dismissLoading runs instead and no request is made.
        try {
            apiModule.postTukarBonus(bonusRequest.toJsonString());
            activity.showLoadingWithText(R.string.loadingMessages);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            activity.dismissLoading();
        }

    }

    /**
     * Fetches the ID-card status, stores it in kycStatus and kycApproved, and sets the status icon
     * to match.
     */
    public void loadKycStatus(){
        app.getApi().getKYCStatus(GlobalFunction.getApiKey(), activity.getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
            // The error and failure hooks are overridden with empty bodies, so those outcomes
            // change nothing on screen.
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {

            }

            @Override
            public void onFailure(RetrofitError error) {
            }

            @Override
            public void onError406(String title, String message) {
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                try {
                    JSONObject data = new JSONObject(apiResponse.getData());
                    // Any "name" outside the four handled values is still stored, but kycApproved
                    // and the icon keep their previous state.
                    kycStatus = data.getString("name");
                    // "Empty" hides the icon. "Approved" leaves the icon exactly as it was.
                    if (data.getString("name").equals("Empty")){
                        kycApproved = false;
                        imageKycStatus.setVisibility(View.GONE);
                    }
                    else if (data.getString("name").equals("Approved")){
                        kycApproved = true;
                    }
                    else if (data.getString("name").equals("Rejected")){
                        kycApproved = false;
                        imageKycStatus.setVisibility(View.VISIBLE);
                        imageKycStatus.setImageResource(R.drawable.ic_check_circle_black_24dp);
                        // The drawable is tinted with MULTIPLY: soft red for rejected, the primary
                        // color for waiting.
                        imageKycStatus.setColorFilter(ContextCompat.getColor(activity, R.color.colorSoftRed), android.graphics.PorterDuff.Mode.MULTIPLY);
                    }
                    else if (data.getString("name").equals("Waiting Approval")){
                        kycApproved = false;
                        imageKycStatus.setVisibility(View.VISIBLE);
                        imageKycStatus.setImageResource(R.drawable.ic_hourglass_full_black_24dp);
                        imageKycStatus.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in the success callback whether parsing worked or not, so a successful
                    // reply always stops the swipe spinner.
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Drops one leading "0" from the session phone number, so "0123" becomes "123" and "123" stays
     * unchanged. Only the first character is checked.
     */
    public String getPhoneNumber() {
        String phone = activity.getSessionInfo().getPhoneNumber();

        if (phone.substring(0, 1).equals("0")) {
            phone = phone.substring(1);
        }

        return phone;
    }

    /**
     * Posts the auth token and app version to the profile endpoint and hands the parsed data to
     * bindProfile.
     */
    public void loadProfile() {
        AuthRequest authRequest = new AuthRequest();
        authRequest.setAuthToken(sessionInfo.getAuthToken());
        authRequest.setVersion(app.getAppVersion());

        app.getLoginApi().getProfileUser(GlobalFunction.getApiKey(),
        new TypedString(authRequest.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
            }
            @Override
            public void onFailure(RetrofitError error) {
            }
            @Override
            public void onError406(String title, String message) {
            }
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
            }
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                try {
                    JSONObject data = new JSONObject(apiResponse.getData());
                    // is_verified is read before binding. If it is missing, the JSONException
                    // skips bindProfile entirely.
                    isVerified = data.getBoolean("is_verified");

                    bindProfile(data);

                    // imageVerified is hidden on every successful load, whatever is_verified
                    // holds.
                    imageVerified.setVisibility(View.INVISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the message screen and finishes the host activity.
     */
    public void openMessages(){
        Intent intent = new Intent(activity, MessageWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        activity.finish();
    }

    /**
     * Must run before any other method here, because it sets activity, sessionInfo and app and
     * looks up every view that the callbacks and click handlers touch.
     */
    @Override
    protected void initViews(View rootView) {
        // coreActivity comes from BaseFC. Every method in this class goes through this field.
        activity = coreActivity;
        sessionInfo = activity.getSessionInfo();
        app = (MyApplication) activity.getApplication();

        NestedScrollView nestedScrollView = rootView.findViewById(R.id.scrollviewProfile);

        swipeRefresh = rootView.findViewById(R.id.swiperefreshProfile);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData2();
            }
        });

        imageQrCode =rootView.findViewById(R.id.imageProfileQR);
        imagePremiumBadge =rootView.findViewById(R.id.imagePremiumBadge);

        textName =rootView.findViewById(R.id.textProfileName);
        buttonEditProfile =rootView.findViewById(R.id.buttonEditProfile);
        buttonEditProfile.setOnClickListener(this);

        textEmail =rootView.findViewById(R.id.textProfileEmail);
        textPhone =rootView.findViewById(R.id.textProfilePhone);
        textReferral =rootView.findViewById(R.id.textReferralId);

        textBalance =rootView.findViewById(R.id.textWihoutCard);
        textBonus =rootView.findViewById(R.id.textBonus);
        bonusText =rootView.findViewById(R.id.textBonusBalance);
        textPoint =rootView.findViewById(R.id.textTotalPoint);
        textUserType =rootView.findViewById(R.id.textUserType);
        buttonExchange =rootView.findViewById(R.id.buttonExchangeBonus);
        buttonExchangeBonus =rootView.findViewById(R.id.buttonExchangePoint);

        // This routes buttonExchange to onClick, which has no branch for it, so a tap does nothing
        // until bindProfile installs the transfer-dialog listener.
        buttonExchange.setOnClickListener(this);

        imageKycStatus = rootView.findViewById(R.id.imageKycStatus);
        imageVerified = rootView.findViewById(R.id.imageVerified);

        layoutIdCard = rootView.findViewById(R.id.layoutIdCard);
        layoutIdCard.setOnClickListener(this);

        layoutMessage = rootView.findViewById(R.id.layoutMessage);
        layoutMessage.setOnClickListener(this);

        layoutSpare = rootView.findViewById(R.id.layoutSpare);
        layoutSpare.setOnClickListener(this);

        layoutLogout = rootView.findViewById(R.id.layoutLogout);
        layoutLogout.setOnClickListener(this);

        layoutExpand = rootView.findViewById(R.id.layoutExpand);
        layoutExpand.setOnClickListener(this);

        layoutPremium = rootView.findViewById(R.id.layoutPremium);
        layoutPremium.setOnClickListener(this);

        buttonLogout = rootView.findViewById(R.id.buttonLogout);
        buttonLogout.setOnClickListener(this);

        layoutBonusTransaction= rootView.findViewById(R.id.layoutBonusTransaction);
        layoutBonusTransaction.setOnClickListener(this);

        layoutCollectionOtp= rootView.findViewById(R.id.layoutCollectionOtp);
        layoutCollectionOtp.setOnClickListener(this);

        GlobalFunction.log("PHONE NUMBER : "+getPhoneNumber());

        ImageView imageTransferWallet = rootView.findViewById(R.id.imageTransferWallet);

        expandableLayout = rootView.findViewById(R.id.expandableLayout);

        // The layout that opens bonus transactions is made visible only for merchants; for other
        // users it keeps the layout's own visibility.
        if (activity.isMerchant()) {
            layoutMessage.setVisibility(View.VISIBLE);
        }

        // Opens the exchange sheet, whose two actions check amounts against totalBonus as it
        // stands at tap time, not when the sheet was built.
        buttonExchangeBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ExchangeBonusMBayarBottomSheet exchangeBonusMBayarBottomSheet = new ExchangeBonusMBayarBottomSheet(activity, R.style.BannerBottomSheetDialog, activity.isMerchant()) {
                    @Override
                    public void onClickWCash(String amount) {

                        // W-cash needs at least 10000. For example, 9999 gets the minimum-transfer
                        // toast.
                        if (Long.valueOf(amount) < 10000) {
                            Toast.makeText(activity, R.string.text_min_wcash_transfer, Toast.LENGTH_SHORT).show();
                        } else {
                            // W-cash allows up to totalBonus plus 1500. With totalBonus 20000,
                            // 21500 is sent and 21501 is rejected.
                            if (Long.valueOf(amount) <= (totalBonus + 1500)) {
                                dismiss();

                                exchangeBonus(Long.valueOf(amount), "w-cash");
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.text_invalid_amount), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onClickWMerchant(String amount) {

                        // W-merchant is capped at totalBonus exactly and has no minimum check in
                        // this code.
                        if (Long.valueOf(amount) <= totalBonus) {
                            dismiss();

                            exchangeBonus(Long.valueOf(amount), "w-merchant");
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.text_invalid_amount), Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                exchangeBonusMBayarBottomSheet.show();
            }
        });

        rootView.findViewById(R.id.layoutInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openActivityClearTop(activity, InfoMBayarAC.class);
            }
        });

        rootView.findViewById(R.id.layoutChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                CustomerServiceDialog csd = new CustomerServiceDialog(activity);
                csd.show();
            }
        });

        rootView.findViewById(R.id.layoutAboutUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openActivityClearTop(activity, AboutUsMBayarAC.class);
            }
        });

        rootView.findViewById(R.id.layoutWPoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openActivityClearTop(activity, WPointMBayarAC.class);
            }
        });

        rootView.findViewById(R.id.layoutWallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWalletMenu(0);
            }
        });

        // Only merchants start the OTP-based PIN reset. Other users get an error message pointing
        // them to another app.
        rootView.findViewById(R.id.layoutResetPin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isMerchant()) {
                    requestResetPassword();
                } else {
                    FormValidator.showError("PIN WCash untuk customer bisa diganti melalui aplikasi E2Pay, silahkan download aplikasi E2Pay di Playstore.");
                }
            }
        });
    }


    /**
     * Fires both the profile and the status request. They run independently, and either may finish
     * first.
     */
    public void refreshData2(){

        loadProfile();
        loadKycStatus();

    }

    /**
     * Writes the profile fields to the views, stores total_bonus in totalBonus, and builds the QR
     * code. A missing key in the outer block stops binding at that point and lands in the final
     * catch.
     */
    public void bindProfile(final JSONObject data) {
        try {
            textName.setText(data.getString("name").toUpperCase());
            textEmail.setText(data.getString("email"));
            textPhone.setText(data.getString("phone_number"));
            textReferral.setText("Ref No : " + data.getString("referral"));
            // Type ids 1 and 3 show the premium badge and label; every other id hides the badge
            // and shows the regular label.
            if(data.getInt("type_id")== 1 || data.getInt("type_id")== 3 ) {
                imagePremiumBadge.setImageResource(R.drawable.new_ic_premium_don_duck);
                textUserType.setText( "( Premium User ) ");
            }
            else{
                imagePremiumBadge.setVisibility(View.GONE);
                textUserType.setText("( Reguler )");
            }
            textBonus.setText("Rp. "+ GlobalFunction.formatLong(data.getLong("total_bonus")));
            bonusText.setText("Rp. "+ GlobalFunction.formatLong(data.getLong("total_bonus")));
            // This is the cap that showTransferAmountDialog and the exchange sheet compare
            // against.
            totalBonus = data.getLong("total_bonus");
            textPoint.setText(GlobalFunction.formatLong(data.getLong("total_point")));
            textBalance.setText("Rp. "+GlobalFunction.formatLong(data.getLong("total_balance")));

            // Replaces the onClick routing set in initViews, so from the first successful load
            // onward the button opens the transfer dialog.
            buttonExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTransferAmountDialog();
                }
            });


        try {
            // Uses sec_code when present and not blank, otherwise the referral. A null, "" or "  "
            // sec_code all fall back.
            String referral = data.isNull("sec_code") ? null : data.getString("sec_code");
            if(referral == null || referral.trim().isEmpty()) {
                referral =  data.getString("referral");
            }
            // The small on-screen QR is generated at size 200. A WriterException leaves the image
            // unchanged and binding continues.
            imageQrCode.setImageBitmap(GlobalFunction.generateQrBitmap(referral, 200));
        } catch (WriterException e) {
            e.printStackTrace();
        }

            // A tap regenerates the code at size 800 for the popup, reading sec_code again from
            // the same JSON object the screen was bound with.
            imageQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String sec_code = data.isNull("sec_code") ? null : data.getString("sec_code");
                    DialogImagePopup dialogQR = new DialogImagePopup();
                    dialogQR.setShowLabel(true);
                    if(sec_code == null || sec_code.trim().isEmpty()) {
                        sec_code = data.getString("referral");
                        // The label is hidden only when the referral is shown in place of
                        // sec_code.
                        dialogQR.setShowLabel(false);
                    }
                    dialogQR.setBitmap(GlobalFunction.generateQrBitmap(sec_code, 800));
                    dialogQR.show(activity.getFragmentManager(), null);
                } catch (Exception e) {
                    e.printStackTrace();

                    // Any failure while building the popup, JSON or QR, ends in this toast.
                    Toast.makeText(activity, R.string.message_failedcreateqr, Toast.LENGTH_SHORT).show();
                }
            }
        });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the local tables and preferences, then shows a logout message for 2000 ms before
     * resetMainScreen restarts the app.
     */
    protected void logoutLocally()
    {
        GlobalFunction.log("IS_FIRSTTIME");
        GlobalFunction.clearTables();
        AppPreferences.clear2();

        activity.showLoadingWithText(R.string.text_logout);

        // new Handler() uses the calling thread's looper, so resetMainScreen runs on that same
        // thread after the delay.
        new Handler().postDelayed(() -> resetMainScreen(), 2000);

    }




    /**
     * Opens profile editing and finishes the host activity.
     */
    protected void openEditProfile()
    {
        Intent intent = new Intent(activity, EditProfileNewWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        activity.finish();
    }

    /**
     * Shows the collection OTP dialog, whose getOTPDetails callback forwards the fetched detail to
     * showCollectionDetail.
     */
    protected void showCollectionOtp() {
        try {
            collectionOtpDialog = new CollectionGetOTP(activity) {
                @Override
                public void getOTPDetails(CollectionDetail collectionDetail) {
                    showCollectionDetail(collectionDetail);
                }
            };
        } catch (Exception ex) {
        }

        collectionOtpDialog.show();
    }

    protected void showCollectionDetail(CollectionDetail collectionDetail) {
        // The OTP dialog is hidden, not dismissed, so its instance is kept while the detail dialog
        // is on top.
        collectionOtpDialog.hide();
        try {
            collectionDetailDialog = new CollectionGetDetailOTP(activity);
        } catch (Exception ex) {
        }

        // The detail dialog is shown first and filled afterwards with the detail from the OTP
        // step.
        collectionDetailDialog.show();
        collectionDetailDialog.showDetails(collectionDetail);
    }



    /**
     * Opens the bonus transaction list and finishes the host activity. Both layoutMessage and item
     * position 1 lead here.
     */
    public void openBonusTransactions(){
        Intent intent = new Intent(activity, MgMBonusTransactionAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        activity.finish();
    }

    /**
     * Dispatches on view identity. Views wired to this listener with no branch here, such as
     * buttonExchange, do nothing.
     */
    @Override
    public void onClick(View view) {
        // layoutLogout opens the downline screen. The logout itself comes from buttonLogout,
        // through confirmLogout.
        if(view == layoutLogout){
            activity.openDownline();
        }
        else if(view == layoutExpand){
            expandableLayout.toggle();
        }
        else if(view == layoutIdCard){
            // Each status has its own action: "Empty" goes to verification, "Rejected" and
            // "Waiting Approval" go to the status dialog, and "Approved" gives a toast.
            if (kycStatus.equals("Empty")) {
                openVerificationGuidance();
            } else if(kycStatus.equals("Rejected")){
                showKycStatusDialog(kycStatus);
            }
            else if(kycStatus.equals("Waiting Approval")){
                showKycStatusDialog(kycStatus);
            }
            else if(kycStatus.equals("Approved")){
                Toast.makeText(activity, "ID Card kamu telah Terverifikasi",Toast.LENGTH_LONG).show();
            }
        }
        else if(view == layoutMessage){
            openBonusTransactions();
        }
        else if(view == buttonLogout){
            confirmLogout();
        }
        else if(view == buttonEditProfile){
            openEditProfile();
        }
        else if(view == layoutPremium){

            // Premium requires "Approved". Any other status outside "Rejected" and "Waiting
            // Approval", including "Empty", gets the verify-first dialog.
            if (kycStatus.equals("Approved")) {
                openUpgradePremium();
            } else if(kycStatus.equals("Rejected")){
                showKycStatusDialog(kycStatus);
            }
            else if(kycStatus.equals("Waiting Approval")){
                showKycStatusDialog(kycStatus);
            } else {

                final DialogMessage dialogMessage = new DialogMessage();
                dialogMessage.setTittle(getString(R.string.app_name));
                dialogMessage.setMessage(
                        "Anda harus terverifikasi terlebih dahulu untuk menjadi user premium.\n\n" +
                                "Lanjutkan verifikasi ID Card ?");

                // In this dialog the right button, "Tidak", closes it, and the left button, "Ya",
                // goes to verification. This is the reverse of the sides used in
                // showKycStatusDialog.
                dialogMessage.setOnClickRight(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogMessage.dismiss();
                    }
                });

                dialogMessage.setOnClickLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVerificationGuidance();
                    }
                });

                dialogMessage.setTextRight("Tidak");
                dialogMessage.setTextLeft("Ya");
                dialogMessage.show(activity.getFragmentManager(), null);
            }

        }
        else if(view == layoutSpare){
            openMessages();
        }
        else if(view == layoutBonusTransaction) {
            // Bonus transactions are opened from layoutMessage instead.
        }
        else if(view == layoutCollectionOtp){
            showCollectionOtp();
        }


    }

    /**
     * Item positions map to the same actions as onClick: 0 ID card, 1 bonus transactions, 2
     * messages, 3 downline, 4 wallet, 5 collection OTP, 6 premium, 7 logout. Any other position
     * does nothing.
     */
    @Override
    public void onItemClickOnPosition(int position) {
        switch (position){
            case 0:

                if (kycStatus.equals("Empty")) {
                    openVerificationGuidance();
                } else if(kycStatus.equals("Rejected")){
                    showKycStatusDialog(kycStatus);
                }
                else if(kycStatus.equals("Waiting Approval")){
                    showKycStatusDialog(kycStatus);
                }
                else if(kycStatus.equals("Approved")){
                    Toast.makeText(activity, "ID Card kamu telah Terverifikasi",Toast.LENGTH_LONG).show();
                }

                break;

            case 1:
                openBonusTransactions();
                break;

            case 2:
                openMessages();
                break;
            case 3:
                activity.openDownline();
                break;
            case 4:
                openWalletMenu(0);
                break;
            case 5: showCollectionOtp(); break;
            case 6:
                if (kycStatus.equals("Approved")) {
                    openUpgradePremium();
                } else if(kycStatus.equals("Rejected")){
                    showKycStatusDialog(kycStatus);
                }
                else if(kycStatus.equals("Waiting Approval")){
                    showKycStatusDialog(kycStatus);
                } else {

                    final DialogMessage dialogMessage = new DialogMessage();
                    dialogMessage.setTittle(getString(R.string.app_name));
                    dialogMessage.setMessage(
                            "Anda harus terverifikasi terlebih dahulu untuk menjadi user premium.\n\n" +
                                    "Lanjutkan verifikasi ID Card ?");

                    dialogMessage.setOnClickRight(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogMessage.dismiss();
                        }
                    });

                    dialogMessage.setOnClickLeft(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openVerificationGuidance();
                        }
                    });

                    dialogMessage.setTextRight("Tidak");
                    dialogMessage.setTextLeft("Ya");
                    dialogMessage.show(activity.getFragmentManager(), null);
                }
                break;
            case 7:
                confirmLogout();
                break;
        }

    }

    /**
     * Reloads only while the fragment is visible, so resuming while it is hidden sends no
     * requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            refreshData2();
        }
    }

    /**
     * Every wallet entry point lands in the activity's changePinFlow.
     */
    protected void openWalletMenu(int selected)
    {
        activity.changePinFlow();

    }



    /**
     * Opens the premium upgrade screen and finishes the host activity. It is reached only with
     * kycStatus "Approved".
     */
    public void openUpgradePremium(){
        Intent intent = new Intent(activity, UpgradeToPremiumWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        activity.finish();
    }

    /**
     * The left "yes" button starts the server logout. The right "no" button dismisses any loading
     * text and closes the dialog.
     */
    protected void confirmLogout()
    {
        final DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.setTittle(getString(R.string.text_confirmation));
        dialogMessage.setMessage("Are you want to Logout");

        dialogMessage.setOnClickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLogout();
            }
        });

        dialogMessage.setOnClickRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissLoading();
                dialogMessage.dismiss();
            }
        });

        dialogMessage.setTextLeft(MyApplication.getInstance().getString(R.string.text_yes));
        dialogMessage.setTextRight(MyApplication.getInstance().getString(R.string.text_no));
        dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_DEFAULT);
        dialogMessage.show(activity.getFragmentManager(), null);
    }

    /**
     * Calls the server logout, then clears local data whether that call succeeds or fails, so a
     * network error never keeps the user signed in on this device.
     */
    protected void performLogout()
    {
        activity.showLoadingWithText(R.string.text_requestingotp);
        ((MyApplication)activity.getApplication()).getLoginApi().deleteAuthLogout(GlobalFunction.getApiKey(), activity.getSessionInfo().getAuthToken(),
            new Callback<ApiResponse>() {
                @Override
                public void success(ApiResponse apiResponse, Response response) {
                    activity.dismissLoading();
                    logoutLocally();
                }

                @Override
                public void failure(RetrofitError error) {
                    activity.dismissLoading();
                    logoutLocally();
                }
            });
    }



    ArrayList<String> Ltext = new ArrayList<>();
    ArrayList<Integer> Ltext2 = new ArrayList<>();


    /**
     * A second view that shows total_bonus, filled alongside textBonus.
     */
    private TextView bonusText;

    private ImageView imageVerified;
    /**
     * Shows the referral QR at size 200. A tap opens it at size 800 in a popup.
     */
    private CircleImageView imageQrCode;
    private ImageView imagePremiumBadge;
    /**
     * Its visibility, drawable and tint are set only by loadKycStatus.
     */
    private ImageView imageKycStatus;

}
