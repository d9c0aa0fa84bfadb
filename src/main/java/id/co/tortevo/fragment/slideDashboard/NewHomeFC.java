/*
 * Builds the home dashboard: balance and points, a rotating advertisement banner, tabbed
 * quick-transaction fragments, category menus, product recommendations, and the wallet top-up,
 * transfer and withdraw entries. Data loading starts in onResume through reloadData, which fetches
 * the profile; only a successful profile response calls refreshAll, which then loads the
 * collection, last payment, referral, settings, home data and points. A 401 or 404 profile
 * response refreshes the token and loads the profile again, and a refused refresh logs out
 * remotely and locally before the app restarts. Fields such as balanceTokoStatus, referralCode,
 * collectionId and isPaid are written by these responses and read later by click handlers, so
 * their values depend on which loads have finished.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dd.ShadowLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.viewpagerindicator.CirclePageIndicator;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.ErrorResponse;
import id.co.tortevo.api.transfer.TransferRequest;
import id.co.tortevo.api.voice.AdvertiseImage;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.mart.order.ProductBranch;
import id.co.tortevo.model.MenuCard;
import id.co.tortevo.request.payment.PaymentRequest;
import id.co.tortevo.model.wpoint.WpointSummary;
import id.co.tortevo.model.response.AdvertiseResponse;
import id.co.tortevo.activity.ApplyCreditAC;
import id.co.tortevo.activity.HPPascaBayarAC;
import id.co.tortevo.activity.InputMitraBaruAC;
import id.co.tortevo.activity.MutasiTransaksiWKA;
import id.co.tortevo.activity.NewEmoneyAC;
import id.co.tortevo.activity.OpenMitraIntroAC;
import id.co.tortevo.activity.PGNProductAC;
import id.co.tortevo.activity.PendingVerificationMLoket;
import id.co.tortevo.activity.ScanBayarTokoAC;
import id.co.tortevo.activity.TokoStatusAC;
import id.co.tortevo.activity.VoucherGameCategoriesMetroAC;
import id.co.tortevo.activity.WCashTokoHistoryAC;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.menu.historycollection.HistoryCollectionUserActivity;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.NewEcommerceKuWKAND;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.NewProductsEcommerceKuWKAND;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.ProductDetailEcommerceBottomSheet;
import id.co.tortevo.activity.transaksi.booking.MaskapaiWKA;
import id.co.tortevo.activity.transaksi.booking.train.TiketKeretaWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiBpjsKesWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiChooserTypeWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiLeasingWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiPdamWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiTelkomWKA;
import id.co.tortevo.adapter.AdapterAdvertise;
import id.co.tortevo.adapter.AdapterSubCatagoryHome;
import id.co.tortevo.adapter.HistoryTabAdapter;
import id.co.tortevo.adapter.tokoku.AdapterEcommerceList;
import id.co.tortevo.fragment.fragmenthome.NewPLNHomeTransaction;
import id.co.tortevo.fragment.fragmenthome.TransaksiPaketDataFC;
import id.co.tortevo.fragment.fragmenthome.TransaksiPulsaNewFC;
import id.co.tortevo.fragment.fragmenthome.VoucherFisikFC;
import id.co.tortevo.fragment.mbayar.connect.ConnectIntroMBayarAC;
import id.co.tortevo.fragment.mbayar.kyccustomer.UpgradeAccountMBayarAC;
import id.co.tortevo.fragment.mbayar.kyccustomer.UpgradeAccountMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.topup.TopUpInputUserMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.topup.TopUpInquiryUserMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.topup.TopUpMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.topup.TopupOptionsMBayarAC;
import id.co.tortevo.fragment.mbayar.topupwmerchant.TopUpOptionsWMerchantAC;
import id.co.tortevo.fragment.mbayar.transfer.TransferMBayarAC;
import id.co.tortevo.fragment.mbayar.transfer.TransferMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.withdraw.WithdrawCashMBayarAC;
import id.co.tortevo.fragment.mbayar.withdraw.WithdrawMBayarAC;
import id.co.tortevo.fragment.mbayar.withdraw.WithdrawMBayarBottomSheet;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessageInput;
import id.co.tortevo.widget.DialogPassword;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Implements SubCategoryListener so the menu adapter created in initViews reports taps back
 * through onClickedItems.
 */
public class NewHomeFC extends BaseFC implements AdapterSubCatagoryHome.SubCategoryListener {
    /**
     * Set from can_activate_balance_toko in the profile response. When true it makes the credit
     * request layout visible whatever the status branch chose.
     */
    boolean canActivateBalanceToko;
    /**
     * Banner entries read from the ADVERTISE preference in initViews. The advertisement adapter
     * and the rotation timer both read this same list, so it stays empty when the preference is
     * blank.
     */
    private final List<AdvertiseImage> advertises = new ArrayList<>();
    NestedScrollView nestedScroll;
    LinearLayout balanceLayout;
    TextView balanceText;
    TextView pointText;
    /**
     * Holds the four transaction tab fragments; onPageSelected looks the selected fragment up
     * through it.
     */
    HistoryTabAdapter pagerAdapter;
    ImageView loadingImage;
    private ViewPager bannerPager;
    private CirclePageIndicator bannerIndicator;
    ImageView profileImage;
    private DotsIndicator dotsIndicator;
    TextView totalBalanceText;
    private AdapterAdvertise advertiseAdapter;
    TextView arBalanceLabel;
    TextView lastPaymentText;
    TextView collectionDateText;
    private SwipeRefreshLayout swipeRefresh;
    private Button topUpButton;
    private Button scanBayarButton;
    private Button applyCreditButton;
    private Button cashHistoryButton;
    private ViewPager fragmentPager;
    private TabLayout fragmentTabs;
    TextView arBalanceText;
    /**
     * Whether today's collection is already paid, taken from loadTodayCollection. While true, the
     * deposit entry shows a toast instead of opening the input dialog.
     */
    boolean isPaid;
    private LinearLayout creditApprovedLayout;
    private LinearLayout creditRequestLayout;
    private ShadowLayout balanceShadow;
    private LinearLayout depositLayout;
    private LinearLayout mutasiLayout;
    private LinearLayout historyCollectionLayout;
    private Button connectButton;
    private Button connectMerchantButton;
    private RelativeLayout topUpLayout;
    private RelativeLayout transferLayout;
    private RelativeLayout withdrawLayout;
    private ShadowLayout merchantShadow;
    private ShadowLayout bottomShadow;
    private CardView referralCard;
    private ShimmerFrameLayout productShimmer;
    /**
     * Hosts the category menu cards built by buildPaymentMenus, not products; the product
     * recommendations go to recommendationList.
     */
    RecyclerView productList;
    RecyclerView recommendationList;
    String mloketStatus;
    /**
     * Stays null until a profile response arrives. The apply-credit button treats only the exact
     * text "Waiting Approval" as pending, so a null value opens ApplyCreditAC.
     */
    String balanceTokoStatus = null;
    /**
     * Copied from the profile's referral field and read by openShopRegistration.
     */
    String referralCode = "";
    /**
     * Source of the API clients. initViews sets it, and onResume and loginWithPin read it again
     * from the host activity.
     */
    MyApplication app;
    /**
     * Taken from coreActivity in initViews and re-read from getActivity in onResume. Almost every
     * method goes through it for session, role and status checks.
     */
    ActivityCore hostActivity;
    /**
     * Kept as fields so later callbacks can reach the open sheets: the inquiry response dismisses
     * the input sheet, the contact-pick result fills it, and a finished cash top-up dismisses the
     * inquiry sheet.
     */
    TopUpInputUserMBayarBottomSheet topUpInputSheet;
    TopUpInquiryUserMBayarBottomSheet topUpInquirySheet;
    /**
     * Category cards shown by subCategoryAdapter. buildPaymentMenus appends to this list without
     * clearing it, which is why loadHomeData rebuilds the menus only when the list is empty.
     */
    private final List<MenuCard> menuItems = new ArrayList<>();
    AdapterSubCatagoryHome subCategoryAdapter;
    /**
     * Id of today's collection from loadTodayCollection, sent by payCollection. It keeps its last
     * value when the server reports no collection, and it is 0 before any report.
     */
    int collectionId = 0;
    /**
     * Next banner page for the timer. It wraps to 0 when it reaches the advertisement count, and
     * swipes overwrite it through onPageSelected.
     */
    int adIndex = 0;
    /**
     * Created in initViews and cancelled in onDestroyView, so banner ticks stop once the view is
     * gone.
     */
    private Timer timer;

