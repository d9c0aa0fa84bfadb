/*
 * Sends balance to another account identified by a phone number, and shows the current balance and
 * a list of past transactions of this kind. A valid Send tap builds a fresh TransferRequest in
 * transferData. isMerchant then picks one of two chains of server calls: merchant lookup, merchant
 * inquiry, password, merchant request; or inquiry, request, password, confirm. Each step copies
 * values from its response into transferData, so the next call and the confirmation and success
 * dialogs see them. The final success dialog clears the form and reloads balance and history,
 * which onResume, pull-to-refresh and the date filter also reload.
 */
package id.co.tortevo.fragment.mbayar.transfer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.ErrorResponse;
import id.co.tortevo.api.transfer.TransactionDetail;
import id.co.tortevo.api.transfer.TransactionHistoryRequest;
import id.co.tortevo.api.transfer.TransferRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.AdapterMBayarLastTransaction;
import id.co.tortevo.fragment.mbayar.transaction.FilterTransactionMBayarDialog;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogPassword;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TransferMBayarAC extends ActivityCore {
    private SwipeRefreshLayout swipeRefresh;
    private TextView balanceText;
    private EditText phoneInput;
    private TextInputLayout amountInput;
    private Button filterButton;
    private LinearLayout emptyLayout;
    private RecyclerView historyList;
    private AdapterMBayarLastTransaction historyAdapter;

    /**
     * Default lower bound of the history query. loadTransactionHistory compares against this exact
     * string to tell whether a filter start has been chosen, so that comparison must change
     * together with this value.
     */
    private String startDate = "2020-01-01 00:00:00";
    /**
     * The pattern quotes 23:59:59, so only the date comes from the clock and the time is always
     * that literal, giving the end of the day the activity was created. It is computed once at
     * construction and only the filter dialog replaces it.
     */
    private String endDate = new SimpleDateFormat("yyyy-MM-dd '23:59:59'", Locale.getDefault())
            .format(Calendar.getInstance().getTime());

    /**
     * Replaced by the Send button on each valid tap and then filled in step by step by the
     * callbacks of a chain. Every transfer call sends its toString() as the body, so each request
     * carries all fields set by earlier steps.
     */
    private TransferRequest transferData;
    /**
     * Created when a chain reaches its confirmation step and dismissed by that chain's final
     * success handler, so the final step must only run after this dialog exists.
     */
    private TransferConfirmationMBayarDialog confirmationDialog;
    private TransferSuccessMBayarDialog successDialog;

    /**
     * Fetches transactions with code "04" between startDate and endDate into historyList, or shows
     * emptyLayout when the server reports no rows. Every outcome closes the loading dialog and
     * stops the swipe spinner, so a pull-to-refresh never stays spinning after the response.
     */
    private void loadTransactionHistory() {
        GlobalFunction.showLoading(this, R.string.message_loading);
        MyApplication app = (MyApplication) getApplication();
        TransactionHistoryRequest model = new TransactionHistoryRequest();
        model.setAuthToken(getSessionInfo().getAuthToken());
        model.setTransactionCode("04");
        model.setTransactionTimestampFrom(startDate);
        model.setTransactionTimestampUntil(endDate);

        // Only a query with the default start is capped at 10 rows. After the filter dialog sets
        // any other start string, no limit is set on the model. A filter whose start equals the
        // default string is still capped.
        if (startDate.equals("2020-01-01 00:00:00")) {
            model.setLimit(10);
        }

        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
                if(apiResponse.getStatusCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(apiResponse.getData());
                        // rowCount alone decides which view is visible. The rows come from the
                        // "data" field, are deserialized by Gson into TransactionDetail objects,
                        // and are handed to the adapter before notifyDataSetChanged redraws the
                        // list. A JSONException is caught and leaves the views as they were.
                        if(json.getInt("rowCount") > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            historyList.setVisibility(View.VISIBLE);
                            List<TransactionDetail> list = GlobalFunction.createGson().fromJson(json.getString("data"), new TypeToken<List<TransactionDetail>>(){}.getType());
                            historyAdapter.setDataList(list);
                            historyAdapter.notifyDataSetChanged();
                        }else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            historyList.setVisibility(View.GONE);
                        }
                    } catch (JSONException ex) {
                    }
                }
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError406(String code, String message) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }
        };

        // Merchants and regular users read history from different endpoints, and both receive the
        // same serialized model as body.
        if(isMerchant()) {
            app.getMBayarApi().historyHransactionsMerchants(GlobalFunction.getApiKey(), new TypedString(model.toString()), callback);
        }else {
            app.getMBayarApi().historyHransactions(GlobalFunction.getApiKey(), new TypedString(model.toString()), callback);
        }
    }

    /**
     * Returns false at the first failing check, so only one error is raised per tap; a true result
     * from either required-field check counts as a failure. The amount text is parsed as it stands
     * and compared with the cached balance. With a balance of 1000, an amount of 1500 raises the
     * balance error, 0 raises the empty-amount error built from the field hint, and 500 passes.
     */
    private boolean validateTransferInput() {
        if (FormValidator.checkRequiredFields(phoneInput)) return false;
        if (FormValidator.checkRequiredLayouts(amountInput)) return false;

        if(Double.parseDouble(amountInput.getEditText().getText().toString()) > getCachedAccount().getBalance()) {
            FormValidator.showError("Saldo tidak mencukupi");
            return false;
        } else {
            if (Double.parseDouble(amountInput.getEditText().getText().toString()) == 0)  {
                FormValidator.showError(amountInput.getHint().toString() + " tidak boleh kosong");
                return false;
            }
        }

        return true;
    }

    /**
     * Asks ActivityCore.fetchAccount for the account and, on success, writes the balance from
     * getCachedAccount into balanceText through formatDouble. All error handlers are empty, so a
     * failed refresh keeps the previously shown figure.
     */
    private void refreshBalance() {
        fetchAccount(new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                balanceText.setText(GlobalFunction.formatDouble(getCachedAccount().getBalance()));
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {

            }

            @Override
            public void onError406(String code, String message) {

            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }

    /**
     * Last step of the regular chain, reached only from the password prompt opened by
     * requestTransfer's confirmation dialog. It posts transferData to transferConfirm. By then
     * transferData holds the phone number, destination, source, amount, request id, client ref and
     * hashed password.
     */
    private void inquireTransfer() {
        GlobalFunction.showLoading(this, R.string.message_loading);
        MyApplication app = (MyApplication) getApplication();
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if(apiResponse.getStatusCode() == 200) {
                    try {
                        // A 200 response can still carry errors, so the body is first read as an
                        // ErrorResponse. A non-empty errors array toasts its first entry and stops
                        // here with the confirmation dialog still open. Only an empty array lets
                        // journalId and transactionTimestamp be read.
                        ErrorResponse error = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>(){}.getType());
                        if (error.getErrors().length > 0) {
                            Toast.makeText(TransferMBayarAC.this, error.getErrors()[0], Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject json = new JSONObject(apiResponse.getData());
                            transferData.setJournalId(json.getString("journalId"));
                            transferData.setTransactionTimestamp(json.getString("transactionTimestamp"));

                            confirmationDialog.dismiss();
                            // Done resets both inputs and reloads balance and history, so the next
                            // transfer starts from empty fields and the new transaction can appear
                            // in the list.
                            successDialog = new TransferSuccessMBayarDialog(TransferMBayarAC.this, transferData) {
                                @Override
                                public void onClickDone() {
                                    successDialog.dismiss();
                                    phoneInput.setText("");
                                    amountInput.getEditText().setText("");
                                    refreshBalance();
                                    loadTransactionHistory();
                                }
                            };
                            successDialog.show();
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String code, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }
        };

        // The body now includes the hashed password. The success branch above dismisses
        // confirmationDialog, which requestTransfer must have created.
        app.getMBayarApi().transferConfirm(GlobalFunction.getApiKey(), new TypedString(transferData.toString()), callback);
    }

    /**
     * First step of the regular chain. It sends the normalized phone number to transferInquiry
     * and, on 200, stores the returned accountName and accountId (as the destination) before
     * moving on. Any non-200 success or error closes the loading dialog.
     */
    private void sendTransferInquiry() {
        GlobalFunction.showLoading(this, R.string.message_loading);
        MyApplication app = (MyApplication) getApplication();
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                if(apiResponse.getStatusCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(apiResponse.getData());
                        transferData.setAccountName(json.getString("accountName"));
                        transferData.setAccountDest(json.getString("accountId"));
                        // loading stays visible while the transfer request follows
                        requestTransfer();
                    } catch (JSONException e) {
                    }
                }else {
                    GlobalFunction.loadingDialog.dismiss();
                }
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                // The error body is parsed into ErrorResponse. A non-empty errors array gives a
                // short toast with its first entry; otherwise joinMessages("\n") builds a long
                // toast from all the response's messages. The other error handlers below follow
                // the same pattern.
                ErrorResponse errorResponse = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>(){}.getType());
                if(errorResponse.getErrors().length > 0) {
                    Toast.makeText(TransferMBayarAC.this, errorResponse.getErrors()[0], Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TransferMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError406(String code, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }
        };

        app.getMBayarApi().transferInquiry(GlobalFunction.getApiKey(), new TypedString(transferData.toString()), callback);
    }

    /**
     * Second merchant step, entered from findMerchantByPhone while its loading dialog is still up.
     * Unlike the regular chain, this step itself fills the source account and amount and opens the
     * confirmation dialog. That dialog's Send asks for the password and continues to
     * confirmMerchantTransfer.
     */
    private void inquireMerchantTransfer() {
        GlobalFunction.showLoading(this, R.string.message_loading);
        MyApplication app = (MyApplication) getApplication();
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if(apiResponse.getStatusCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(apiResponse.getData());
                        transferData.setAccountSrc(getCachedAccount().getAccountId());
                        // Non-digits are stripped before parsing, so an input of "1.500" becomes
                        // "1500" and the amount 1500.0.
                        transferData.setAmount(Double.parseDouble(amountInput.getEditText().getText().toString().replaceAll("[^0-9]", "")));
                        transferData.setAccountName(json.getString("accountName"));
                        transferData.setAccountDest(json.getString("accountId"));

                        confirmationDialog = new TransferConfirmationMBayarDialog(TransferMBayarAC.this, transferData) {
                            @Override
                            public void onClickSend() {
                                final DialogPassword dialogPin = DialogPassword.newInstance();
                                dialogPin.setTitle("Password");
                                dialogPin.setCheckingPinListener(new DialogPassword.CheckingPin() {
                                    @Override
                                    public void checkingPin(String password) {
                                        dialogPin.dismiss();
                                        // The password is hashed by GlobalFunction.md5 and
                                        // upper-cased before being stored, so only the hash goes
                                        // into the request body.
                                        transferData.setPassword(GlobalFunction.md5(password).toUpperCase());
                                        confirmMerchantTransfer();
                                    }
                                });
                                dialogPin.show(getFragmentManager(), null);
                            }
                        };
                        confirmationDialog.show();
                    } catch (JSONException e) {
                    }
                }else {
                    GlobalFunction.loadingDialog.dismiss();
                }
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                ErrorResponse errorResponse = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>(){}.getType());
                if(errorResponse.getErrors().length > 0) {
                    Toast.makeText(TransferMBayarAC.this, errorResponse.getErrors()[0], Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TransferMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError406(String code, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }
        };

        app.getMBayarApi().transferInquiryMerchant(GlobalFunction.getApiKey(), new TypedString(transferData.toString()), callback);
    }

    /**
     * Second regular step, called from sendTransferInquiry's success handler with the loading
     * dialog still shown. Source account and amount are set before sending, so transferRequest
     * already sees them. The response's transactionRequestId and client_ref are kept for the
     * confirm call, and the password prompt leads on to inquireTransfer.
     */
    private void requestTransfer() {
        GlobalFunction.showLoading(this, R.string.message_loading);
        MyApplication app = (MyApplication) getApplication();
        transferData.setAccountSrc(getCachedAccount().getAccountId());
        transferData.setAmount(Double.parseDouble(amountInput.getEditText().getText().toString().replaceAll("[^0-9]", "")));

        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                // A non-200 success only closes the loading dialog, so no confirmation dialog
                // appears.
                if(apiResponse.getStatusCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(apiResponse.getData());
                        transferData.setTransactionRequestId(json.getString("transactionRequestId"));
                        // This response is read with the key client_ref, while the merchant
                        // request response below is read with clientRef. Each key must match its
                        // own endpoint's field name.
                        transferData.setClientRef(json.getString("client_ref"));

                        confirmationDialog = new TransferConfirmationMBayarDialog(TransferMBayarAC.this, transferData) {
                            @Override
                            public void onClickSend() {
                                final DialogPassword dialogPin = DialogPassword.newInstance();
                                dialogPin.setTitle("Password");
                                dialogPin.setCheckingPinListener(new DialogPassword.CheckingPin() {
                                    @Override
                                    public void checkingPin(String password) {
                                        dialogPin.dismiss();
                                        // The same hashing as in the merchant branch;
                                        // inquireTransfer then sends the whole request, password
                                        // included.
                                        transferData.setPassword(GlobalFunction.md5(password).toUpperCase());
                                        inquireTransfer();
                                    }
                                });
                                dialogPin.show(getFragmentManager(), null);
                            }
                        };
                        confirmationDialog.show();
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                ErrorResponse error = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>() {}.getType());
                if (error.getErrors().length > 0) {
                    Toast.makeText(TransferMBayarAC.this, error.getErrors()[0], Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TransferMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError406(String code, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }
        };

        app.getMBayarApi().transferRequest(GlobalFunction.getApiKey(), new TypedString(transferData.toString()), callback);
    }

    /**
     * Final merchant step. Source account and amount are set again from the cached account and the
     * current amount field just before sending. Whatever the amount field holds when the password
     * is entered is therefore what transferRequestMerchant receives.
     */
    private void confirmMerchantTransfer() {
        GlobalFunction.showLoading(this, R.string.message_loading);
        MyApplication app = (MyApplication) getApplication();
        transferData.setAccountSrc(getCachedAccount().getAccountId());
        transferData.setAmount(Double.parseDouble(amountInput.getEditText().getText().toString().replaceAll("[^0-9]", "")));
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                if(apiResponse.getStatusCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(apiResponse.getData());

                        // Journal id, timestamp and clientRef complete transferData for the
                        // success dialog. The confirmation dialog is closed first so that the
                        // success dialog replaces it.
                        transferData.setJournalId(json.getString("journalId"));
                        transferData.setTransactionTimestamp(json.getString("transactionTimestamp"));
                        transferData.setClientRef(json.getString("clientRef"));

                        confirmationDialog.dismiss();
                        successDialog = new TransferSuccessMBayarDialog(TransferMBayarAC.this, transferData) {
                            @Override
                            public void onClickDone() {
                                successDialog.dismiss();
                                phoneInput.setText("");
                                amountInput.getEditText().setText("");
                                refreshBalance();
                                loadTransactionHistory();
                            }
                        };
                        successDialog.show();
                    } catch (JSONException e) {
                        // Unlike the other handlers, a missing key here is printed as a stack
                        // trace instead of being dropped silently.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                ErrorResponse errorResponse = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>(){}.getType());
                if(errorResponse.getErrors().length > 0) {
                    Toast.makeText(TransferMBayarAC.this, errorResponse.getErrors()[0], Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TransferMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError406(String code, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }
        };

        app.getMBayarApi().transferRequestMerchant(GlobalFunction.getApiKey(), new TypedString(transferData.toString()), callback);
    }

    /**
     * First merchant step. It looks up the account for the phone number already in transferData
     * through getMerchantAccountByPhone and stores the returned accountId. It then moves on to
     * inquireMerchantTransfer without closing the loading dialog, which the next step reopens and
     * closes.
     */
    private void findMerchantByPhone() {
        GlobalFunction.showLoading(this, R.string.message_loading);
        MyApplication app = (MyApplication) getApplication();
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                if(apiResponse.getStatusCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(apiResponse.getData());
                        // In this lookup the id goes to setAccountId, not setAccountDest. The
                        // destination is filled later from the merchant inquiry response.
                        transferData.setAccountId(json.getString("accountId"));
                        inquireMerchantTransfer();
                    } catch (JSONException e) {
                    }
                }else {
                    // A non-200 success closes the loading dialog here, because no next step will,
                    // and shows the joined server messages.
                    GlobalFunction.loadingDialog.dismiss();
                    Toast.makeText(TransferMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                ErrorResponse errorResponse = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>(){}.getType());
                if(errorResponse.getErrors().length > 0) {
                    Toast.makeText(TransferMBayarAC.this, errorResponse.getErrors()[0], Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TransferMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError406(String code, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }
        };

        app.getMBayarApi().getMerchantAccountByPhone(GlobalFunction.getApiKey(), new TypedString(transferData.toString()), callback);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transfer_mbayar;
    }

    /**
     * Needs balanceText and historyList to be assigned by loadData beforehand. It also creates
     * historyAdapter, which the history callback fills, so it must run before any history response
     * arrives.
     */
    @Override
    protected void setupViews() {
        balanceText.setText(GlobalFunction.formatDouble(getCachedAccount().getBalance()));
        historyAdapter = new AdapterMBayarLastTransaction();
        historyList.setAdapter(historyAdapter);
    }

    /**
     * Binds the views and installs listeners only; no request is sent from here. In this class,
     * balance and history requests come from onResume, the refresh gesture, the filter and the
     * success dialogs.
     */
    @Override
    protected void loadData() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipeRefresh = findViewById(R.id.refreshLayout);
        balanceText = findViewById(R.id.balanceAmount);
        phoneInput = findViewById(R.id.phoneInput);
        amountInput = findViewById(R.id.tilAmount);
        filterButton = findViewById(R.id.btnFilter);
        emptyLayout = findViewById(R.id.emptyLayout);
        historyList = findViewById(R.id.transactionList);

        // Both reloads run on a pull. The spinner is stopped by loadTransactionHistory's
        // callbacks, on every outcome of that call.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshBalance();
                loadTransactionHistory();
            }
        });
        findViewById(R.id.btnAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the contact picker limited to phone entries. Request code 5 is how
                // onActivityResult recognizes the answer.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 5);
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateTransferInput()) {
                    // Each valid tap starts from an empty TransferRequest, so nothing from an
                    // earlier transfer carries over. The phone is normalized in two passes: "+62
                    // 811-222" becomes "0 811-222" and then "0811222".
                    transferData = new TransferRequest();
                    transferData.setAuthToken(getSessionInfo().getAuthToken());
                    transferData.setPhoneNumber(phoneInput.getText().toString().replace("+62", "0").replaceAll("[^0-9]", ""));

                    // The same isMerchant check that picks the history endpoint also picks the
                    // transfer chain.
                    if(isMerchant()) {
                        findMerchantByPhone();
                    } else {
                        sendTransferInquiry();
                    }
                }
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FilterTransactionMBayarDialog(TransferMBayarAC.this) {
                    @Override
                    public void onClickFilterTransaction(String start, String end) {
                        // The chosen range stays in the fields, so later refreshes and
                        // post-transfer reloads keep using it. A start other than the default
                        // string also removes the 10-row cap.
                        startDate = start;
                        endDate = end;

                        loadTransactionHistory();
                    }
                }.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful contact-picker result is handled. The picked URI is queried with all
        // columns. If several rows come back, the loop keeps the last row's number; if none come
        // back, the field is set to an empty string. The raw number is normalized only when Send
        // is tapped.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            Uri contactUri = intent.getData();
            Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
            String number = "";
            while (cursor.moveToNext()) {
                number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursor.close();
            phoneInput.setText(number);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the contact picker, so balance and
        // history are reloaded each time the screen comes back.
        refreshBalance();
        loadTransactionHistory();
    }
}
