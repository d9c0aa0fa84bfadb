/*
 * Lists downline users with status_id 1 from the local ActiveAndroid table and offers three row
 * actions: opening the activation screen, sending a balance top-up, and paying a verification fee.
 * The list is rebuilt from the database on resume, on search text change, and after a
 * swipe-refresh API call succeeds. Both money actions pass a balance check and then a PIN prompt
 * from ActivityCore before a request is sent, and on success each ends in
 * coreActivity.openDashboardIfNeeded.
 */
package id.co.tortevo.fragment.SlideDownline;

import android.app.DialogFragment;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.AmountRequest;
import id.co.tortevo.api.voice.DownlineUser;
import id.co.tortevo.api.request.DownlineNominalRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.menu.downline.ActivationDownlineWKA;
import id.co.tortevo.adapter.AdapterDownlineLama;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.TextWatcherCustome;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;
import id.co.tortevo.widget.DialogMessageInput;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class DownlineLamaFC extends BaseFC {

    protected EditText searchEdit;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    protected List<DownlineUser> downlines;
    protected AdapterDownlineLama adapter;
    protected MyApplication app;
    protected ApiModule apiModule;

    /**
     * Posts a direct transfer of amount to the downline with the given API id, using the session
     * token. Success and error both dismiss the loading shown below. The success dialog shows the
     * second server message when there is more than one: messages ["OK", "Sent"] show "Sent",
     * while ["OK"] falls back to payment_success.
     */
    protected void transferToDownline(long userId, long amount) {
        String authToken = coreActivity.getSessionInfo().getToken();
        DownlineNominalRequest request = new DownlineNominalRequest(authToken, userId, amount);
        ApiModule transferModule = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {
            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                coreActivity.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                coreActivity.dismissLoading();
                String message = response.getMessages().size() > 1 ? response.getMessages().get(1) : getString(R.string.payment_success);
                GlobalFunction.showMessageDialog(coreActivity, coreActivity.getString(R.string.title_info), message, new DialogMessage2.OnClick() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        dialog.dismiss();
                        coreActivity.openDashboardIfNeeded();
                    }
                });
            }
        };

        // The loading is shown after the call is issued; if building or sending the JSON body
        // throws UnsupportedEncodingException, nothing is posted and the loading is dismissed.
        try {
            transferModule.callPostDirectTransfer(request.toJsonString());
            coreActivity.showLoadingWithText(R.string.load);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            coreActivity.dismissLoading();
        }
    }

    /**
     * Sends a cash referral payment of tarif for the downline with the given API id through the
     * app's API client, keyed with GlobalFunction.getApiKey and carrying a body made from
     * requestPayment.toString. Every callback path dismisses the shared
     * GlobalFunction.loadingDialog raised on the first line.
     */
    protected void payActivationFee(long userId, long tarif) {
        GlobalFunction.showLoading(coreActivity, R.string.load_desc);
        AmountRequest requestPayment = new AmountRequest();
        requestPayment.setAuthToken(coreActivity.getSessionInfo().getToken());
        requestPayment.setAmount(tarif);
        requestPayment.setUserId(userId);
        app.getApi().cashPaymentReferral(
                GlobalFunction.getApiKey(),
                new TypedString(requestPayment.toString()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse data) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String response, String message) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void afterSuccess(ApiResponse data, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void success(ApiResponse data, Response response) {
                        super.success(data, response);
                        GlobalFunction.loadingDialog.dismiss();
                        Toast.makeText(coreActivity, "Aktivasi Downline Berhasil, Saldo anda berkurang Rp. 100.000", Toast.LENGTH_LONG).show();
                        coreActivity.openDashboardIfNeeded();
                    }

                });
    }


    @Override
    public void refreshData() {
        downlines.clear();
        From query = new Select().from(DownlineUser.class);
        query.where(getSearchQuery());
        query.orderBy("id_api DESC");
        List<DownlineUser> results = query.execute();
        downlines.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        // Kept for payActivationFee, which reaches the API client through it.
        app = (MyApplication) coreActivity.getApplication();
        searchEdit = view.findViewById(R.id.input);
        ImageView searchButton = view.findViewById(R.id.clear);
        recyclerView = view.findViewById(R.id.recyclerview);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);

        downlines = new ArrayList<>();
        adapter = new AdapterDownlineLama(coreActivity, downlines);
        // The first action opens the downline's detail screen and finishes the host.
        adapter.setFirstClickListener(new AdapterDownlineLama.OnClickDownline() {
            @Override
            public void onClick(View v, DownlineUser downline) {
                openDownlineDetail(downline);
            }
        });

        // The second action asks for a top-up amount in a numeric input dialog; the left button
        // confirms and the right button only closes it.
        adapter.setSecondClickListener(new AdapterDownlineLama.OnClickDownline() {
            @Override
            public void onClick(View v, DownlineUser downline) {
                final DialogMessageInput dialogInput = new DialogMessageInput();
                dialogInput.onAttach(coreActivity);
                // The input is digits only, so Long.valueOf fails only on empty or out-of-range
                // input, and those cases are ignored when the dialog is confirmed.
                dialogInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                dialogInput.setTittle(getString(R.string.title_info));
                dialogInput.setMessage(getString(R.string.downline_top_up_message));

                dialogInput.setOnClickLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before parsing, so a rejected or unparseable
                        // amount leaves no dialog open.
                        dialogInput.dismiss();
                        final long amount;
                        try {
                            amount = Long.valueOf(dialogInput.getValue());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The amount is checked against the balance of the User row loaded in
                        // onCreateView: with a balance of 50000, 75000 is refused with a toast
                        // while 50000 goes on to the PIN prompt. Zero also passes this check.
                        if (amount > account.getTotalBalance()) {
                            Toast.makeText(coreActivity, coreActivity.getString(R.string.transfer_top_up_error), Toast.LENGTH_SHORT).show();
                        } else {
                            // The transfer is sent only from the PIN success callback; if the PIN
                            // does not succeed, nothing is posted.
                            coreActivity.requirePin(new ActivityCore.OnPinSuccess() {
                                @Override
                                public void pinSuccess() {
                                    // The amount parsed before the PIN check is used.
                                    transferToDownline(downline.getIdApi(), amount);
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
                dialogInput.show(coreActivity.getFragmentManager(), null);
            }
        });

        // The third action confirms a verification fee of 100000 with YA and TIDAK buttons.
        adapter.setThirdClickListener(new AdapterDownlineLama.OnClickDownline() {
            @Override
            public void onClick(View v, DownlineUser downline) {
                final DialogMessage2 dialogMessage = new DialogMessage2();
                dialogMessage.setTitle(getString(R.string.title_info));
                dialogMessage.setMessage("Apakah anda yakin ingin mem-verifikasi downline Anda ?" + "\nBiaya Rp. 100.0000");
                dialogMessage.setFirstClickListener(new DialogMessage2.OnClick() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        // This check uses the session balance rather than the stored User row:
                        // 99999 shows the toast and closes the dialog, while 100000 or more asks
                        // for the PIN. If the PIN never succeeds, the dialog stays open.
                        if (coreActivity.getSessionInfo().getTotalBalance() < 100000) {
                            Toast.makeText(coreActivity, "Saldo anda tidak mencukupi untuk verifikasi downline", Toast.LENGTH_LONG).show();
                            dialogMessage.dismiss();
                        } else {
                            coreActivity.requirePin(new ActivityCore.OnPinSuccess() {
                                @Override
                                public void pinSuccess() {
                                    // The fee is fixed at 100000 here, matching the balance check
                                    // above, and the dialog closes only after the request has been
                                    // started.
                                    payActivationFee(downline.getIdApi(), 100000);
                                    dialogMessage.dismiss();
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
                dialogMessage.show(coreActivity.getFragmentManager(), null);
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(coreActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // As with the new-downline list, the spinner stops at once and the table is
                // requeried only when the call succeeds.
                swipeRefresh.setRefreshing(false);
                requestDownlines();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcherCustome(searchEdit, searchWatcher));
    }

    /**
     * Same filter as the new-downline list but for status_id 1; typing 08 gives status_id = 1 and
     * (phone_number like '%08%' or name like '%08%' or email like '%08%').
     */
    protected String getSearchQuery() {
        // quotes are doubled so the typed text stays inside the SQL literal
        String keyword = searchEdit.getText().toString().replace("'", "''");
        return "status_id = 1 and (phone_number like '%" + keyword + "%' or name like '%" + keyword + "%' or email like '%" + keyword + "%')";
    }

    public TextWatcherCustome.AfterTextChange searchWatcher = new TextWatcherCustome.AfterTextChange() {
        @Override
        public void afterTextChanged(Editable s, View editText) {
            // Only text changes in searchEdit requery the table.
            if (editText == searchEdit) {
                refreshData();
            }
        }
    };

    public void requestDownlines() {
        // Each refresh builds a new ApiModule whose onSuccess requeries the table after the base
        // handling; here the request goes through getDownline.
        apiModule = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                refreshData();
            }
        };
        apiModule.getDownline();
    }

    public void openDownlineDetail(DownlineUser downline) {
        Intent intent = new Intent(coreActivity, ActivationDownlineWKA.class);
        // Passes only the downline's API id, plays a zoom transition and finishes the host
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("PARAMS_DOWNLINE", downline.getIdApi());
        startActivity(intent);
        coreActivity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        coreActivity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_downline_baru;
    }
}
