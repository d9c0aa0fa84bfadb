/*
 * Lists the signed-in user's downlines, fetched from the server as JSON objects, with a text
 * filter. It also handles the adapter's per-row actions: balance transfer, paid verification and
 * opening the activation screen. loadData wires the views and the adapter, then loadDownlines
 * fills the downlines list that both the adapter and the search filter read. Transfer and
 * verification first check the cached session balance, then ask for the PIN and call the server
 * only from the PIN-success callback. Back calls openDashboardWithTab with MY_WALLET, and
 * successful transfer and verification call openDashboardIfNeeded.
 */
package id.co.tortevo.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.AmountRequest;
import id.co.tortevo.api.request.DownlineNominalRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.activity.menu.downline.ActivationDownlineWKA;
import id.co.tortevo.adapter.DownlineNewAdapter;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;
import id.co.tortevo.widget.DialogMessageInput;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class NewDownlineAC extends ActivityUserTorteVoND implements DownlineNewAdapter.DownlineListener {

    MyApplication app;

    RecyclerView recyclerView;
    DownlineNewAdapter downlineAdapter;

    private EditText searchField;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;

    /**
     * Full result of the last load, while filteredDownlines holds the current search matches;
     * loadDownlines clears both at its start.
     */
    List<JSONObject> downlines = new ArrayList<>();
    List<JSONObject> filteredDownlines = new ArrayList<>();

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Rebuilds the matches from scratch on every edit. With three or more characters, a
            // row matches if its id, name or phone_number contains the lowercased keyword; e.g.
            // "081" matches phone 08123 and id 10812. Shorter input shows the full list.
            filteredDownlines.clear();

            String keyword = editable.toString().toLowerCase();
            if (keyword.length() >= 3) {
                GlobalFunction.log("KESINI");
                try {
                    for (int i = 0; i < downlines.size(); i++) {
                        GlobalFunction.log("DATA : " + downlines.get(i));

                        if (String.valueOf(downlines.get(i).getInt("id")).contains(keyword) ||
                            downlines.get(i).getString("name").toLowerCase().contains(keyword)  ||
                            downlines.get(i).getString("phone_number").toLowerCase().contains(keyword)) {
                            filteredDownlines.add(downlines.get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when a row lacks one of the keys and throws; the loop stops at
                    // that row and only the matches found so far are shown.
                    downlineAdapter.setData(filteredDownlines);
                    downlineAdapter.notifyDataSetChanged();
                }
            } else {
                GlobalFunction.log("KADIEU");
                downlineAdapter.setData(downlines);
                downlineAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_downline2;
    }

    @Override
    protected void loadData() {
        setTitle("Downlines");

        // Its getApi supplies the service used by both the list call and the activation call.
        app = (MyApplication) getApplication();

        searchField = findViewById(R.id.searchField);
        searchField.addTextChangedListener(searchWatcher);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter starts on the downlines list, which stays empty until loadDownlines
        // succeeds.
        downlineAdapter = new DownlineNewAdapter(this, downlines);
        downlineAdapter.setListener(this);
        RecyclerView.LayoutManager mLayoutManager = createLayoutManager(this, 0, 1, 0, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(downlineAdapter);

        emptyLayout = findViewById(R.id.emptyLayout);
        errorLayout = findViewById(R.id.errorLayout);

        // The empty-state button and the error-state button both call onBackPressed, which leaves
        // for the dashboard.
        emptyLayout.findViewById(R.id.buttonRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        errorLayout.findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadDownlines();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

// flow && function

    @Override
    public void onBackPressed() {
        // Does not call super, so back opens the dashboard with MY_WALLET instead of simply
        // finishing this screen.
        openDashboardWithTab("MY_WALLET");
    }


    public void loadDownlines() {
        // Search stays hidden until a load returns at least one downline.
        searchField.setVisibility(View.GONE);
        downlines.clear();
        filteredDownlines.clear();

        GlobalFunction.showLoading(this, R.string.Loading);

        String api_key = GlobalFunction.getApiKey();
        // Only success fills the list. Failure shows the error layout, while the error-code and
        // 406 callbacks just close the loading dialog.
        app.getApi().getUserDownline(api_key, getSessionInfo().getUserId(), getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResult, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                emptyLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError406(String code, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }


            @Override
            public void success(ApiResponse apiResult, Response response) {
                super.success(apiResult, response);
                GlobalFunction.loadingDialog.dismiss();

                errorLayout.setVisibility(View.GONE);

                String message;
                int statusCode = apiResult.getCode();
                // A code of 200 means data holds a JSON array of downline objects; any other code
                // shows the empty layout and toasts the server message.
                if (statusCode == 200) {
                    try {
                        JSONArray downlineArray = new JSONArray(apiResult.getData());

                        // An empty array shows the empty layout and leaves search hidden.
                        if (downlineArray.length() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            for (int i = 0; i < downlineArray.length(); i++) {
                                downlines.add(downlineArray.getJSONObject(i));
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether or not parsing failed, so rows added before a parse error
                        // are still shown and searchable.
                        if (!downlines.isEmpty()) {
                            searchField.setVisibility(View.VISIBLE);
                        }
                        downlineAdapter.setData(downlines);
                        downlineAdapter.notifyDataSetChanged();
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    message = apiResult.getMessage("");
                    Toast.makeText(NewDownlineAC.this, message, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public void onTransfer(final JSONObject data) {
        // Asks for a numeric amount; the left button confirms and the right button cancels.
        final DialogMessageInput dialogInput = new DialogMessageInput();
        dialogInput.onAttach(this);
        dialogInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogInput.setTittle(getString(R.string.tranfer));
        dialogInput.setMessage(getString(R.string.transferpoin));
        dialogInput.setOnClickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInput.dismiss();

                // A blank or non-numeric entry closes the dialog without a transfer.
                long amount;
                try {
                    amount = Long.valueOf(dialogInput.getValue());
                } catch (NumberFormatException e) {
                    return;
                }

                // Compared with the cached session balance. An equal amount passes; e.g. a balance
                // of 50000 allows a transfer of 50000, but not one of 50001.
                if (amount > getSessionInfo().getBalance()) {
                    Toast.makeText(NewDownlineAC.this, getString(R.string.insufficent_balance), Toast.LENGTH_SHORT).show();
                } else {
                    // The transfer runs only after PIN entry succeeds, and the amount is read from
                    // the dialog again at that point. A row without an id drops the request
                    // silently.
                    requirePin(new ActivityCore.OnPinSuccess() {
                        @Override
                        public void pinSuccess() {
                            try {
                                long userId = data.getLong("id");
                                transferBalance(userId,
                                        Long.valueOf(dialogInput.getValue()));
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });
        dialogInput.setOnClickRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInput.dismiss();
            }
        });

        dialogInput.show(getFragmentManager(), null);
    }

    protected void transferBalance(long userId, long amount) {
        String auth_token = getSessionInfo().getAuthToken();

        // The request carries the auth token, the downline's id and the amount, and is sent as a
        // JSON string.
        final DownlineNominalRequest req = new DownlineNominalRequest(auth_token, userId, amount);

        // Both outcomes dismiss the loading text. Success shows a dialog whose button calls
        // openDashboardIfNeeded.
        final ApiModule apiCore = new ApiModule(this, app) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                NewDownlineAC.this.dismissLoading();

                String msgSuccess;
                // Uses the second server message when there is more than one; otherwise it falls
                // back to a local default text.
                if (apiResponse.getMessages().size() > 1) {
                    msgSuccess = apiResponse.getMessages().get(1);
                } else {
                    msgSuccess = NewDownlineAC.this.getString(R.string.succes_check_email_or_sms);
                }
                GlobalFunction.showMessageDialog(NewDownlineAC.this, NewDownlineAC.this.getString(R.string.tranfer), msgSuccess, new DialogMessage2.OnClick() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        dialog.dismiss();
                        NewDownlineAC.this.openDashboardIfNeeded();
                    }

                });
            }

            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                NewDownlineAC.this.dismissLoading();
            }
        };

        // If toJsonString throws UnsupportedEncodingException, no call is made and dismissLoading
        // runs. Otherwise the loading text appears after the call is issued.
        try {
            apiCore.callPostDirectTransfer(req.toJsonString());
            showLoadingWithText(R.string.loading_wallet_transfer);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    @Override
    public void onVerifikasi(final JSONObject data) {
        final DialogMessage2 dialogMessage = new DialogMessage2();
        dialogMessage.setTitle(getString(R.string.tranfer));
        dialogMessage.setMessage("Apakah anda yakin ingin mem-verifikasi downline Anda ?\nBiaya Rp. 100.0000");
        dialogMessage.setFirstClickListener(new DialogMessage2.OnClick() {
            @Override
            public void onClick(DialogFragment dialog) {
                // A fixed fee of 100000 is checked against the cached session balance. E.g. 99999
                // is refused with a toast and the dialog closes, while 100000 proceeds to PIN
                // entry.
                if (getSessionInfo().getBalance() < 100000) {
                    Toast.makeText(NewDownlineAC.this, "Saldo anda tidak mencukupi untuk verifikasi downline", Toast.LENGTH_LONG).show();
                    dialogMessage.dismiss();
                } else {
                    requirePin(new ActivityCore.OnPinSuccess() {
                        @Override
                        public void pinSuccess() {
                            try {
                                long userId = data.getLong("id");
                                // The dialog stays open through PIN entry and is dismissed only
                                // after activateDownline starts; a row without an id leaves it
                                // open.
                                activateDownline(userId, 100000L);
                                dialogMessage.dismiss();
                            } catch (Exception e){}
                        }
                    });
                }
            }
        });
        dialogMessage.setFirstButtonText("YA");
        dialogMessage.setSecondClickListener(new DialogMessage2.OnClick() {
            @Override
            public void onClick(DialogFragment dialog) {
                dialogMessage.dismiss();
            }
        });
        dialogMessage.setSecondButtonText("TIDAK");
        dialogMessage.setButtonMode(DialogMessage.VIEWTITLE_SHOW);
        dialogMessage.show(getFragmentManager(), null);
    }

    protected void activateDownline(long userId, long amount) {
        GlobalFunction.showLoading(this, R.string.Loading);

        // The payload is built from AmountRequest.toString and sent as a raw TypedString body.
        AmountRequest amountRequest = new AmountRequest();
        amountRequest.setAuthToken(getSessionInfo().getAuthToken());
        amountRequest.setAmount(amount);
        amountRequest.setUserId(userId);

        String apiKey = GlobalFunction.getApiKey();
        // Only success reports the activation and calls openDashboardIfNeeded; afterSuccess and
        // every error callback just close the loading dialog.
        app.getApi().cashPaymentReferral(apiKey, new TypedString(amountRequest.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse apiResult, Response response) {
                GlobalFunction.loadingDialog.dismiss();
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

            @Override
            public void success(ApiResponse apiResult, Response response) {
                super.success(apiResult, response);
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(NewDownlineAC.this, "Aktivasi Downline Berhasil, Saldo anda berkurang Rp. 100.000", Toast.LENGTH_LONG).show();
                openDashboardIfNeeded();
            }
        });
    }

    @Override
    public void onAktivasi(JSONObject data) {
        try {
            // Passes the row as a JSON string under "downline" along with this class's name,
            // clears the task and finishes this screen; any exception is ignored.
            Intent intent = new Intent(this, ActivationDownlineWKA.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(ActivityCore.classNameExtra, getClass().getName());
            intent.putExtra("downline", data.toString());
            startActivity(intent);
            overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_slide_out_bottom);
            finish();
        } catch (Exception e) {}
    }
}
