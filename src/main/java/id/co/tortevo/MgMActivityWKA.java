/*
 * Runs the referral screen. On opening, it loads the user's profile to learn whether a parent
 * referral is already set. Tapping the referral button either rechecks that stored referral
 * through checkReferral, whose result goes to onReferralChecked, or, when none is stored, asks for
 * a numeric referral in a dialog, checks it with the same checkReferal call and, if the inner code
 * is 200, saves it with submitReferral. Each request opens the shared loading dialog through
 * GlobalFunction.showLoading, and every callback closes it.
 */
package id.co.tortevo;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.model.ReferralInfo;
import id.co.tortevo.model.UserWrapper;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.request.payment.PaymentRequest;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessageInput;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class MgMActivityWKA extends ActivityUserTorteVoND {

    /**
     * Application object that gives access to the API clients and the app version.
     */
    MyApplication app;
    Button referralButton;
    /**
     * Filled only from the profile response in loadParentReferral; it decides which branch the
     * referral button takes.
     */
    String parentReferral;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mgm_wka;
    }

    @Override
    protected void initViews() {
        setTitle("Merchant get Merchant");
        app = (MyApplication) getApplication();

        referralButton = findViewById(R.id.btnReferral);
        referralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parentReferral stays null until the profile has loaded
                if (parentReferral == null || parentReferral.equals("")) {
                    // An empty string also counts as unset, so the user is asked to type a
                    // referral.
                    showReferralInputDialog();
                } else {
                    // A stored referral is not asked for again; it is only rechecked with the
                    // server.
                    checkReferral(parentReferral);
                }
            }
        });

        // The profile request is asynchronous, so initViews returns before parentReferral is set.
        loadParentReferral();
    }



    @Override
    protected void setupListeners() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and opens the dashboard on its MY_WALLET tab.
        openDashboardWithTab("MY_WALLET");
    }

    /**
     * Receives checkReferral's verdict: true continues through proceedToNextPage(false), and false
     * shows a long toast saying the parent referral is not yet verified.
     */
    public void onReferralChecked(boolean checked) {
        if (checked) {
            proceedToNextPage(false);
        } else {
            Toast.makeText(this, "Parent Referral Anda belum terverifikasi, Silahkan hubungi Parent Referral Anda terlebih dahulu", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a numeric input dialog. Its left button checks the typed referral and then saves it,
     * while its right button only closes the dialog.
     */
    private void showReferralInputDialog() {
        final DialogMessageInput inputDialog = new DialogMessageInput();
        inputDialog.onAttach(this);
        inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputDialog.setTittle(getString(R.string.error_dialog_title));
        inputDialog.setMessage("Silahkan Masukan Nomor Referral User");
        inputDialog.setOnClickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
                // A null or empty entry only shows a short toast, and no request is sent.
                if (inputDialog.getValue() == null || inputDialog.getValue().isEmpty()) {
                    Toast.makeText(MgMActivityWKA.this, "Silahkan isi Nomor Referral terlebih dahulu.", Toast.LENGTH_SHORT).show();
                } else {
                    GlobalFunction.showLoading(MgMActivityWKA.this, R.string.progress_default);
                    PaymentRequest paymentRequest = new PaymentRequest();
                    paymentRequest.setToken("");
                    paymentRequest.setOrderId(0);
                    paymentRequest.setReferal(inputDialog.getValue());
                    // Same check request as checkReferral, but a passing result leads straight to
                    // submitReferral instead of onReferralChecked.
                    app.getApi().checkReferal(new TypedString(paymentRequest.toString()), new ApiCallback<ApiResponse>() {
                        @Override
                        public void errorCodeResponse(ApiResponse errorResponse) {
                            // The error and failure paths only close the loading dialog; the user
                            // sees no message.
                            GlobalFunction.loadingDialog.dismiss();
                        }

                        @Override
                        public void onError406(String title, String message) {
                            GlobalFunction.loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            GlobalFunction.loadingDialog.dismiss();
                        }

                        @Override
                        public void afterSuccess(ApiResponse responseBody, Response raw) {
                            GlobalFunction.loadingDialog.dismiss();
                        }

                        @Override
                        public void success(ApiResponse response, Response raw) {
                            super.success(response, raw);
                            // Closing the loader before parsing keeps it from staying open when
                            // the JSON cannot be read.
                            GlobalFunction.loadingDialog.dismiss();
                            try {
                                JSONObject result = new JSONObject(response.getData());
                                // The verdict is the code field inside the response data, not the
                                // HTTP status; a missing field or non-JSON data throws
                                // JSONException, which is printed, and nothing else happens.
                                int code = result.getInt("code");
                                if (code == 200) {
                                    // Only a referral that passed the check is saved.
                                    submitReferral(inputDialog.getValue());
                                    inputDialog.dismiss();
                                } else {
                                    inputDialog.dismiss();
                                    // Same toast as onReferralChecked(false).
                                    Toast.makeText(MgMActivityWKA.this, "Parent Referral Anda belum terverifikasi, Silahkan hubungi Parent Referral Anda terlebih dahulu", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        inputDialog.setOnClickRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        inputDialog.show(getFragmentManager(), null);
    }

    /**
     * Requests the user's profile with the API key, plus the session's auth token and the app
     * version in the body.
     */
    public void loadParentReferral() {
        GlobalFunction.showLoading(this, R.string.progress_default);
        AuthRequest authRequest = new AuthRequest();
        authRequest.setAuthToken(getSessionInfo().getAuthToken());
        authRequest.setVersion(app.getAppVersion());

        app.getLoginApi().getProfileUser(GlobalFunction.getApiKey()
                , new TypedString(authRequest.toString())
                , new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse errorResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String title, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse responseBody, Response raw) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse responseBody, Response raw) {
                super.success(responseBody, raw);
                GlobalFunction.loadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseBody.getData());
                    // Only data with a parent_referral key sets the field; otherwise getString
                    // throws, the exception is printed and parentReferral keeps its old value.
                    parentReferral = json.getString("parent_referral");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Saves the value as the user's parent referral: it goes into a ReferralInfo wrapped in a
     * UserWrapper and is sent with the API key and auth token.
     */
    public void submitReferral(String value) {
        GlobalFunction.showLoading(this, R.string.progress_default);

        UserWrapper userWrapper = new UserWrapper();
        ReferralInfo info = new ReferralInfo();
        info.setParentRef(value);
        userWrapper.setUser(info);

        app.getApi().updateReferral(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), new TypedString(userWrapper.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse errorResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String title, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse responseBody, Response raw) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse responseBody, Response raw) {
                super.success(responseBody, raw);
                GlobalFunction.loadingDialog.dismiss();

                // Unlike the checks, success here is judged by the ApiResponse status code rather
                // than a code inside the data; any other status shows the first server message in
                // a long toast.
                if (responseBody.getStatusCode() == 200) {
                    proceedToNextPage(false);
                } else {
                    Toast.makeText(MgMActivityWKA.this, responseBody.getMessages().get(0), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Checks the referral already stored on the profile; the request mirrors the one in the input
     * dialog, but the result goes to onReferralChecked.
     */
    public void checkReferral(String value) {
        GlobalFunction.showLoading(this, R.string.progress_default);
        PaymentRequest paymentRequest = new PaymentRequest();
        // The request carries an empty token and order id 0; only the referral field varies
        // between calls.
        paymentRequest.setToken("");
        paymentRequest.setOrderId(0);
        paymentRequest.setReferal(value);
        app.getApi().checkReferal(new TypedString(paymentRequest.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse errorResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String title, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse responseBody, Response raw) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse response, Response raw) {
                super.success(response, raw);
                GlobalFunction.loadingDialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response.getData());
                    // Any inner code other than 200 counts as a failed check.
                    int code = result.getInt("code");
                    if (code == 200) {
                        onReferralChecked(true);
                    } else {
                        onReferralChecked(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
