/*
 * Wallet screen fragment that shows the account's balance, counts, role, code and a QR image, and
 * sends its buttons to the top-up, withdrawal, profile, cash and sales-balance flows. initViews
 * chooses the sales or regular button rows by user type, draws the QR and wires the click
 * handlers. refreshData fills the text views from the account and then calls
 * loadVerificationStatus, which fetches the profile to set totalBonus and the verification button.
 * totalBonus is the shared state that the bonus-exchange dialog checks input against before it
 * asks for a PIN and posts the exchange. A successful exchange posts a REFRESH PROFILE event,
 * which the fragment receives while registered between onStart and onStop, and it answers by
 * reloading the account and refreshing.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.menu.sales.balance.InputBalanceUserWKA;
import id.co.tortevo.activity.menu.sales.balance.KonfirmBalanceWKA;
import id.co.tortevo.activity.menu.topupcash.InputDataUserWKA;
import id.co.tortevo.activity.menu.topupcash.KonfirmDirectWKA;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.api.request.BonusRequest;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogImagePopup;
import id.co.tortevo.widget.DialogMessage2;
import id.co.tortevo.widget.DialogMessageInput;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class MyWalletFC extends BaseFC {
    private TextView regularHistoryButton;
    private TextView regularTopupCashButton;
    private TextView regularExhangeButton;
    private TextView regularWithdrawButton;
    private TextView salesBalanceButton;
    private TextView balanceText;
    private TextView bonusText;
    private TextView countText;
    private TextView amountText;
    private TextView ordersText;
    private TextView codeText;
    private TextView nameText;
    private TextView accountText;
    private TextView roleText;
    private ImageView qrImage;
    private RelativeLayout salesRowPrimary;
    private RelativeLayout salesRowSecondary;
    private RelativeLayout regularRowPrimary;
    private RelativeLayout regularRowSecondary;
    private Button verifikasiButton;

    /**
     * Set from is_verified in the profile response; it decides the verification button's text,
     * colour and enabled state.
     */
    private boolean isVerified;

    /**
     * Bonus balance from the last successful profile response. It is 0 until
     * loadVerificationStatus succeeds, so before then every positive amount fails the amount <=
     * totalBonus check and gets the over-maximum toast.
     */
    private long totalBonus;
    MyApplication app;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mywallet;
    }

    /**
     * Validates the entry in this order: empty, not parseable as a long, not positive, above
     * totalBonus. Only a value from 1 to totalBonus reaches the PIN check. Example: with
     * totalBonus 5000, input 5000 goes on to the PIN, 5001 shows the max message and 0 shows the
     * less-than-zero message.
     */
    private void showBonusInputDialog() {
        final DialogMessageInput dialogMessageInput = new DialogMessageInput() {
            @Override
            public void onButtonLeftClick(final String input) {
                super.onButtonLeftClick(input);
                // The dialog closes before validation, so any rejected input also ends the dialog,
                // and the user must reopen it from the exchange button.
                dismiss();

                if (input == null || input.isEmpty()) {
                    Toast.makeText(coreActivity, R.string.exchange_bonus_invalid_input, Toast.LENGTH_SHORT).show();
                } else {
                    final long amount;
                    try {
                        // Long.valueOf throws NumberFormatException for text that does not fit a
                        // long (for example more than 19 digits), and that case gets the same
                        // invalid-input toast as empty text.
                        amount = Long.valueOf(input);
                    } catch (NumberFormatException e) {
                        Toast.makeText(coreActivity, R.string.exchange_bonus_invalid_input, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (amount <= 0) {
                        Toast.makeText(coreActivity, R.string.exchange_bonus_less_zero, Toast.LENGTH_SHORT).show();
                    } else {
                        if (amount <= totalBonus) {
                            // The exchange request is sent only after the PIN check succeeds;
                            // amount is final so the callback can read it.
                            coreActivity.requirePin(new ActivityCore.OnPinSuccess() {
                                @Override
                                public void pinSuccess() {
                                    exchangeBonus(amount);
                                }
                            });
                        } else {
                            Toast.makeText(coreActivity, coreActivity.getString(R.string.exchange_bonus_greater_max), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onButtonRightClick() {
                super.onButtonRightClick();
                dismiss();
            }
        };
        dialogMessageInput.onAttach(coreActivity);
        dialogMessageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogMessageInput.setTittle(getString(R.string.exchange_bonus_title));
        // totalBonus appears here as a raw number, for example "max. 5000", while bonusText shows
        // the formatted value.
        dialogMessageInput.setMessage("Masukan jumlah nominal (max. " + totalBonus + "): ");
        dialogMessageInput.show(coreActivity.getFragmentManager(), null);
    }

    /**
     * A CONFIRM_BALANCE_SALES preference that is empty (the default passed here) opens the input
     * screen. Any stored value opens the confirmation screen instead.
     */
    private void openSalesBalance() {
        if (coreActivity.getPreferenceString("CONFIRM_BALANCE_SALES", "").isEmpty()) {
            startInputBalance();
        } else {
            startKonfirmBalance();
        }
    }

    /**
     * Same rule as openSalesBalance, keyed on CONFIRM_TOPUP_CASH: empty opens data entry, and any
     * stored value opens direct confirmation.
     */
    private void openTopupCash() {
        if (coreActivity.getPreferenceString("CONFIRM_TOPUP_CASH", "").isEmpty()) {
            startInputDataUser();
        } else {
            startKonfirmDirect();
        }
    }

    /**
     * Sends the exchange with the session token, and both callbacks dismiss the loading dialog. On
     * success the first server message is shown, or server_error when the message list is empty.
     * The dialog's button opens the dashboard if needed.
     */
    private void exchangeBonus(long nominal) {
        String token = coreActivity.getSessionInfo().getToken();
        BonusRequest bonusRequest = new BonusRequest(token, nominal);

        ApiModuleCore callback = new ApiModule(coreActivity, ((MyApplication) coreActivity.getApplication())) {
            @Override
            public void onError(RetrofitError retrofitError) {
                super.onError(retrofitError);
                coreActivity.dismissLoading();
            }

            @Override
            public void onSuccess(final ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                coreActivity.dismissLoading();

                String message;

                if (apiResponse.getMessages().size() >= 1) {
                    message = apiResponse.getMessages().get(0);
                } else {
                    message = getString(R.string.server_error);
                }

                GlobalFunction.showMessageDialog(coreActivity, coreActivity.getString(R.string.exchange_bonus_title), message, new DialogMessage2.OnClick() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        dialog.dismiss();
                        coreActivity.openDashboardIfNeeded();
                    }
                });

                // Posted on every onSuccess, whatever the message says, so onMessageEvent reloads
                // the account and refetches totalBonus after each exchange response.
                EventBus.getDefault().post(new ResultMessage("REFRESH PROFILE"));
            }
        };

        // If encoding the request throws, showLoadingWithText is skipped and the exchange is
        // dropped; only a stack trace is logged.
        try {
            callback.postTukarBonus(bonusRequest.toJsonString());
            coreActivity.showLoadingWithText(R.string.exchange_bonus_request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            coreActivity.dismissLoading();
        }
    }

    /**
     * Binds the views, chooses the visible rows and wires the handlers. It does not fill the text
     * fields; refreshData does that.
     */
    @Override
    protected void initViews(View view) {
        app = ((MyApplication) coreActivity.getApplication());

        regularHistoryButton = view.findViewById(R.id.regularHistoryButton);
        regularTopupCashButton = view.findViewById(R.id.regularTopupCashButton);
        regularExhangeButton = view.findViewById(R.id.regularExchangeButton);
        regularWithdrawButton = view.findViewById(R.id.regularWithdrawButton);

        salesBalanceButton = view.findViewById(R.id.salesBalanceButton);

        balanceText = view.findViewById(R.id.myWalletBalanceText);
        bonusText = view.findViewById(R.id.myWalletBonusText);
        countText = view.findViewById(R.id.myWalletCountText);
        nameText = view.findViewById(R.id.myWalletNameText);
        accountText = view.findViewById(R.id.myWalletAccountText);
        amountText = view.findViewById(R.id.myWalletAmountText);
        ordersText = view.findViewById(R.id.myWalletOrdersText);

        roleText = view.findViewById(R.id.myWalletRoleText);
        codeText = view.findViewById(R.id.myWalletCodeText);

        qrImage = view.findViewById(R.id.myWalletQrImage);

        salesRowPrimary = view.findViewById(R.id.myWalletTopSalesRelative);
        salesRowSecondary = view.findViewById(R.id.myWalletBottomSalesRelative);
        regularRowPrimary = view.findViewById(R.id.myWalletTopRegularRelative);
        regularRowSecondary = view.findViewById(R.id.myWalletBottomRegularRelative);

        TextView accountCardTitleText = view.findViewById(R.id.myWalletAccountCardTextView);
        LinearLayout verificationLayout = view.findViewById(R.id.myWalletVerifikasiLinearLayout);
        verifikasiButton = view.findViewById(R.id.myWalletVerifikasiButton);

        // user type 2 shows the sales rows, any other type the regular rows
        if (account.getUserType() == 2) {
            salesRowPrimary.setVisibility(View.VISIBLE);
            salesRowSecondary.setVisibility(View.VISIBLE);
            regularRowPrimary.setVisibility(View.GONE);
            regularRowSecondary.setVisibility(View.GONE);
        } else {
            salesRowPrimary.setVisibility(View.GONE);
            salesRowSecondary.setVisibility(View.GONE);
            regularRowPrimary.setVisibility(View.VISIBLE);
            regularRowSecondary.setVisibility(View.VISIBLE);
        }

        // The QR encodes the account's QR URL, or the account name when the URL is null or blank.
        // A WriterException leaves the image without a bitmap.
        try {
            String url = account.getQrUrl();

            if (url == null || url.trim().isEmpty()) {
                url = account.getName();
            }

            Bitmap bitmap = GlobalFunction.generateQrBitmap(url, 200);
            qrImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Tapping the QR encodes the same content again at size 800 for a popup. The label is
        // shown only when a real QR URL exists, and an encoding failure shows a toast instead of
        // the popup.
        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogImagePopup popup = new DialogImagePopup();

                try {
                    String url = account.getQrUrl();
                    popup.setShowLabel(true);
                    int size = 800;

                    if (url == null || url.trim().isEmpty()) {
                        url = account.getName();
                        popup.setShowLabel(false);
                    }

                    Bitmap bitmap = GlobalFunction.generateQrBitmap(url, size);
                    popup.setBitmap(bitmap);

                    popup.show(coreActivity.getFragmentManager(), null);
                } catch (WriterException e) {
                    e.printStackTrace();
                    Toast.makeText(coreActivity, R.string.qr_failed_generate_qr_code, Toast.LENGTH_SHORT).show();
                }
            }
        });

        regularExhangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBonusInputDialog();
            }
        });

        // Chooses the top-up screen from the transaction state held in MyApplication. A pending
        // transaction comes first, then an existing top-up transaction, and otherwise the chooser
        // opens.
        regularWithdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication application = (MyApplication) coreActivity.getApplication();
                if (application.getPendingTopUpTransaction() != null) {
                    coreActivity.openTopUpNicePay();
                } else {
                    if (application.getTopUpTransaction() != null) {
                        coreActivity.openTopUpBalance();
                    } else {
                        coreActivity.openTopUpChoose(true);
                    }
                }
            }
        });

        // The history button opens profile editing.
        regularHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreActivity.openProfileEdit();
            }
        });

        regularTopupCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopupCash();
            }
        });

        salesBalanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSalesBalance();
            }
        });
    }

    /**
     * Runs on the main thread because it touches views. Only the REFRESH PROFILE message reloads
     * the account and redraws; any other message is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultMessage event) {
        GlobalFunction.log(event.message);
        if (event.message.equals("REFRESH PROFILE")) {
            loadAccount();
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalFunction.log("MyWalletFC Resume");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts only while the fragment is started. An event posted after onStop
        // does not reach onMessageEvent, so the screen updates only when refreshData runs again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Requests the user profile with the auth token, app version and API key signature, then reads
     * is_verified and total_bonus from the response data as JSON. If is_verified is missing,
     * nothing changes. If only total_bonus is missing, isVerified is updated but totalBonus,
     * bonusText and the button keep their old state.
     */
    public void loadVerificationStatus() {
        AuthRequest request = new AuthRequest();
        request.setAuthToken(account.getAuthToken());
        request.setVersion(app.getAppVersion());

        String signature = GlobalFunction.getApiKey();

        app.getLoginApi().getProfileUser(signature, new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);

                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.getData());

                    isVerified = jsonObject.getBoolean("is_verified");
                    totalBonus = jsonObject.getLong("total_bonus");

                    bonusText.setText("Rp. " + GlobalFunction.formatLong(totalBonus));

                    // Verified users get a grey, disabled button. Unverified users get an enabled
                    // button in the primary colour.
                    if (isVerified) {
                        verifikasiButton.setText("Terverifikasi Merchant get Merchant");
                        verifikasiButton.setEnabled(false);
                        verifikasiButton.setBackgroundColor(coreActivity.getResources().getColor(R.color.grey_verifikasi));
                    } else {
                        verifikasiButton.setText("Verifikasi Merchant get Merchant");
                        verifikasiButton.setEnabled(true);
                        verifikasiButton.setBackgroundColor(coreActivity.getResources().getColor(R.color.primary_color));
                    }

                    // The listener is attached on every successful load. A disabled view does not
                    // deliver clicks, so only unverified users reach the referral top-up.
                    verifikasiButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            coreActivity.openTopUpReferral(true);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Error codes, 406 responses and failures are ignored, so the bonus text, the button
            // and totalBonus keep their previous values (0 for totalBonus if no load has
            // succeeded).
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {

            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {

            }

            @Override
            public void onError406(String message, String responApi) {

            }

            @Override
            public void onFailure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Each of these four launchers starts its screen with a fade transition and finishes the host
     * activity instead of leaving it behind the new screen.
     */
    public final void startInputBalance() {
        Intent intent = new Intent(coreActivity, InputBalanceUserWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        coreActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        coreActivity.finish();
    }

    public final void startKonfirmBalance() {
        Intent intent = new Intent(coreActivity, KonfirmBalanceWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        coreActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        coreActivity.finish();
    }

    public final void startInputDataUser() {
        Intent intent = new Intent(coreActivity, InputDataUserWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        coreActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        coreActivity.finish();
    }

    public final void startKonfirmDirect() {
        Intent intent = new Intent(coreActivity, KonfirmDirectWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        coreActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        coreActivity.finish();
    }

    /**
     * Fills the text views from the current account, then starts the async profile load for the
     * bonus and the verification button. onMessageEvent calls loadAccount before this so that
     * fresh account data is shown.
     */
    @Override
    public void refreshData() {
        balanceText.setText("Rp " + GlobalFunction.formatLong(account.getBalance()));
        countText.setText(account.getCount() + "");
        roleText.setText(account.getRole());
        codeText.setText(account.getCode());
        // The conditional gives getAmount() in every case: a nonzero value prints as it is, and
        // zero prints 0.
        amountText.setText(((account.getAmount() != 0) ? account.getAmount() : 0) + "");
        ordersText.setText(account.getOrders() + "");
        nameText.setText(account.getName());

        // Sales users (type 2) get their sales info appended to the name in the form "name |
        // salesInfo". The plain name set above stays for everyone else.
        if (account.getUserType() == 2) {
            nameText.setText(account.getName() + " | " + account.getSalesInfo());
        } else {
            nameText.setText(account.getName());
        }

        accountText.setText(account.getAccountInfo());

        // An empty referral code hides the verification button. Nothing here makes it visible
        // again, so it stays hidden for the life of this view.
        if (account.getReferralCode().equals("")) {
            verifikasiButton.setVisibility(View.GONE);
        }

        loadVerificationStatus();
    }
}