    public NewHomeFC() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_home_fc;
    }

    /**
     * Handler for both connect buttons. Without an active status, merchants first see the merchant
     * KYC sheet, whose fully qualified name keeps it apart from the imported customer sheet of the
     * same simple name. Customers go straight to ConnectIntroMBayarAC. With an active status the
     * PIN is verified, hashed and used to log in to the wallet.
     */
    private void onConnectClick() {
        if (!hostActivity.isStatusActive()) {
            if (hostActivity.isMerchant()) {
                new id.co.tortevo.fragment.mbayar.kycmerchant.UpgradeAccountMBayarBottomSheet(getContext()) {
                    @Override
                    public void onClickRemindMeLater() {
                        dismiss();
                    }

                    @Override
                    public void onClickUpdate() {
                        dismiss();
                        hostActivity.openActivityClearTop(hostActivity, ConnectIntroMBayarAC.class);
                    }
                }.show();
            } else {
                hostActivity.openActivityClearTop(hostActivity, ConnectIntroMBayarAC.class);
            }
        } else {
            hostActivity.verifyPassword(new DialogPassword.CheckingPin() {
                @Override
                public void checkingPin(String pinNumber) {
                    // The PIN is sent as the upper-cased md5 result, never as entered;
                    // loginWithPin puts it in the password property.
                    String hashedPin = GlobalFunction.md5(pinNumber).toUpperCase();
                    loginWithPin(hashedPin);
                }
            });
        }
    }

    /**
     * Reached only from a successful profile response. The three loaders with loading dialogs and
     * fetchSettings run every time. Home data and points are skipped when the host has no session
     * info. Each of the three loaders opens the GlobalFunction loading dialog, and each of their
     * callback paths dismisses GlobalFunction.loadingDialog.
     */
    private void refreshAll() {
        loadTodayCollection();
        loadLastPayment();
        loadReferralStatus();
        fetchSettings();

        if (hostActivity.getSessionInfo() != null) {
            loadHomeData();
            loadMyPoint();
        }
    }

    /**
     * Used when the status is not yet active. It asks the host to fetch the status and continues
     * with loadBalance only if the status is active afterwards. Error and failure outcomes change
     * nothing.
     */
    private void checkConnectedSession() {
        hostActivity.fetchStatus(new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse response, Response retrofitResponse) {
                loadingImage.setVisibility(View.GONE);
                if (hostActivity.isStatusActive()) {
                    loadBalance();
                }
            }

            @Override
            public void errorCodeResponse(ApiResponse response) {

            }

            @Override
            public void onError406(String errorCode, String message) {

            }

            @Override
            public void onFailure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Entry point for a full refresh from pull-to-refresh, onResume and a successful PIN login.
     * Everything else loads in a chain that starts with the profile response.
     */
    private void reloadData() {
        fetchProfile();;
    }

    /**
     * Package-private so LoadBalanceCallback can call it. It shows the loading image, hides the
     * balance and the connect button for the role, then fetches the account. Only a 200 reveals
     * the balance. An error code brings the connect button back. A 406 or a transport failure only
     * hides the loading image, which leaves both the balance and the connect button hidden.
     */
    final void loadBalance() {
        loadingImage.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.INVISIBLE);
        if (hostActivity.isMerchant()) {
            connectMerchantButton.setVisibility(View.GONE);
        } else {
            connectButton.setVisibility(View.GONE);
        }

        hostActivity.fetchAccount(new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse response, Response retrofitResponse) {
                loadingImage.setVisibility(View.GONE);
                if (response.getStatusCode() == 200) {
                    balanceLayout.setVisibility(View.VISIBLE);
                    // Reads the balance from the host's cached account after fetchAccount has
                    // returned, not from the response body.
                    balanceText.setText(GlobalFunction.formatDouble(hostActivity.getCachedAccount().getBalance()));
                    balanceShadow.setVisibility(View.VISIBLE);

                    // One-shot flag: it is cleared before navigation, so the top-up options screen
                    // opens once for each time topup_community is set.
                    boolean enableCommunityTopUp = AppPreferences.getBoolean2("topup_community", false);
                    if (enableCommunityTopUp) {
                        AppPreferences.putBoolean2("topup_community", false);
                        hostActivity.openActivityClearTop(hostActivity, TopupOptionsMBayarAC.class);
                    }
                }
            }

            @Override
            public void errorCodeResponse(ApiResponse response) {
                loadingImage.setVisibility(View.GONE);
                // The connect button for the caller's role returns, so the user can connect again
                // after the account fetch is refused.
                if (hostActivity.isMerchant()) {
                    connectMerchantButton.setVisibility(View.VISIBLE);
                } else {
                    connectButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError406(String errorCode, String message) {
                loadingImage.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                loadingImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * First step of topping up another user: the entered number is sent for an inquiry. On 200 the
     * input sheet closes, and an inquiry sheet built from the returned JSON asks for the amount
     * and then the PIN. The accountId, accountName, number, amount and raw PIN then go to
     * cashToWallet.
     */
    private void inquireCashToWallet(String msisdn) {
        GlobalFunction.showLoading(hostActivity, 2131886441);
        MyApplication app = (MyApplication) hostActivity.getApplication();
        final TransferRequest req = new TransferRequest();
        req.setAuthToken(hostActivity.getSessionInfo().getToken());
        req.setPhoneNumber(msisdn);
        app.getMBayarApi().cashToWalletInquiry(
                GlobalFunction.getApiKey(),
                new TypedString(req.toString()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            try {
                                topUpInputSheet.dismiss();

                                JSONObject jsonObject = new JSONObject(apiResponse.getData());
                                // Both keys must be present in the data. A missing key throws
                                // JSONException, which ends this step with the input sheet already
                                // dismissed and no inquiry sheet shown.
                                String accountId = jsonObject.getString("accountId");
                                String accountName = jsonObject.getString("accountName");

                                topUpInquirySheet = new TopUpInquiryUserMBayarBottomSheet(hostActivity, jsonObject) {
                                    @Override
                                    public void onClickNext(String amount) {
                                        hostActivity.verifyPassword(new DialogPassword.CheckingPin() {
                                            @Override
                                            public void checkingPin(String pinNumber) {
                                                // Double.parseDouble throws NumberFormatException
                                                // for text that is not a number, so the amount from
                                                // the sheet must be numeric. The raw PIN is passed
                                                // on and hashed inside cashToWallet.
                                                cashToWallet(accountId, accountName, msisdn, Double.parseDouble(amount), pinNumber);
                                            }
                                        });
                                    }
                                };
                                topUpInquirySheet.show();

                            } catch (JSONException e) {
                            }
                        } else {
                           // A non-200 status inside a successful call shows every response
                           // message joined by line breaks.
                           FormValidator.showError(apiResponse.joinMessages("\n"));
                        }
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                        // Error bodies are parsed as ErrorResponse. The first listed error is
                        // shown, or the joined response messages when the list is empty.
                        ErrorResponse original = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>() {}.getType());
                        if (original.getErrors().length > 0) {
                            FormValidator.showError(original.getErrors()[0]);
                        } else {
                            FormValidator.showError(apiResponse.joinMessages("\n"));
                        }
                    }

                    @Override
                    public void onError406(String s, String s1) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Second step of the cash top-up. The inquiry's accountId goes out as the destination, with
     * the amount, an empty description and the PIN as the upper-cased md5 result. On 200 the
     * inquiry sheet closes and loadBalance runs so the shown balance reflects the transfer. Error
     * handling is the same as in inquireCashToWallet.
     */
    final void cashToWallet(String accountId, String accountName, String msisdn, Double amount, String pin) {
        GlobalFunction.showLoading(hostActivity, 2131886441);
        MyApplication app = (MyApplication) hostActivity.getApplication();
        final TransferRequest req = new TransferRequest();
        req.setAuthToken(hostActivity.getSessionInfo().getToken());
        req.setAccountDest(accountId);
        req.setAmount(amount);
        req.setDescription("");
        req.setPassword(GlobalFunction.md5(pin).toUpperCase());
        app.getMBayarApi().cashToWalletProcess(
                GlobalFunction.getApiKey(),
                new TypedString(req.toString()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            try {
                                topUpInquirySheet.dismiss();
                                JSONObject jsonObject = new JSONObject(apiResponse.getData());
                                loadBalance();
                            } catch (JSONException e) {
                            }
                        } else {
                            FormValidator.showError(apiResponse.joinMessages("\n"));
                        }
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                        ErrorResponse original = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>() {}.getType());
                        if (original.getErrors().length > 0) {
                            FormValidator.showError(original.getErrors()[0]);
                        } else {
                            FormValidator.showError(apiResponse.joinMessages("\n"));
                        }
                    }

                    @Override
                    public void onError406(String s, String s1) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                }
        );
    }


    /**
     * Triggers the host's KYC status fetch on every refresh. All outcomes are ignored here, so any
     * effect comes from what fetchKycStatus itself does.
     */
    private void fetchSettings() {
        hostActivity.fetchKycStatus(new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {

            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {

            }

            @Override
            public void onError406(String s, String s1) {

            }

            @Override
            public void onFailure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Builds the menus only if none exist and shows the shadows for the role. It then starts the
     * product recommendation load and either loads the balance directly when the status is active
     * or checks the status first. promptCommunityLogin runs last on every call.
     */
    private void loadHomeData() {
        if (menuItems.isEmpty()) {
            buildPaymentMenus();
        }

        // merchantShadow is only ever made visible for merchants; bottomShadow appears for
        // everyone.
        if (hostActivity.isMerchant()) {
            merchantShadow.setVisibility(View.VISIBLE);
        }
        bottomShadow.setVisibility(View.VISIBLE);

        loadProductRecommendation();
        if (hostActivity.isStatusActive()) {
            loadBalance();
        } else {
            checkConnectedSession();
        }
        hostActivity.promptCommunityLogin();
    }

    /**
     * Runs once per view creation. It wires every view and click handler, builds the transaction
     * tabs, menus and banner, and starts the banner timer. No network data is fetched here; data
     * loads begin in onResume.
     */
    @Override
    protected void initViews(View view) {
        hostActivity = coreActivity;
        referralCard = view.findViewById(R.id.referralCard);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        // A pull-to-refresh repeats the whole profile-first chain, and fetchProfile's callbacks
        // turn the spinner off.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        app = (MyApplication)hostActivity.getApplication();

        loadingImage = view.findViewById(R.id.loadingImage);
        Glide.with(hostActivity)
                .load(2131231391)
                .into(loadingImage);

        profileImage = view.findViewById(R.id.profileImage);

        topUpButton = view.findViewById(R.id.topUpButton);
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.openTopUpChoose(true);
            }
        });

        balanceLayout = view.findViewById(R.id.balanceLayout);
        balanceText = view.findViewById(R.id.balanceText);
        pointText = view.findViewById(R.id.pointText);
        totalBalanceText = view.findViewById(R.id.totalBalance);
        arBalanceText = view.findViewById(R.id.arBalance);

        GlobalFunction.log("HTFC FC Resume");
        /// VIEWPAGER
        fragmentPager = view.findViewById(R.id.historyPager);
        GlobalFunction.log("HTFC-OninitView");
        pagerAdapter = new HistoryTabAdapter(hostActivity.getSupportFragmentManager(), hostActivity);
        TransaksiPulsaNewFC transaksiPulsaNew = new TransaksiPulsaNewFC();
        // Tab order follows the order of the addFragment calls: TransaksiPulsaNewFC,
        // TransaksiPaketDataFC, NewPLNHomeTransaction, then VoucherFisikFC. Index 0 is the tab
        // styled as selected below.
        pagerAdapter.addFragment(transaksiPulsaNew, 2131886746);
        TransaksiPaketDataFC transaksiPaketData = new TransaksiPaketDataFC();
        pagerAdapter.addFragment(transaksiPaketData, 2131886744);
        NewPLNHomeTransaction plnHomeTransaction = new NewPLNHomeTransaction();
        pagerAdapter.addFragment(plnHomeTransaction,  2131886745);
        VoucherFisikFC voucherFisikFC = new VoucherFisikFC();
        pagerAdapter.addFragment(voucherFisikFC, 2131886750);
        // ViewPager raises a limit below 1 to its default of 1, so the neighbouring tab fragments
        // still stay alive.
        fragmentPager.setOffscreenPageLimit(0);
        fragmentPager.setAdapter(pagerAdapter);
        fragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each time a tab is selected its fragment is reset, so a tab the user returns to
                // starts from a clean form. The NewPLNHomeTransaction tab also reloads its
                // products.
                if (pagerAdapter.getItem(i) instanceof TransaksiPulsaNewFC) {
                    ((TransaksiPulsaNewFC) pagerAdapter.getItem(i)).resetForm();
                } else if (pagerAdapter.getItem(i) instanceof TransaksiPaketDataFC) {
                    ((TransaksiPaketDataFC) pagerAdapter.getItem(i)).resetSelection();
                } else if (pagerAdapter.getItem(i) instanceof NewPLNHomeTransaction) {
                    ((NewPLNHomeTransaction) pagerAdapter.getItem(i)).clearInput();
                    ((NewPLNHomeTransaction) pagerAdapter.getItem(i)).loadProducts();
                } else if (pagerAdapter.getItem(i) instanceof VoucherFisikFC) {
                    ((VoucherFisikFC) pagerAdapter.getItem(i)).resetForm();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        fragmentTabs = view.findViewById(R.id.voucherTabs);
        fragmentTabs.canScrollHorizontally(1);
        // setupWithViewPager creates the tabs from the adapter, so custom tab views can only be
        // attached after this call.
        fragmentTabs.setupWithViewPager(fragmentPager);

        for (int i = 0; i < fragmentTabs.getTabCount(); i++) {
            final TabLayout.Tab tab = fragmentTabs.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i));
            // Only the first tab starts with selected styling, which matches the pager's initial
            // page 0. The listener below keeps the styling in step afterwards.
            pagerAdapter.styleTabText(tab.getCustomView(), i == 0, getContext());
        }

        fragmentTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerAdapter.styleTabText(tab.getCustomView(), true, getContext());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                pagerAdapter.styleTabText(tab.getCustomView(), false, getContext());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        // Fills menuItems before subCategoryAdapter is built on that list, so loadHomeData later
        // finds it non-empty and does not add a second set.
        buildPaymentMenus();

        nestedScroll = view.findViewById(R.id.nestedScroll);
        bannerPager = view.findViewById(R.id.pager);
        bannerIndicator = view.findViewById(R.id.indicator);
        dotsIndicator = view.findViewById(R.id.dots_indicator);

        productList = view.findViewById(R.id.subCategoryList);
        subCategoryAdapter = new AdapterSubCatagoryHome(hostActivity, menuItems);
        subCategoryAdapter.setListener(this);
        productList.setLayoutManager(hostActivity.createLayoutManager(hostActivity, 0, 1, 0, false));
        productList.setHasFixedSize(false);
        productList.setNestedScrollingEnabled(false);
        productList.setAdapter(subCategoryAdapter);

        // The preference holds a JSON array. Wrapping it as { advertises : ... } lets Gson map it
        // onto AdvertiseResponse. For example, a stored [a, b] becomes { advertises : [a, b] } and
        // yields two banners. A blank preference leaves the list empty.
        String advertiseString = hostActivity.getPreferenceString("ADVERTISE", "");
        if (!advertiseString.trim().isEmpty()) {
            advertiseString = "{ advertises : " + advertiseString + " }";
            GlobalFunction.log(advertiseString);
            final AdvertiseResponse ad = GlobalFunction.createGson().fromJson(advertiseString, AdvertiseResponse.class);
            advertises.clear();
            advertises.addAll(ad.getAdvertises());
        }

        advertiseAdapter = new AdapterAdvertise(hostActivity,  advertises);

        // The Handler is created here on the UI thread. The Timer runs its task on its own thread
        // and only posts Update to this Handler, because the ViewPager must be changed on the
        // thread that owns the view.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                // Wraps the index. With three banners, pages 0, 1 and 2 are shown, and the fourth
                // tick sees adIndex equal to 3 and starts again at 0. With no banners adIndex
                // equals the size at 0 and stays 0.
                if (adIndex == advertises.size()) {
                    adIndex = 0;
                }
                bannerPager.setCurrentItem(adIndex++, true);
            }

        };

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any page change, swiped or set by the timer, copies the page into adIndex, so
                // the rotation continues from the page currently shown.
                adIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Keeps up to three banner pages on each side of the current one alive.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(advertiseAdapter);
        bannerIndicator.setViewPager(bannerPager);
        dotsIndicator.setViewPager(bannerPager);
        // Resets both scroll containers to the top; refreshData repeats these two calls.
        productList.scrollTo(0,0);
        nestedScroll.fullScroll(View.FOCUS_UP);


        scanBayarButton = view.findViewById(R.id.scanBayarButton);
        scanBayarButton.setOnClickListener(v -> {openScanBayar(v);});

        applyCreditButton = view.findViewById(R.id.applyCreditButton);
        applyCreditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact status "Waiting Approval" blocks a new request; null, "Approved",
                // "Rejected" or any other value opens ApplyCreditAC.
                if ("Waiting Approval".equals(balanceTokoStatus)) {
                    Toast.makeText(hostActivity, "Pengajuan permintaan Modal anda sedang dalam Proses.", Toast.LENGTH_LONG).show();
                } else {
                    hostActivity.openActivityClearTop(hostActivity, ApplyCreditAC.class);
                }
            }
        });

        creditApprovedLayout = view.findViewById(R.id.creditApprovedLayout);
        cashHistoryButton = view.findViewById(R.id.cashHistoryButton);
        cashHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.openActivityClearTop(hostActivity, WCashTokoHistoryAC.class);
            }
        });

        LinearLayout transferWalletLayout = view.findViewById(R.id.transferWalletLayout);
        creditRequestLayout = view.findViewById(R.id.creditRequestLayout);
        depositLayout = view.findViewById(R.id.depositLayout);
        depositLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPaid comes from loadTodayCollection. Before that response arrives it is false,
                // and the input dialog opens.
                if (isPaid) {
                    Toast.makeText(hostActivity, "Anda telah Menginput Setoran", Toast.LENGTH_LONG).show();
                } else {
                    showDepositInput();
                }
            }
        });

        mutasiLayout = view.findViewById(R.id.mutasiLayout);
        mutasiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.openActivityClearTop(hostActivity, MutasiTransaksiWKA.class);
            }
        });

        historyCollectionLayout = view.findViewById(R.id.historyCollectionLayout);
        historyCollectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.openActivityClearTop(hostActivity, HistoryCollectionUserActivity.class);
            }
        });

        arBalanceLabel = view.findViewById(R.id.arBalanceLabel);
        lastPaymentText = view.findViewById(R.id.lastPayment);
        collectionDateText = view.findViewById(R.id.collectionDate);
        balanceShadow = view.findViewById(R.id.balanceShadow);

        connectButton = view.findViewById(R.id.connectButton);
        connectMerchantButton = view.findViewById(R.id.connectMerchantButton);

        topUpLayout = view.findViewById(R.id.topUpLayout);
        transferLayout = view.findViewById(R.id.transferLayout);
        withdrawLayout = view.findViewById(R.id.withdrawLayout);
        merchantShadow = view.findViewById(R.id.merchantShadow);
        bottomShadow = view.findViewById(R.id.bottomShadow);

        productShimmer = view.findViewById(R.id.productShimmer);
        recommendationList = view.findViewById(R.id.recommendationList);

        View.OnClickListener onEcommerceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.openActivityClearTop(hostActivity, NewEcommerceKuWKAND.class);
            }
        };
        View viewAllProducts = view.findViewById(R.id.viewAllProducts);
        viewAllProducts.setOnClickListener(onEcommerceClickListener);


        // Sets the first connect button by role; loadBalance and its error callback toggle the
        // same buttons later. Merchants with an active status get the label Hubungkan.
        if (hostActivity.isMerchant()) {
            connectButton.setVisibility(View.GONE);
            connectMerchantButton.setVisibility(View.VISIBLE);

            if (hostActivity.isStatusActive()) {
                connectMerchantButton.setText("Hubungkan");
            }
        } else {
            connectButton.setVisibility(View.VISIBLE);
            connectMerchantButton.setVisibility(View.GONE);
        }

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConnectClick();
            }
        });

        connectMerchantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConnectClick();
            }
        });

        // Top-up needs an active status. Merchants choose between topping up another user, a
        // W-Merchant top-up and their own wallet. Customers go straight to their own wallet top-up
        // options.
        topUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostActivity.isStatusActive()) {
                    if (hostActivity.isMerchant()) {
                        new TopUpMBayarBottomSheet(hostActivity) {
                            @Override
                            public void onClickTopUpUser() {

                                topUpInputSheet = new TopUpInputUserMBayarBottomSheet(hostActivity) {
                                    @Override
                                    public void onClickContact() {
                                        dismiss();
                                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                                        // Request code 5 is the code onActivityResult checks. The
                                        // sheet is dismissed first but stays in topUpInputSheet,
                                        // so the picked number can be written back to it.
                                        startActivityForResult(intent, 5);
                                    }

                                    @Override
                                    public void onClickNext(String msisdn) {
                                        // Starts the inquiry step. The sheet stays open until a
                                        // 200 inquiry response dismisses it.
                                        inquireCashToWallet(msisdn);
                                    }
                                };
                                topUpInputSheet.show();
                            }

                            @Override
                            public void onClickTopUpWMerchant() {
                                hostActivity.openActivityClearTop(hostActivity, TopUpOptionsWMerchantAC.class);
                            }

                            @Override
                            public void onClickTopUpWallet() {
                                hostActivity.openActivityClearTop(hostActivity, TopupOptionsMBayarAC.class);
                            }

                        }.show();
                    } else {
                        hostActivity.openActivityClearTop(hostActivity, TopupOptionsMBayarAC.class);
                    }
                } else {
                    Toast.makeText(hostActivity, "Silahkan hubungkan akun anda terlebih dahulu.", Toast.LENGTH_SHORT).show();;
                }
            }
        });

        // Transfer needs an active status and an approved cached account; otherwise
        // showUpgradeDialog explains what is missing. Merchants choose bank or cash, and customers
        // go straight to TransferMBayarAC.
        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostActivity.isStatusActive()) {
                    if (hostActivity.getCachedAccount().isApproved()) {
                        if (hostActivity.isMerchant()) {
                            new TransferMBayarBottomSheet(hostActivity) {
                                @Override
                                public void onClickSendBank() {
                                    dismiss();
                                    // The value stored under WithdrawMBayarAC's simple name
                                    // records which entry opened that screen: transfer here, and
                                    // withdrawal or customer in the withdraw handler.
                                    AppPreferences.putString2(WithdrawMBayarAC.class.getSimpleName(), "transfer");
                                    hostActivity.openActivityClearTop(hostActivity, WithdrawMBayarAC.class);
                                }

                                @Override
                                public void onClickSendCash() {
                                    dismiss();
                                    hostActivity.openActivityClearTop(hostActivity, TransferMBayarAC.class);
                                }
                            }.show();
                        } else {
                            hostActivity.openActivityClearTop(hostActivity, TransferMBayarAC.class);
                        }
                    } else {
                        showUpgradeDialog();
                    }
                } else {
                    Toast.makeText(hostActivity, "Silahkan hubungkan akun anda terlebih dahulu.", Toast.LENGTH_SHORT).show();;
                }

            }
        });

        // Same gates as transfer. Merchants choose bank or cash withdrawal; customers open
        // WithdrawMBayarAC with the stored value customer.
        withdrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostActivity.isStatusActive()) {
                    if (hostActivity.getCachedAccount().isApproved()) {
                        if (hostActivity.isMerchant()) {
                            new WithdrawMBayarBottomSheet(hostActivity) {
                                @Override
                                public void onClickWithdrawBank() {
                                    dismiss();
                                    AppPreferences.putString2(WithdrawMBayarAC.class.getSimpleName(), "withdrawal");
                                    hostActivity.openActivityClearTop(hostActivity, WithdrawMBayarAC.class);
                                }

                                @Override
                                public void onClickWithdrawCash() {
                                    dismiss();
                                    hostActivity.openActivityClearTop(hostActivity, WithdrawCashMBayarAC.class);
                                }
                            }.show();
                        } else {
                            AppPreferences.putString2(WithdrawMBayarAC.class.getSimpleName(), "customer");
                            hostActivity.openActivityClearTop(hostActivity, WithdrawMBayarAC.class);
                        }
                    } else {
                        showUpgradeDialog();
                    }
                } else {
                    Toast.makeText(hostActivity, "Silahkan hubungkan akun anda terlebih dahulu.", Toast.LENGTH_SHORT).show();;
                }
            }
        });

        View search = view.findViewById(R.id.searchLayout);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both preferences are written before the product screen starts: the search flag
                // set to true and an empty ProductBranch.
                AppPreferences.putBoolean2("search_product", true);
                AppPreferences.putObject(ProductBranch.class, new ProductBranch());
                hostActivity.openActivityNewTask(hostActivity, NewProductsEcommerceKuWKAND.class);
            }
        });
    }

    /**
     * Explains why a transfer or withdrawal was refused. Merchants only get a verification
     * message. Customers get the upgrade sheet unless their upgrade status is SUBMITED in any
     * letter case; then they get the review message instead.
     */
    private void showUpgradeDialog() {
        if (hostActivity.isMerchant()) {
            GlobalFunction.showMessage(hostActivity, "Message", "Silahkan lakukan Verifikasi Data Merchant terlebih dahulu, pastikan status verifikasi anda diterima.");
        } else {
            // getUpgradeStatus must return a non-null value here, since equalsIgnoreCase is called
            // on it.
            if (!hostActivity.getCachedAccount().getUpgradeStatus().equalsIgnoreCase("SUBMITED")) {
                new UpgradeAccountMBayarBottomSheet(getContext()) {
                    @Override
                    public void onClickRemindMeLater() {
                        dismiss();
                    }

                    @Override
                    public void onClickUpdate() {
                        dismiss();
                        hostActivity.openActivityClearTop(hostActivity, UpgradeAccountMBayarAC.class);
                    }
                }.show();
            } else {
                GlobalFunction.showMessage(hostActivity, "Message", "Akun anda sedang kami review. Kami memerlukan waktu 3 x 24 jam untuk melakukan review akun anda. Silahkan menunggu, terima kasih.");
            }
        }
    }

    /**
     * Receives menu taps from AdapterSubCatagoryHome. With no action class, the title picks the
     * target, and unknown titles get a toast. With a class, the target activity gets the caller's
     * class name and the menu title as product_name, and the host activity finishes after starting
     * it.
     */
    @Override
    public void onClickedItems(Class action, String menuTitle) {
        if (action == null) {
            // Titles are compared exactly, so these strings must match the menu entry's title
            // character for character.
            if (menuTitle.equals("M-Loket")) {
                openPendingVerification();
            } else if (menuTitle.equals("Pendaftaran Toko")) {
               openShopRegistration();
            } else {
                Toast toast = Toast.makeText(hostActivity, "Action belum ditambahkan", Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            Intent intent = new Intent(hostActivity, action);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(ActivityCore.classNameExtra, hostActivity.getClass().getName());

            // The title includes the line break used in buildPaymentMenus. This entry shares
            // TransaksiLeasingWKA with Leasing, and only this entry adds the is_tv_cable extra.
            if (menuTitle.equals("TV\nBerlangganan")) {
                intent.putExtra("is_tv_cable", true);
            }

            intent.putExtra("product_name", menuTitle);
            hostActivity.startActivity(intent);
            hostActivity.overridePendingTransition(2130771998, 2130771999);
            hostActivity.finish();
        }
    }

    private void openPendingVerification() {
        hostActivity.openActivityClearTop(hostActivity, PendingVerificationMLoket.class);
    }

    /**
     * Picks the shop registration target. One fixed account id goes to InputMitraBaruAC.
     * Otherwise, a referral equal to the literal text "null" leads to OpenMitraIntroAC, and
     * anything else, including the initial empty string, leads to TokoStatusAC.
     */
    private void openShopRegistration() {
        // this account id goes straight to the partner input form
        if (hostActivity.getSessionInfo().getIdApi() == 69584L) {
            hostActivity.openActivityClearTop(hostActivity, InputMitraBaruAC.class);
        } else {
            if (referralCode.equals("null")) {
                hostActivity.openActivityClearTop(hostActivity, OpenMitraIntroAC.class);
            } else {
                hostActivity.openActivityClearTop(hostActivity, TokoStatusAC.class);
            }
        }
    }

    private void openScanBayar(View v) {
        hostActivity.openActivityClearTop(hostActivity, ScanBayarTokoAC.class);
    }

    /**
     * Handles the contact picked from the top-up input sheet. Nothing happens unless the result is
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == 5) { //PhoneContact
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // The query uses the returned URI with no projection or filter and reads the
                // number column by name.
                Cursor phones = hostActivity.getContentResolver().query(uri, null, null, null, null);
                String phoneNumber = "";

                // The loop keeps only the last row's number: with several rows the last one wins,
                // and with none the empty string is passed on.
                while (phones.moveToNext()) {
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                }

                phones.close();
                // If no input sheet was ever created, the picked number is dropped.
                if (topUpInputSheet != null) {
                    topUpInputSheet.onPickContact(phoneNumber);
                }
            }
        }
    }

    /**
     * Shows the last payment as Rp. plus the formatted paid_amount, and shows the collection_date
     * text. On a non-200 status or a parse problem the earlier texts stay.
     */
    public void loadLastPayment() {
        GlobalFunction.showLoading(hostActivity, 2131886441);
        app.getPjpApi().getLastPayment(
                account.getIdApi(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();

                        if (apiResponse.getStatusCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(apiResponse.getData());
                                lastPaymentText.setText("Rp. " +GlobalFunction.formatLong(jsonObject.getLong("paid_amount")));
                                collectionDateText.setText(jsonObject.getString("collection_date"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();

                    }

                    @Override
                    public void onError406(String s, String s1) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Decides whether the deposit entry is shown. When the response reports a collection,
     * collectionId and isPaid are stored for the deposit click and payCollection. Otherwise the
     * entry is hidden and both fields keep their earlier values.
     */
    public void loadTodayCollection() {
        GlobalFunction.showLoading(hostActivity, 2131886441);
        app.getPjpApi().getTodayCollection(
                account.getIdApi(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(apiResponse.getData());

                                // A missing collection, collection_id or is_paid key throws, and
                                // the catch below leaves the deposit entry as it was.
                                if (jsonObject.getBoolean("collection")) {
                                    collectionId = jsonObject.getInt("collection_id");
                                    isPaid = jsonObject.getBoolean("is_paid");
                                    depositLayout.setVisibility(View.VISIBLE);
                                } else {
                                    depositLayout.setVisibility(View.GONE);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();

                    }

                    @Override
                    public void onError406(String s, String s1) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Starts the refresh chain. While the request runs, the balance texts are swapped for the
     * profile image showing a Glide-loaded image, and the parsed response swaps them back.
     */
    public void fetchProfile() {
        try {
            profileImage.setVisibility(View.VISIBLE);
            totalBalanceText.setVisibility(View.GONE);
            arBalanceText.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        Glide.with(hostActivity)
                .load(2131231391)
                .into(profileImage);

        AuthRequest auth = new AuthRequest();
        auth.setAuthToken(hostActivity.getSessionInfo().getToken());
        auth.setVersion(app.getAppVersion());
        app.getLoginApi().getProfileUser(
                GlobalFunction.getApiKey(),
                new TypedString(auth.toString()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        swipeRefresh.setRefreshing(false);

                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {

                    }

                    @Override
                    public void onError406(String s, String s1) {
                        swipeRefresh.setRefreshing(false);

                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        swipeRefresh.setRefreshing(false);
                    }

                    // The profile is handled here, after the base class's success handling. A 401
                    // or 404 status triggers refreshToken, which calls fetchProfile again after a
                    // successful refresh. Any other status is parsed as the profile.
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        super.success(apiResponse, response);
                        swipeRefresh.setRefreshing(false);
                        try {
                            if (apiResponse.getStatusCode() == 401 || apiResponse.getStatusCode() == 404) {
                                refreshToken();
                            } else {
                                JSONObject data = new JSONObject(apiResponse.getData());
                                // the security code is kept out of the log
                                JSONObject logged = new JSONObject(apiResponse.getData());
                                // Removing the key from this separate copy keeps sec_code in data
                                // and in the later jsonObject, which still supplies it to
                                // setSecCode.
                                logged.remove("sec_code");
                                GlobalFunction.log("OBJECT " + logged);
                                mloketStatus = data.getString("mloket_status");
                                balanceTokoStatus = data.getString("balance_toko_status");
                                canActivateBalanceToko = data.getBoolean("can_activate_balance_toko");
                                GlobalFunction.log("BALANCE TOKO STATUS " + balanceTokoStatus);

                                // Each branch sets credit_status and the two credit layouts. Only
                                // Approved stores approved and shows the approved layout; any
                                // status not listed leaves the layouts unchanged.
                                if (balanceTokoStatus == null) {
                                    hostActivity.saveString("credit_status", "");
                                    creditRequestLayout.setVisibility(View.VISIBLE);
                                    creditApprovedLayout.setVisibility(View.GONE);

                                } else if (balanceTokoStatus.equals("Waiting Approval")) {
                                    hostActivity.saveString("credit_status", "");
                                    creditRequestLayout.setVisibility(View.VISIBLE);
                                    creditApprovedLayout.setVisibility(View.GONE);
                                } else if (balanceTokoStatus.equals("Approved")) {
                                    hostActivity.saveString("credit_status", "approved");
                                    creditRequestLayout.setVisibility(View.GONE);
                                    creditApprovedLayout.setVisibility(View.VISIBLE);
                                } else if (balanceTokoStatus.equals("Rejected")) {
                                    hostActivity.saveString("credit_status", "");
                                    creditRequestLayout.setVisibility(View.VISIBLE);
                                    creditApprovedLayout.setVisibility(View.GONE);
                                }

                                // Overrides the request layout chosen above. For example, status
                                // Approved hides it at first, but can_activate_balance_toko true
                                // makes it visible again beside the approved layout. False hides
                                // it even for Rejected.
                                if (!canActivateBalanceToko) {
                                    creditRequestLayout.setVisibility(View.GONE);
                                } else {
                                    creditRequestLayout.setVisibility(View.VISIBLE);
                                }

                                // Swaps the placeholder image back to the balance texts hidden at
                                // the start of fetchProfile.
                                profileImage.setVisibility(View.GONE);
                                totalBalanceText.setVisibility(View.VISIBLE);
                                arBalanceText.setVisibility(View.VISIBLE);

                                String authToken = hostActivity.getSessionInfo().getToken();
                                JSONObject jsonObject = new JSONObject(apiResponse.getData());
                                // Gson fills the User first, then the fields below are set
                                // explicitly from the same JSON. Any missing key throws
                                // JSONException and stops before the user is saved or refreshAll
                                // runs.
                                User user = GlobalFunction.createGson().fromJson(apiResponse.getData(), User.class);
                                user.setToken(authToken);
                                user.setPhoneNumber(jsonObject.getString("phone_number"));
                                user.setEmail(jsonObject.getString("email"));
                                user.setName(jsonObject.getString("name"));
                                user.setReferral(jsonObject.getString("referral"));
                                user.setReferralCode(jsonObject.getString("referral"));
                                // The referral value goes into both referral fields of the user
                                // and is also cached in referralCode for openShopRegistration.
                                referralCode = jsonObject.getString("referral");
                                user.setAddress(jsonObject.getString("address"));
                                user.setIdApi(jsonObject.getLong("id"));
                                user.setRoleId(jsonObject.getInt("role_id"));
                                user.setTotalBalance(jsonObject.getLong("total_balance"));
                                user.setParentReferal(jsonObject.getString("parent_referral"));
                                user.setTypeId(jsonObject.getInt("type_id"));
                                user.setBalanceToko(jsonObject.getLong("balance_toko"));
                                user.setAgenId(jsonObject.getString("agen_id"));
                                user.setSecCode(jsonObject.getString("sec_code"));
                                // Deleting every User row before saving leaves this profile as the
                                // only stored user.
                                com.activeandroid.Cache.openDatabase().execSQL("DELETE FROM User");
                                user.save();

                                totalBalanceText.setText(GlobalFunction.formatLong(data.getLong("total_balance")));
                                // The ar_balance amount goes into arBalanceLabel with an Rp.
                                // prefix.
                                arBalanceLabel.setText("Rp. " + GlobalFunction.formatLong(data.getLong("ar_balance")));

                                // refreshAll starts the remaining loads only after the profile is
                                // stored.
                                refreshAll();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Appends category cards to menuItems. Each card carries three lists read by index, so the
     * title, icon and action at position i belong together, and a new entry needs an element in
     * all three at the same position. Merchants get four cards (Tagihan, Traveling, E-Money,
     * Entertainment) and customers get three.
     */
    public void buildPaymentMenus() {

        final MenuCard pembayaran = new MenuCard();
        pembayaran.setTitle("Tagihan");
        pembayaran.setSubtitle("Bayar tagihan bulanan mudah & cepat");
        final List<String> menuTagihan = new ArrayList<>();
        menuTagihan.add("PLN\nPascabayar");
        menuTagihan.add("BPJS");
        menuTagihan.add("PDAM");
        menuTagihan.add("Telepon");
        menuTagihan.add("Leasing");
        // This title is matched exactly in onClickedItems to add the is_tv_cable extra.
        menuTagihan.add("TV\nBerlangganan");
        menuTagihan.add("PGN");
        menuTagihan.add("HP\nPascabayar");

        final List<Integer> iconPembayaran = new ArrayList<>();
        iconPembayaran.add(2131231292);
        iconPembayaran.add(2131231293);
        iconPembayaran.add(2131231294);
        iconPembayaran.add(2131231295);
        iconPembayaran.add(2131231288);
        iconPembayaran.add(2131231285);
        iconPembayaran.add(2131231286);
        iconPembayaran.add(2131231287);

        final List<Class> pembayaranAction = new ArrayList<>();
        pembayaranAction.add(TransaksiChooserTypeWKA.class);
        pembayaranAction.add(TransaksiBpjsKesWKA.class);
        pembayaranAction.add(TransaksiPdamWKA.class);
        pembayaranAction.add(TransaksiTelkomWKA.class);
        pembayaranAction.add(TransaksiLeasingWKA.class);
        // Sixth action, paired with the TV\nBerlangganan title; it reuses TransaksiLeasingWKA.
        pembayaranAction.add(TransaksiLeasingWKA.class);
        pembayaranAction.add(PGNProductAC.class);
        pembayaranAction.add(HPPascaBayarAC.class);
        pembayaran.setMenu(menuTagihan);
        pembayaran.setIcon(iconPembayaran);
        pembayaran.setAction(pembayaranAction);
        menuItems.add(pembayaran);

        // The Traveling card goes second, and only for merchants, so the index of each card in
        // menuItems differs by role.
        if (hostActivity.isMerchant()) {
            final MenuCard travel = new MenuCard();
            travel.setTitle("Traveling");
            travel.setSubtitle("Pesan tiket perjalanan disini");
            final List<String> menuTravel = new ArrayList<>();
            menuTravel.add("Tiket\nPesawat");
            menuTravel.add("Tiket\nKereta");
            final List<Integer> iconTravel = new ArrayList<>();
            iconTravel.add(2131231290);
            iconTravel.add(2131231289);

            final List<Class> travelAction = new ArrayList<>();
            travelAction.add(MaskapaiWKA.class);
            travelAction.add(TiketKeretaWKA.class);
            travel.setMenu(menuTravel);
            travel.setIcon(iconTravel);
            travel.setAction(travelAction);
            menuItems.add(travel);
        }

        final MenuCard eMoney = new MenuCard();
        eMoney.setTitle("E-Money");
        eMoney.setSubtitle("Top up emoney kesayanganmu disini");
        final List<String> menuEMoney = new ArrayList<>();
        final List<Integer> iconEMoney = new ArrayList<>();
        final List<Class> eMoneyAction = new ArrayList<>();

        menuEMoney.add("OVO");
        iconEMoney.add(2131231169);
        eMoneyAction.add(NewEmoneyAC.class);

        menuEMoney.add("DANA");
        iconEMoney.add(2131231062);
        eMoneyAction.add(NewEmoneyAC.class);

        menuEMoney.add("E-Money");
        iconEMoney.add(2131231069);
        eMoneyAction.add(NewEmoneyAC.class);

        menuEMoney.add("TapCash");
        iconEMoney.add(2131231212);
        eMoneyAction.add(NewEmoneyAC.class);

        menuEMoney.add("LinkAja");
        iconEMoney.add(2131231122);
        eMoneyAction.add(NewEmoneyAC.class);

        menuEMoney.add("Shopee\nPay");
        iconEMoney.add(2131231495);
        eMoneyAction.add(NewEmoneyAC.class);

        menuEMoney.add("GoPay");
        iconEMoney.add(2131231083);
        eMoneyAction.add(NewEmoneyAC.class);

        eMoney.setMenu(menuEMoney);
        eMoney.setIcon(iconEMoney);
        eMoney.setAction(eMoneyAction);
        menuItems.add(eMoney);

        final MenuCard entertainment = new MenuCard();
        entertainment.setTitle("Entertainment");
        entertainment.setSubtitle("Beli voucher game dan voucher lainnya disini");
        final List<String> menuEntertainment = new ArrayList<>();
        menuEntertainment.add("Voucher\nGames");
        final List<Integer> iconEntertainment = new ArrayList<>();
        iconEntertainment.add(2131231291);
        final List<Class> entertainmentAction = new ArrayList<>();
        entertainmentAction.add(VoucherGameCategoriesMetroAC.class);
        entertainment.setMenu(menuEntertainment);
        entertainment.setIcon(iconEntertainment);
        entertainment.setAction(entertainmentAction);
        menuItems.add(entertainment);
    }

    /**
     * Scrolls both views back to the top; no data is reloaded.
     */
    @Override
    public void refreshData() {
        productList.scrollTo(0,0);
        nestedScroll.fullScroll(View.FOCUS_UP);
    }

    /**
     * Sends the current token for renewal. Status 405 is the path treated as success: the new
     * auth_token is saved on the session user and the profile is loaded again. Any other status
     * logs out. The other callbacks do nothing, so a transport failure neither retries nor logs
     * out.
     */
    public void refreshToken() {
        final AuthRequest auth = new AuthRequest();
        auth.setAuthToken(hostActivity.getSessionInfo().getToken());
        auth.setVersion(app.getAppVersion());
        app.getLoginApi().refreshToken(
                GlobalFunction.getApiKey(),
                new TypedString(auth.toString()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        super.success(apiResponse, response);
                        if (apiResponse.getStatusCode() == 405) {
                            try {
                                final JSONObject json = new JSONObject(apiResponse.getData());
                                final User user = hostActivity.getSessionInfo();
                                user.setToken(json.getString("auth_token"));
                                user.save();
                                fetchProfile();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            logoutRemote();
                        }
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {

                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {

                    }

                    @Override
                    public void onError406(String s, String s1) {

                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {

                    }
                });
    }


    /**
     * Asks the server to delete the session token, then logs out locally whether the call succeeds
     * or fails.
     */
    protected void logoutRemote() {
        hostActivity.showLoadingWithText(2131886441);
        final MyApplication app = (MyApplication) hostActivity.getApplication();
        app.getLoginApi().deleteAuthLogout(
                GlobalFunction.getApiKey(),
                hostActivity.getSessionInfo().getToken(),
                new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        hostActivity.dismissLoading();
                        logoutLocal();
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        hostActivity.dismissLoading();
                        logoutLocal();
                    }
                }
        );
    }

    /**
     * Clears the stored tables and preferences, shows a message, and restarts through resetSession
     * after 2000 ms.
     */
    protected void logoutLocal() {
        GlobalFunction.log("IS_FIRSTTIME");
        GlobalFunction.clearTables();
        AppPreferences.clear2();

        hostActivity.showLoadingWithText(2131886466);
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                resetSession();
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Reports a deposit for today's collection with the amount and the collectionId from
     * loadTodayCollection; collectionId is 0 if that response never set it. Only a 200 shows the
     * server messages as a toast, and nothing reloads afterwards, so isPaid keeps its old value
     * until the next refresh.
     */
    public void payCollection(Long paidAmount) {
        GlobalFunction.showLoading(hostActivity, 2131886441);
        final PaymentRequest req = new PaymentRequest();
        req.setPaidAmount(paidAmount);
        req.setCollectionID(Long.valueOf(collectionId));
        app.getPjpApi().paymentByUser(
                new TypedString(req.toString()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            Toast.makeText(hostActivity, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();

                    }

                    @Override
                    public void onError406(String s, String s1) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                });
    }

    /**
     * The referral card is hidden without a request when the parent referral is "" or "-". A null
     * parent referral does not match that test and is sent to checkReferrals. The response's is_cr
     * flag then decides whether the card is visible.
     */
    public void loadReferralStatus() {
        if (hostActivity.getSessionInfo().getParentReferal() != null && (hostActivity.getSessionInfo().getParentReferal().equals("") || hostActivity.getSessionInfo().getParentReferal().equals("-"))) {
            referralCard.setVisibility(View.GONE);
        } else {
            GlobalFunction.showLoading(hostActivity, 2131886441);
            final PaymentRequest req = new PaymentRequest();
            req.setReferal(hostActivity.getSessionInfo().getParentReferal());
            app.getApi().checkReferrals(
                    GlobalFunction.getApiKey(),
                    new TypedString(req.toString()),
                    new ApiCallback<ApiResponse>() {
                        @Override
                        public void afterSuccess(ApiResponse apiResponse, Response response) {
                            GlobalFunction.loadingDialog.dismiss();
                            try {
                                GlobalFunction.log("RESPONSE NYA " + apiResponse.getData());
                                JSONObject json = new JSONObject(apiResponse.getData());
                                boolean isCr = json.getBoolean("is_cr");
                                if (isCr) {
                                    referralCard.setVisibility(View.VISIBLE);
                                } else {
                                    referralCard.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void errorCodeResponse(ApiResponse apiResponse) {
                            GlobalFunction.loadingDialog.dismiss();
                        }

                        @Override
                        public void onError406(String s, String s1) {
                            GlobalFunction.loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(RetrofitError retrofitError) {
                            GlobalFunction.loadingDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Shows a numeric input dialog whose left button submits. An empty value only shows a toast;
     * otherwise the PIN is required before payCollection runs.
     */
    public void showDepositInput() {
        final DialogMessageInput inputDeposit = new DialogMessageInput();
        inputDeposit.onAttach(hostActivity);
        inputDeposit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputDeposit.setTittle(getString(2131886436));
        inputDeposit.setMessage("Masukan jumlah Uang yang akan di Setorkan ke Sales anda");
        inputDeposit.setOnClickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputDeposit.dismiss();
                if (inputDeposit.getValue() == null || inputDeposit.getValue().isEmpty()) {
                    Toast.makeText(hostActivity, 2131886448, Toast.LENGTH_SHORT).show();
                } else {
                    hostActivity.requirePin(new ActivityCore.OnPinSuccess() {
                        @Override
                        public void pinSuccess() {
                            // Long.valueOf throws NumberFormatException for digits beyond the long
                            // range, for example 9223372036854775808.
                            payCollection(Long.valueOf(inputDeposit.getValue()));
                        }
                    });
                }
            }
        });
        inputDeposit.setOnClickRight((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDeposit.dismiss();
            }
        }));

        inputDeposit.show(hostActivity.getFragmentManager(), null);
    }

    /**
     * Loads the point summary with the session token, caches it in AppPreferences under
     * WpointSummary, and shows it with a WPoint prefix. Non-200 and error outcomes leave the
     * earlier text.
     */
    private void loadMyPoint() {
        final MyApplication app = (MyApplication)hostActivity.getApplication();
        app.getWPointApi().getMyPoint(hostActivity.getSessionInfo().getToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        if (apiResponse.getStatusCode() == 200) {
                            final WpointSummary summary = GlobalFunction.createGson().fromJson(apiResponse.getData(),
                                    new TypeToken<WpointSummary>(){}.getType());
                            AppPreferences.putObject(WpointSummary.class, summary);
                            pointText.setText("WPoint " + GlobalFunction.formatDouble(summary.getPointAmount()));
                        }
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {

                    }

                    @Override
                    public void onError406(String s, String s1) {

                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {

                    }
                }
        );
    }

    /**
     * Data loads only while the fragment is visible. The host and application references are
     * refreshed first, since reloadData and its callbacks use both.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            hostActivity = (ActivityCore) getActivity();
            app = (MyApplication)hostActivity.getApplication();
            reloadData();
        }
    }

    /**
     * Cancels the banner timer before the view is torn down, so no more Update runnables are
     * posted to a pager that is gone.
     */
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }


    private void emptyHook() {

    }

    /**
     * Logs in to the wallet with the stored token and phone number plus the hashed PIN, using the
     * merchant or the customer endpoint by role. A 200 reloads everything through reloadData; any
     * other status or a transport error shows a toast.
     */
    private void loginWithPin(String password) {
        GlobalFunction.showLoading(hostActivity, 2131886441);
        app = (MyApplication) hostActivity.getApplication();
        JsonObject request = new JsonObject();
        String authToken = hostActivity.getSessionInfo().getToken();
        String phoneNumber = hostActivity.getSessionInfo().getPhoneNumber();
        request.addProperty("auth_token", authToken);
        request.addProperty("phone_number", phoneNumber);
        request.addProperty("password", password);

        Callback<ApiResponse> callback = new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200 ) {
                    reloadData();
                } else {
                    GlobalFunction.showToast(hostActivity, apiResponse.joinMessages(""));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.showToast(hostActivity, retrofitError.getMessage());
            }
        };

        if (hostActivity.isMerchant()) {
            app.getMBayarApi().loginMerchant(
                    GlobalFunction.getApiKey(),
                    new TypedString(request.toString()),
                    callback
            );
        } else {
            app.getMBayarApi().loginCustomer(
                    GlobalFunction.getApiKey(),
                    new TypedString(request.toString()),
                    callback
            );
        }

    }

    /**
     * Last logout step, run after the delay in logoutLocal.
     */
    private void resetSession() {
        hostActivity.dismissLoading();
        hostActivity.restartApp();
    }

    /**
     * Shows the shimmer while recommendations load. On 200 the list replaces it and shows at most
     * the first ten products. Other outcomes show the error text.
     */
    private void loadProductRecommendation() {

        recommendationList.setVisibility(View.GONE);
        productShimmer.setVisibility(View.VISIBLE);
        productShimmer.startShimmer();
        MyApplication app = (MyApplication)hostActivity.getApplication();
        app.getEcommerceApi().productRecomendationHome(
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        if (apiResponse.getStatusCode() == 200 ) {
                            List<Product> products = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<List<Product>>(){}.getType());
                            List<Product> showProducts = new ArrayList<>();
                            // subList gives a view of the first ten items. With 14 products, items
                            // 0 to 9 are shown; with 7, all seven are shown.
                            if (products.size() >  10) {
                                showProducts = products.subList(0,10);
                            } else {
                                showProducts = products;
                            }
                            recommendationList.setVisibility(View.VISIBLE);
                            productShimmer.setVisibility(View.GONE);
                            productShimmer.stopShimmer();
                            showEcommerceProducts(showProducts);
                        } else {
                            FormValidator.showError(apiResponse.joinMessages(""));
                        }
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        FormValidator.showError(apiResponse.joinMessages(""));
                    }

                    @Override
                    public void onError406(String message, String data) {
                        FormValidator.showError(message);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        FormValidator.showError(retrofitError.getMessage());
                    }
                });
    }

    /**
     * A new adapter is built on every load with an empty ProductBranch. Tapping a Product opens
     * its detail sheet, and adding it to the cart leaves the home screen unchanged.
     */
    private void showEcommerceProducts(List<Product> products) {
        AdapterEcommerceList productAdapter = new AdapterEcommerceList(hostActivity, products, new ProductBranch());

        productAdapter.setClickListener(new AdapterEcommerceList.onClick() {
            @Override
            public void onItemOnClick(View v, int position, Object item, ProductBranch shopDetail) {
                if (item instanceof Product) {
                    new ProductDetailEcommerceBottomSheet(hostActivity, (Product)item) {
                        @Override
                        public void onCartItemAdded() {
                            emptyHook();
                        }
                    }.show();
                }

            }
        });

        recommendationList.setAdapter(productAdapter);
    }
}
