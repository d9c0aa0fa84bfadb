/*
 * Runs a screen that both shows the user's own QR code and scans other QR codes to start a wallet
 * payment. A decoded QR is read as JSON. Transaction code "04" asks for an amount and then runs
 * inquireTransfer, requestTransfer, a confirmation dialog, a password dialog and confirmTransfer,
 * ending in a success dialog. Code "22" opens ScanPayWalletToCashMBayarAC, either straight away or
 * after fetchMerchantAccount resolves the merchant. Every step reads and fills in the one shared
 * transaction field. Scanning is restarted only when a sheet or dialog is dismissed without going
 * ahead, or when a scanned code is rejected.
 */
package id.co.tortevo.fragment.mbayar.scanpay;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ScanMode;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.AccountInfo;
import id.co.tortevo.api.transfer.CustomerRegistration;
import id.co.tortevo.api.transfer.ErrorResponse;
import id.co.tortevo.api.transfer.TransferRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.mbayar.transfer.TransferConfirmationMBayarDialog;
import id.co.tortevo.fragment.mbayar.transfer.TransferSuccessMBayarDialog;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.widget.DialogPassword;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ScanPayMBayarAC extends ActivityCore implements View.OnTouchListener {

    /**
     * Created in loadData; onPause and onResume both dereference it, so it must exist before
     * either of them runs.
     */
    CodeScanner codeScanner;
    /**
     * The one in-flight payment, replaced on every accepted scan. The steps fill it in order:
     * scan, amount, inquiry result, source account and server request id, hashed password, then
     * journal id and timestamp.
     */
    private TransferRequest transaction;
    /**
     * Kept as a field so confirmTransfer can close it once the server accepts the payment.
     */
    private TransferConfirmationMBayarDialog confirmationDialog;
    /**
     * Held in a field so that its own onClickDone override can dismiss it.
     */
    private TransferSuccessMBayarDialog successDialog;

    /**
     * Final step: posts the transaction, now carrying the password, to transferConfirm. A 200 body
     * that holds a non-empty errors array shows the first error and leaves the confirmation dialog
     * open. Otherwise the journal fields are stored and the success dialog replaces the
     * confirmation. Error codes, 406 and network failures only close the loading dialog.
     */
    private void confirmTransfer() {
        GlobalFunction.showLoading(this, 2131886441);
        ( (MyApplication) getApplication() ).getMBayarApi().transferConfirm(GlobalFunction.getApiKey(), new TypedString(transaction.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse result) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String errorCode, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse result, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if(result.getStatusCode() == 200) {
                    try {
                        // A 200 reply can still carry errors, so the body is first read as an
                        // ErrorResponse before the journal fields are read.
                        ErrorResponse errorResponse = GlobalFunction.createGson().fromJson(result.getData(), new TypeToken<ErrorResponse>() {}.getType());
                        if (errorResponse.getErrors().length > 0) {
                            Toast.makeText(ScanPayMBayarAC.this, errorResponse.getErrors()[0], Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject responseJson = new JSONObject(result.getData());
                            // getString throws if a key is absent, and the catch below then skips
                            // the success dialog entirely.
                            transaction.setJournalId(responseJson.getString("journalId"));
                            transaction.setTransactionTimestamp(responseJson.getString("transactionTimestamp"));

                            confirmationDialog.dismiss();
                            successDialog = new TransferSuccessMBayarDialog(ScanPayMBayarAC.this, transaction) {
                                @Override
                                public void onClickDone() {
                                    successDialog.dismiss();
                                    openDashboard();
                                }
                            };
                            successDialog.show();
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * These views are assigned by findViewById in loadData and are null until it runs.
     */
    NestedScrollView scrollView;
    CodeScannerView scannerView;
    ImageView qrImage, modeIcon;
    TextView balanceText, phoneText;

    @Override
    protected int getLayoutResId() {
        return R.layout.scan_pay_mbayar_ac;
    }

    @Override
    protected void setupViews() {
        // Balance and phone come from the cached account, not from a fresh request.
        balanceText.setText(GlobalFunction.formatDouble(getCachedAccount().getBalance()));
        phoneText.setText(getCachedAccount().getPhone());

        getCachedAccount().isApproved();
    }

    @Override
    protected void loadData() {

        // Back handling is delegated to onBackPressed, so the close button behaves exactly like
        // the system back key.
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scrollView = findViewById(R.id.scroll);
        scannerView = findViewById(R.id.scannerPreview);
        qrImage = findViewById(R.id.qrImage);
        modeIcon = findViewById(R.id.modeIcon);
        balanceText = findViewById(R.id.balanceText);
        phoneText = findViewById(R.id.phoneText);

        // The QR built here uses the same keys the decode callback reads for code "04" (name,
        // phoneNumber, transactionCode). So when another device running this screen scans it, it
        // takes the amount-entry branch.
        try {
            JSONObject qrData = new JSONObject();
            qrData.put("name", getCachedAccount().getAccountName());
            qrData.put("phoneNumber", getCachedAccount().getPhone());
            qrData.put("transactionCode", "04");
            qrData.put("accountId", getCachedAccount().getAccountId());
            qrImage.setImageBitmap(
                    GlobalFunction.generateQrBitmap(qrData.toString(), 400));
        } catch (Exception e) {
        }

        // Merchant status takes precedence over approval. If the account is neither, the icon
        // stays as the layout defines it.
        if(isMerchant()) {
            modeIcon.setImageResource(2131230862);
        } else if(getCachedAccount().isApproved()) {
            modeIcon.setImageResource(2131230860);
        }

        // While any part of the QR image is visible inside the scroll view, the window is forced
        // to full brightness (1f) to make the code easier to read. Otherwise it is reset to -1,
        // which hands brightness back to the system setting.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect scrollBounds = new Rect();
                scrollView.getHitRect(scrollBounds);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                if (qrImage.getLocalVisibleRect(scrollBounds)) {
                    // Window attributes are written only when the value actually changes, since
                    // this listener fires on every scroll step.
                    if(layoutParams.screenBrightness != 1f) {
                        layoutParams.screenBrightness = 1f;
                        getWindow().setAttributes(layoutParams);
                    }
                } else {
                    if(layoutParams.screenBrightness != -1f) {
                        layoutParams.screenBrightness = -1f;
                        getWindow().setAttributes(layoutParams);
                    }
                }
            }
        });

        codeScanner = new CodeScanner(this, scannerView);

        codeScanner.setCamera(-1); // Camera ID
        List<BarcodeFormat> list = new ArrayList<>();
        list.add(BarcodeFormat.QR_CODE);
        codeScanner.setFormats(list); // Barcode format
        codeScanner.setAutoFocusMode(AutoFocusMode.CONTINUOUS); // Auto Focus Mode
        // In single mode the scanner does not resume on its own after a decode, so each decode
        // path below restarts the preview where the user should be able to scan again.
        codeScanner.setScanMode(ScanMode.SINGLE); // Scan Mode
        codeScanner.setDecodeCallback(new DecodeCallback() { // Callback when a barcode got decoded
            @Override
            public void onDecoded(final Result result) {
                // The decode callback is switched to the main thread because the branches below
                // show dialogs and start activities.
                ScanPayMBayarAC.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Text that is not JSON, or lacks a key read by getString, throws and
                            // lands in the catch, which shows an error and restarts the preview. A
                            // valid JSON code with any other transactionCode matches neither
                            // branch and leaves the preview stopped.
                            final JSONObject qrData = new JSONObject(result.getText());
                            if(qrData.getString("transactionCode").equals("04")) {
                                transaction = new TransferRequest();
                                transaction.setAuthToken(getSessionInfo().getAuthToken());
                                transaction.setAccountName(qrData.getString("name"));
                                transaction.setPhoneNumber(qrData.getString("phoneNumber"));
                                // The QR's transaction code is stored here for now;
                                // requestTransfer later overwrites it with the id returned by the
                                // server.
                                transaction.setTransactionRequestId(qrData.getString("transactionCode"));
                                new ScanPayNominalMBayarBottomSheet(ScanPayMBayarAC.this, 2131951853, transaction.getAccountName()) {
                                    @Override
                                    public void onClickProccess(String amount) {
                                        // The sheet has already rejected empty, zero and
                                        // above-balance input before calling this.
                                        transaction.setAmount(Double.parseDouble(amount));
                                        inquireTransfer();
                                    }
                                    @Override
                                    public void onDismissIsExecuteTransaction(boolean isExecute) {
                                        // A dismissal without a send means the user backed out, so
                                        // scanning resumes. After a send, the scanner stays
                                        // stopped while the requests run.
                                        if(!isExecute) {
                                            codeScanner.startPreview();
                                        }
                                    }
                                }.show();

                            } else if(qrData.getString("transactionCode").equals("22")) {

                                // A code-22 QR either names the destination account directly, or
                                // carries only an authToken that must first be resolved to the
                                // merchant's account. Both paths hand the next screen a
                                // transaction with no amount set.
                                if(qrData.has("accountId")) {
                                    transaction = new TransferRequest();
                                    transaction.setAuthToken(getSessionInfo().getAuthToken());
                                    transaction.setAccountName(qrData.getString("name"));
                                    transaction.setAccountDest(qrData.getString("accountId"));
                                    transaction.setDescription("");
                                    // The partly filled transaction is passed on as Gson JSON.
                                    openActivityClearTopWithData(ScanPayMBayarAC.this, ScanPayWalletToCashMBayarAC.class, GlobalFunction.createGson().toJson(transaction));

                                } else {
                                    fetchMerchantAccount(qrData.getString("authToken"));
                                }
                            }
                        } catch (Exception e) {
                            FormValidator.showError("QR Code tidak sesuai");
                            codeScanner.startPreview();
                        }
                    }
                });
            }
        });

        findViewById(R.id.btnFlash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeScanner.setFlashEnabled(!codeScanner.isFlashEnabled());
            }
        });

        findViewById(R.id.btnImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Touching the scanner preview or the buttons stops the NestedScrollView from taking over
        // the gesture while the finger is down.
        findViewById(R.id.btnClose).setOnTouchListener(this);
        findViewById(R.id.scannerPreview).setOnTouchListener(this);
        findViewById(R.id.btnFlash).setOnTouchListener(this);
        findViewById(R.id.btnImage).setOnTouchListener(this);
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause. onResume restarts the preview, even when a dialog
        // is still showing.
        codeScanner.releaseResources();  // Stop camera on pause
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        codeScanner.startPreview();
    }

    /**
     * Returning false leaves the touch unconsumed, so the views' own click listeners still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if(e.getAction() == MotionEvent.ACTION_DOWN){
            scrollView.requestDisallowInterceptTouchEvent(true);
        } else if(e.getAction() == MotionEvent.ACTION_UP){
            scrollView.requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * Resolves a merchant from the authToken carried in a code-22 QR. The token goes in a
     * CustomerRegistration body, and on 200 the returned account becomes the transfer destination
     * before the wallet-to-cash screen opens.
     */
    public void fetchMerchantAccount(String authToken) {
        GlobalFunction.showLoading(this, 2131886441);
        MyApplication application = (MyApplication) getApplication();

        CustomerRegistration data = new CustomerRegistration();
        data.setAuthToken(authToken);

        application.getMBayarApi().getMerchantAccount(GlobalFunction.getApiKey(), new TypedString(data.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse result) {
                GlobalFunction.loadingDialog.dismiss();
                // Error replies show the first server error when there is one, and otherwise all
                // messages joined by newlines.
                ErrorResponse errorResponse = GlobalFunction.createGson().fromJson(result.getData(), new TypeToken<ErrorResponse>() {}.getType());
                if (errorResponse.getErrors().length > 0) {
                    FormValidator.showError(errorResponse.getErrors()[0]);
                } else {
                    FormValidator.showError(result.joinMessages("\n"));
                }
            }

            @Override
            public void onError406(String errorCode, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse result, retrofit.client.Response response) {
                GlobalFunction.loadingDialog.dismiss();

                if(result.getStatusCode() == 200) {
                    // Only the account name and id of the reply are used; the session's own auth
                    // token is set on the new transaction.
                    AccountInfo merchantAccount = GlobalFunction.createGson().fromJson(result.getData(), new TypeToken<AccountInfo>() {}.getType());
                    transaction = new TransferRequest();
                    transaction.setAuthToken(getSessionInfo().getAuthToken());
                    transaction.setAccountName(merchantAccount.getAccountName());
                    transaction.setAccountDest(merchantAccount.getAccountId());
                    transaction.setDescription("");
                    openActivityClearTopWithData(ScanPayMBayarAC.this, ScanPayWalletToCashMBayarAC.class, GlobalFunction.createGson().toJson(transaction));

                } else {
                    FormValidator.showError(result.joinMessages("\n"));
                }
            }
        });
    }

    /**
     * Second step for code-"04" transfers: sends the scanned phone number and amount to
     * transferInquiry. On 200 the destination details are taken from the reply and requestTransfer
     * follows at once. Errors are shown as toasts, with the longer duration for joined messages.
     */
    private void inquireTransfer() {
        GlobalFunction.showLoading(this, 2131886441);
        ( (MyApplication) getApplication() ).getMBayarApi().transferInquiry(GlobalFunction.getApiKey(), new TypedString(transaction.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse result) {
                GlobalFunction.loadingDialog.dismiss();

                ErrorResponse errorResponse = GlobalFunction.createGson().fromJson(result.getData(), new TypeToken<ErrorResponse>() {}.getType());
                if (errorResponse.getErrors().length > 0) {
                    Toast.makeText(ScanPayMBayarAC.this, errorResponse.getErrors()[0], Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ScanPayMBayarAC.this, result.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError406(String errorCode, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse result, Response response) {
                if(result.getStatusCode() == 200) {
                    try {
                        JSONObject responseJson = new JSONObject(result.getData());
                        // The server's account name replaces the name read from the QR, so the
                        // confirmation shows the registered name.
                        transaction.setAccountName(responseJson.getString("accountName"));
                        transaction.setAccountDest(responseJson.getString("accountId"));

                        requestTransfer();
                    } catch (JSONException e) {
                    }
                } else {
                    GlobalFunction.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Third step: adds the user's own account as source and asks the server to create the
     * transfer. The reply's ids go into the transaction, then a confirmation dialog asks for the
     * password.
     */
    private void requestTransfer() {
        GlobalFunction.showLoading(this, 2131886441);
        MyApplication application = (MyApplication) getApplication();

        // This is the same object as transaction, not a copy, so setting the source account here
        // also changes the shared field that confirmTransfer later sends.
        TransferRequest data = transaction;
        data.setAccountSrc(getCachedAccount().getAccountId());

        application.getMBayarApi().transferRequest(GlobalFunction.getApiKey(), new TypedString(data.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse result) {
                GlobalFunction.loadingDialog.dismiss();

                ErrorResponse errorResponse = GlobalFunction.createGson().fromJson(result.getData(), new TypeToken<ErrorResponse>() {}.getType());
                if (errorResponse.getErrors().length > 0) {
                    Toast.makeText(ScanPayMBayarAC.this, errorResponse.getErrors()[0], Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ScanPayMBayarAC.this, result.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError406(String errorCode, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse result, retrofit.client.Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if(result.getStatusCode() == 200) {
                    try {
                        JSONObject responseJson = new JSONObject(result.getData());
                        // The server's request id replaces the QR transaction code stored at scan
                        // time.
                        transaction.setTransactionRequestId(responseJson.getString("transactionRequestId"));
                        transaction.setClientRef(responseJson.getString("client_ref"));
                        confirmationDialog = new TransferConfirmationMBayarDialog(ScanPayMBayarAC.this, transaction) {
                            @Override
                            public void onClickSend() {
                                final DialogPassword dialogPin = DialogPassword.newInstance();
                                dialogPin.setTitle("Password");
                                dialogPin.setCheckingPinListener(new DialogPassword.CheckingPin() {
                                    @Override
                                    public void checkingPin(String pin) {
                                        dialogPin.dismiss();

                                        // Only the upper-case MD5 hex of the entered password is
                                        // stored on the transaction and sent by confirmTransfer.
                                        transaction.setPassword(GlobalFunction.md5(pin).toUpperCase());
                                        confirmTransfer();
                                    }
                                });
                                // The password dialog is shown through the activity's platform
                                // FragmentManager.
                                dialogPin.show(ScanPayMBayarAC.this.getFragmentManager(), null);
                            }
                            @Override
                            public void onDismissIsExecuteTransaction(boolean isExecute) {
                                // Cancelling the confirmation drops the transfer and returns to
                                // scanning.
                                if(!isExecute) {
                                    codeScanner.startPreview();
                                }
                            }
                        };
                        confirmationDialog.show();
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }
}
