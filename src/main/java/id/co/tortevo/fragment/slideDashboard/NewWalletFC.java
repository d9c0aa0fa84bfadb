/*
 * Drives a wallet dashboard page that shows either a merchant or a customer layout, chosen by
 * coreActivity.isMerchant(). initViews binds every view and wires the click and pull-to-refresh
 * handlers. refreshData (when visible) and pull-to-refresh both start fetchBalance together with
 * an account chain. That chain runs checkAccountAndLoad, then fetchWalletInfo, then
 * updateWalletView, and each step continues only while isStatusActive() holds. updateWalletView
 * then fetches the account and decides which status card, limit bar and header to show. The error
 * callbacks of the status, wallet, account and profile requests all dismiss the shared loading
 * dialog and stop the refresh spinner.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dd.ShadowLayout;
import com.google.zxing.WriterException;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.MutasiTransaksiWKA;
import id.co.tortevo.activity.menu.historycollection.HistoryCollectionUserActivity;
import id.co.tortevo.adapter.AdapterMBayarLastTransaction;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.mbayar.connect.ConnectIntroMBayarAC;
import id.co.tortevo.fragment.mbayar.connect.LoginMBayarAC;
import id.co.tortevo.fragment.mbayar.historymerchant.HistoryMerchantMBayarAC;
import id.co.tortevo.fragment.mbayar.kyccustomer.UpgradeAccountMBayarAC;
import id.co.tortevo.fragment.mbayar.kyccustomer.UpgradeAccountMBayarDialog;
import id.co.tortevo.fragment.mbayar.kyccustomer.VerificationGuideanceMBayarAC;
import id.co.tortevo.fragment.mbayar.kycmerchant.UpgradeAccountMBayarBottomSheet;
import id.co.tortevo.location.User;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogImagePopup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewWalletFC extends BaseFC {

    private Button btnHistoryMerchant;
    /**
     * Session user taken in initViews; loadLastPayment reads its user id, so it must be set before
     * that request.
     */
    User sessionUser;

    /**
     * Package-visible so LastTransactionCallback can stop the spinner as well.
     */
    SwipeRefreshLayout swipeRefresh;

    private RelativeLayout layoutMerchantRejected, layoutMerchantUpgrade;
    private ShadowLayout layoutCustomerLimit, layoutMerchantLimit, layoutMerchantPending;
    private View viewHeaderMerchant, viewHeaderNormal;

    /**
     * Replaced with a new instance on every refreshData call; package-visible for
     * LastTransactionCallback.
     */
    AdapterMBayarLastTransaction adapterLastTransaction;
    private ConstraintLayout layoutBalanceSection, layoutCustomerView, layoutMerchantView;
    private ImageView imageStatus, imageQrCode;
    private TextView textBalance, textCustomerLimitMin, textCustomerLimitMax, textAccountName, textAccountStatus;
    private TextView textTotalBalance, textArBalance, textPaidAmount, textCollectionDate;
    private ProgressBar progressLimit;
    private Button btnUpgrade, btnConnect;

    private ShadowLayout layoutBalanceCard, layoutCustomerPending, layoutCustomerInactive, layoutCustomerBlocked;
    private Button btnSubmitUpgrade;

    /**
     * These two views are package-visible because LastTransactionCallback toggles them.
     */
    LinearLayout layoutEmptyHistory;
    RecyclerView recyclerLastTransaction;

    public NewWalletFC() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd '23:59:59'", Locale.getDefault());
        String tgl = sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Picks the destination from the cached status. An inactive merchant first sees the upgrade
     * bottom sheet and reaches the connect intro only by tapping update, while "remind me later"
     * just closes the sheet. An inactive customer goes straight to the connect intro, and an
     * active account goes to login.
     */
    private void navigateToConnectOrLogin() {
        if (!coreActivity.isStatusActive()) {
            if (coreActivity.isMerchant()) {
                new UpgradeAccountMBayarBottomSheet(getContext()) {
                    @Override
                    public void onClickRemindMeLater() {
                        dismiss();
                    }

                    @Override
                    public void onClickUpdate() {
                        dismiss();
                        coreActivity.openActivityClearTop(coreActivity, ConnectIntroMBayarAC.class);
                    }
                }.show();
            } else {
                coreActivity.openActivityClearTop(coreActivity, ConnectIntroMBayarAC.class);
            }
        } else {
            coreActivity.openActivityClearTop(coreActivity, LoginMBayarAC.class);
        }
    }

    /**
     * First link of the chain, used while the status is not active. It refreshes the status
     * through fetchStatus and, on success, moves on to fetchWalletInfo.
     */
    private void checkAccountAndLoad() {
        coreActivity.fetchStatus(new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse error) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError406(String error, String reason) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                // Checked again after the request. If still inactive, the chain stops here, so the
                // loading dialog and spinner are cleared now, because no later callback would
                // clear them.
                if (coreActivity.isStatusActive()) {
                    fetchWalletInfo();
                } else {
                    GlobalFunction.loadingDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Second link: calls verifyUsername2 and continues to updateWalletView under the same
     * active-status check, clearing the loading state if it stops.
     */
    private void fetchWalletInfo() {
        coreActivity.verifyUsername2(new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse error) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError406(String error, String reason) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                if (coreActivity.isStatusActive()) {
                    updateWalletView();
                } else {
                    GlobalFunction.loadingDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Before fetchAccount returns, the balance section, merchant history button and the three
     * customer status cards are hidden, and the merchant or customer placeholder view is shown.
     * This stops content from an earlier load from staying visible while the request is in flight.
     */
    private void updateWalletView() {
        layoutBalanceSection.setVisibility(android.view.View.GONE);
        btnHistoryMerchant.setVisibility(View.GONE);
        layoutCustomerPending.setVisibility(View.GONE);
        layoutCustomerInactive.setVisibility(View.GONE);
        layoutCustomerBlocked.setVisibility(View.GONE);

        // Merchants never show the customer limit bar or its min/max labels; the merchant header
        // is shown instead.
        if (coreActivity.isMerchant()) {
            viewHeaderMerchant.setVisibility(View.VISIBLE);
            progressLimit.setVisibility(View.GONE);
            textCustomerLimitMin.setVisibility(View.GONE);
            textCustomerLimitMax.setVisibility(View.GONE);
            layoutCustomerView.setVisibility(View.GONE);
            layoutMerchantView.setVisibility(View.VISIBLE);
        } else {
            layoutCustomerView.setVisibility(View.VISIBLE);
            layoutMerchantView.setVisibility(View.GONE);
        }

        // On success the values are read back through getCachedAccount(), not from the response
        // body.
        coreActivity.fetchAccount(new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse error) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError406(String error, String reason) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                // Cleared before the code check, so a non-200 success also ends the loading state
                // while the placeholder view from above stays.
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);

                if (apiResponse.getCode() == 200) {
                    // The balance section replaces both placeholder views once the account is
                    // known.
                    layoutBalanceSection.setVisibility(android.view.View.VISIBLE);
                    layoutCustomerView.setVisibility(View.GONE);
                    layoutMerchantView.setVisibility(View.GONE);
                    btnHistoryMerchant.setVisibility(View.VISIBLE);
                    textBalance.setText(GlobalFunction.formatDouble(coreActivity.getCachedAccount().getBalance()));
                    textAccountName.setText(coreActivity.getCachedAccount().getAccountName());
                    textAccountStatus.setText(coreActivity.getCachedAccount().getCustomerStatus());
                    // The balance is cast to int for the limit bar. It is applied again once the
                    // bar's maximum is set further down, so it is not clamped to the old maximum.
                    progressLimit.setProgress((int) coreActivity.getCachedAccount().getBalance());

                    // Every status element is reset first, and the branches below turn back on
                    // only the ones that apply. This way repeated refreshes never leave an older
                    // card visible.
                    layoutMerchantUpgrade.setVisibility(View.GONE);
                    layoutMerchantRejected.setVisibility(View.GONE);
                    layoutCustomerLimit.setVisibility(View.GONE);
                    layoutMerchantLimit.setVisibility(View.GONE);
                    layoutMerchantPending.setVisibility(View.GONE);
                    viewHeaderNormal.setVisibility(View.VISIBLE);
                    imageStatus.setVisibility(View.GONE);
                    btnUpgrade.setVisibility(View.GONE);

                    layoutCustomerPending.setVisibility(View.GONE);
                    layoutCustomerInactive.setVisibility(View.GONE);
                    layoutCustomerBlocked.setVisibility(View.GONE);

                    // Merchants get the blocked drawable on the status icon before approval is
                    // checked, and nothing below changes that drawable.
                    if (coreActivity.isMerchant()) {
                        imageStatus.setImageResource(R.drawable.ic_status_blocked);
                        imageStatus.setVisibility(View.VISIBLE);
                    }

                    // Approved accounts get the limit card (merchant) or the limit card with a
                    // 10,000,000 cap (customer). Other accounts get a 2,000,000 cap, and then the
                    // first match among upgrade-allowed, rejected and submitted picks the card. If
                    // none of these match, only the normal header stays.
                    if (coreActivity.getCachedAccount().isApproved()) {
                        viewHeaderNormal.setVisibility(View.GONE);

                        if (coreActivity.isMerchant()) {
                            layoutMerchantLimit.setVisibility(View.VISIBLE);
                        } else {
                            layoutCustomerLimit.setVisibility(View.VISIBLE);
                            imageStatus.setVisibility(View.VISIBLE);
                            // Example: a customer balance of 2,500,000 fills 25 percent of the bar
                            // once the maximum is 10,000,000.
                            progressLimit.setMax(10000000);
                            progressLimit.setProgress((int) coreActivity.getCachedAccount().getBalance());
                            textCustomerLimitMax.setText("Rp " + GlobalFunction.formatInt(10000000));
                        }
                    } else {
                        // Also runs for merchants, though their bar was hidden earlier. Example: a
                        // balance of 1,500,000 shows 75 percent, and 2,500,000 shows a full bar,
                        // because ProgressBar caps progress at its maximum.
                        progressLimit.setMax(2000000);
                        progressLimit.setProgress((int) coreActivity.getCachedAccount().getBalance());
                        textCustomerLimitMax.setText("Rp " + GlobalFunction.formatInt(2000000));

                        // The checks are ordered, so an account flagged both upgrade-allowed and
                        // rejected shows only the upgrade-allowed card.
                        if (coreActivity.getCachedAccount().isUpgradeAllowed()) {
                            if (coreActivity.isMerchant()) {
                                layoutMerchantUpgrade.setVisibility(View.VISIBLE);
                                viewHeaderNormal.setVisibility(View.GONE);
                            } else {
                                layoutCustomerInactive.setVisibility(View.VISIBLE);
                            }
                        } else if (coreActivity.getCachedAccount().isRejected()) {
                            if (coreActivity.isMerchant()) {
                                layoutMerchantRejected.setVisibility(View.VISIBLE);
                                viewHeaderNormal.setVisibility(View.GONE);
                            } else {
                                btnUpgrade.setVisibility(View.VISIBLE);
                                layoutCustomerBlocked.setVisibility(View.VISIBLE);
                            }
                        } else if (coreActivity.getCachedAccount().isSubmitted()) {
                            if (coreActivity.isMerchant()) {
                                layoutMerchantPending.setVisibility(View.VISIBLE);
                                viewHeaderNormal.setVisibility(View.GONE);
                            } else {
                                layoutCustomerPending.setVisibility(View.VISIBLE);
                                btnUpgrade.setVisibility(View.GONE);

                                // The dialog appears only while the cached status has not recorded
                                // it. Both buttons record the flag on the cached status before
                                // clearStatusCache is called, and update also opens the customer
                                // upgrade screen.
                                if (!coreActivity.getCachedStatus().isEverShowUpgradeDialog()) {

                                    new UpgradeAccountMBayarDialog(getContext()) {
                                        @Override
                                        public void onClickRemindMeLater() {
                                            dismiss();
                                            coreActivity.getCachedStatus().setEverShowUpgradeDialog(true);
                                            coreActivity.clearStatusCache();
                                        }

                                        @Override
                                        public void onClickUpdate() {
                                            dismiss();
                                            coreActivity.getCachedStatus().setEverShowUpgradeDialog(true);
                                            coreActivity.clearStatusCache();
                                            coreActivity.openActivityClearTop(coreActivity, UpgradeAccountMBayarAC.class);
                                        }
                                    }.show();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the loading dialog and requests the profile. It is started right next to the account
     * chain, so both requests can be outstanding at once, and either one may dismiss the shared
     * dialog first.
     */
    private void fetchBalance() {
        GlobalFunction.showLoading(getContext(), R.string.loading_fetch_wallet);
        coreActivity.fetchProfile(new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse error) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError406(String error, String reason) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                // On 200 only merchants use the body. A customer's successful response changes
                // nothing here and leaves the loading state to the account chain.
                if (apiResponse.getCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(apiResponse.getBody());

                        if (coreActivity.isMerchant()) {
                            layoutBalanceCard.setVisibility(View.VISIBLE);
                            // Both amounts are read as longs. A missing key throws JSONException,
                            // which also skips the QR code and last-payment steps below.
                            textTotalBalance.setText(GlobalFunction.formatLong(json.getLong("total_balance")));
                            textArBalance.setText(GlobalFunction.formatLong(json.getLong("ar_balance")));

                            try {
                                String qrContent = coreActivity.getSessionInfo().getQrContent();
                                // Blank or whitespace-only personal QR content falls back to the
                                // default content.
                                if (qrContent == null || qrContent.trim().isEmpty()) {
                                    qrContent = coreActivity.getSessionInfo().getDefaultQrContent();
                                }
                                // Size 200 is for the inline image; tapping it opens an 800-pixel
                                // version in a popup.
                                imageQrCode.setImageBitmap(GlobalFunction.generateQrBitmap(qrContent, 200));
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }

                            // Only merchants request the last payment, and only after the balance
                            // card is filled.
                            loadLastPayment();
                        }

                    } catch (JSONException e) {
                    }
                } else {
                    GlobalFunction.loadingDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Merchants and customers go to two different upgrade activities that share a simple name. The
     * merchant one is written fully qualified because the customer one is the imported class.
     */
    private void openUpgradeAccount() {
        if (coreActivity.isMerchant()) {
            coreActivity.openActivityClearTop(coreActivity, id.co.tortevo.fragment.mbayar.kycmerchant.UpgradeAccountMBayarAC.class);
        } else {
            coreActivity.openActivityClearTop(coreActivity, UpgradeAccountMBayarAC.class);
        }
    }

    /**
     * Requests the last payment through the application's getPjpApi for sessionUser's id, so
     * initViews must have run first. Error callbacks do nothing, and the texts keep their earlier
     * values.
     */
    public void loadLastPayment() {
        ((MyApplication)coreActivity.getApplication()).getPjpApi().getLastPayment(sessionUser.getUserId(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse error) {}

            @Override
            public void afterSuccess(ApiResponse data, Response response) {
                if (data.getCode() == 200) {
                    try {
                        // Any exception is swallowed. If collection_date is missing, the paid
                        // amount is already updated while the date keeps its old text.
                        JSONObject json = new JSONObject(data.getBody());
                        textPaidAmount.setText(GlobalFunction.formatLong(json.getLong("paid_amount")));
                        textCollectionDate.setText(json.getString("collection_date"));
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError406(String msg, String globalMsg) {}

            @Override
            public void onFailure(RetrofitError retrofitError) {}
        });
    }

    /**
     * A new adapter is created and attached on every call, even when the fragment is not visible;
     * the network requests run only when it is visible.
     */
    @Override
    public void refreshData() {
        adapterLastTransaction = new AdapterMBayarLastTransaction();
        recyclerLastTransaction.setAdapter(adapterLastTransaction);

        if (isVisible()) {

            fetchBalance();

            // An active status goes straight to updateWalletView; otherwise the full status,
            // wallet and account chain runs.
            if (coreActivity.isStatusActive()) {
                updateWalletView();
            } else {
                checkAccountAndLoad();
            }
        }
    }

    /**
     * Binds every view and handler. This must finish before refreshData or any request callback
     * runs, because they all dereference these fields.
     */
    @Override
    protected void initViews(View v) {
        sessionUser = coreActivity.getSessionInfo();
        swipeRefresh = v.findViewById(R.id.pull_refresh);
        layoutMerchantUpgrade = v.findViewById(R.id.layoutMerchantUpgrade);
        layoutMerchantRejected = v.findViewById(R.id.layoutMerchantRejected);

        layoutCustomerLimit = v.findViewById(R.id.layoutCustomerLimit);
        layoutMerchantLimit = v.findViewById(R.id.layoutMerchantLimit);
        layoutMerchantPending = v.findViewById(R.id.layoutMerchantPending);

        viewHeaderNormal = v.findViewById(R.id.viewHeaderNormal);

        btnUpgrade = v.findViewById(R.id.btnUpgrade);
        btnHistoryMerchant = v.findViewById(R.id.btnHistoryMerchant);

        layoutBalanceSection = v.findViewById(R.id.layoutBalanceSection);
        layoutCustomerView = v.findViewById(R.id.layoutCustomerView);
        viewHeaderMerchant = v.findViewById(R.id.viewHeaderMerchant);
        layoutMerchantView = v.findViewById(R.id.layoutMerchantView);

        imageStatus = v.findViewById(R.id.imageStatus);
        textBalance = v.findViewById(R.id.textBalance);
        textCustomerLimitMin = v.findViewById(R.id.textLimitMin);
        textCustomerLimitMax = v.findViewById(R.id.textLimitMax);
        textAccountName = v.findViewById(R.id.textAccountName);
        textAccountStatus = v.findViewById(R.id.textAccountStatus);
        progressLimit = v.findViewById(R.id.progressLimit);
        btnConnect = v.findViewById(R.id.btnConnect);

        layoutBalanceCard = v.findViewById(R.id.layoutBalanceCard);
        imageQrCode = v.findViewById(R.id.imageQrCode);
        textTotalBalance = v.findViewById(R.id.textTotalBalance);
        textArBalance = v.findViewById(R.id.textArBalance);
        textPaidAmount = v.findViewById(R.id.textPaidAmount);
        textCollectionDate = v.findViewById(R.id.textCollectionDate);

        layoutCustomerPending = v.findViewById(R.id.layoutCustomerPending);
        btnSubmitUpgrade = v.findViewById(R.id.btnSubmitUpgrade);
        layoutCustomerInactive = v.findViewById(R.id.layoutCustomerInactive);
        layoutCustomerBlocked = v.findViewById(R.id.layoutCustomerBlocked);

        FrameLayout fl = v.findViewById(R.id.container);

        layoutEmptyHistory = v.findViewById(R.id.layoutEmptyHistory);
        recyclerLastTransaction = v.findViewById(R.id.recyclerLastTransaction);

        // Sets the starting merchant or customer view before any data arrives; updateWalletView
        // applies the same split again.
        if (coreActivity.isMerchant()) {
            layoutMerchantView.setVisibility(View.VISIBLE);
            layoutCustomerView.setVisibility(View.GONE);
        } else {
            layoutMerchantView.setVisibility(View.GONE);
            layoutCustomerView.setVisibility(View.VISIBLE);
        }

        // Pull-to-refresh runs the same requests as refreshData but keeps the existing adapter and
        // skips the visibility check.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchBalance();

                if (coreActivity.isStatusActive()) {
                    updateWalletView();
                } else {
                    checkAccountAndLoad();
                }
            }
        });

        v.findViewById(R.id.textViewDetailAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUpgradeAccount();
            }
        });

        v.findViewById(R.id.btnVerificationGuide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coreActivity.openActivityClearTop(coreActivity, VerificationGuideanceMBayarAC.class);
            }
        });

        // Unlike textViewLogin, this button sends an inactive merchant straight to the connect
        // intro without the bottom sheet.
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!coreActivity.isStatusActive()) {
                    coreActivity.openActivityClearTop(coreActivity, ConnectIntroMBayarAC.class);
                } else {
                    coreActivity.openActivityClearTop(coreActivity, LoginMBayarAC.class);
                }
            }
        });

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUpgradeAccount();
            }
        });

        btnSubmitUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUpgradeAccount();
            }
        });

        // Opens an 800-pixel QR code in a popup. The label is shown only when the user's own QR
        // content exists, and the default content hides it. Any failure, in generation or in
        // showing the dialog, gives a generic error toast.
        imageQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogImagePopup dialog = new DialogImagePopup();
                try {
                    String qrContent = coreActivity.getSessionInfo().getQrContent();
                    dialog.setShowLabel(true);
                    if (qrContent == null || qrContent.trim().isEmpty()) {
                        qrContent = coreActivity.getSessionInfo().getDefaultQrContent();
                        dialog.setShowLabel(false);
                    }

                    dialog.setBitmap(GlobalFunction.generateQrBitmap(qrContent, 800));
                    dialog.show(coreActivity.getFragmentManager(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(coreActivity, R.string.error_unknown, Toast.LENGTH_SHORT).show();
                }
            }
        });

        v.findViewById(R.id.layoutHistoryTrx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coreActivity.openActivityClearTop(coreActivity, MutasiTransaksiWKA.class);
            }
        });

        v.findViewById(R.id.layoutHistoryCollection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coreActivity.openActivityClearTop(coreActivity, HistoryCollectionUserActivity.class);
            }
        });

        // Goes through navigateToConnectOrLogin, so inactive merchants see the upgrade bottom
        // sheet first.
        v.findViewById(R.id.textViewLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToConnectOrLogin();
            }
        });

        v.findViewById(R.id.viewReUpgradeMerchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUpgradeAccount();
            }
        });

        btnHistoryMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coreActivity.openActivityClearTop(coreActivity, HistoryMerchantMBayarAC.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_main_mbayar_2;
    }

}
