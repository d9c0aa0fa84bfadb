/*
 * Extends the success-history adapter for pending transactions. The parent binds each row first.
 * Its note view is then relabelled by status code and given a click handler that can open a check
 * dialog. Confirming that dialog calls sendRequest, which shows a loading indicator, asks the
 * server for an inquiry on the transaction's API id and passes the response to onSuccessRequest.
 * sendKonfirmasi posts a top-up confirmation with the session token, API id and serial number, and
 * hands its response to onSuccessRequest only after the user closes the result dialog.
 */
package id.co.tortevo.adapter;

import android.app.DialogFragment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.request.topup.TopUpConfirmRequest;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.location.User;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.ProfileViewHolder;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;

import java.io.UnsupportedEncodingException;
import java.util.List;

import retrofit.RetrofitError;

public abstract class AdapterHistoryPending extends AdapterHistorySuccess {

    public AdapterHistoryPending(ActivityCore fragmentActivity, List<TransactionHistory> histories, RecyclerView recyclerView) {
        super(fragmentActivity, histories, recyclerView);
    }

    /**
     * Fills a two-button dialog that asks about the given serial number, which is appended after
     * the text_cek_pending string with a trailing question mark, and shows it without a fragment
     * tag.
     */
    private void messageKonfimasiTopUp(DialogMessage dialogMessage, TransactionHistory historyTransaksi) {
        dialogMessage.setTittle(fragmentActivity.getString(R.string.title));
        dialogMessage.setMessage(fragmentActivity.getString(R.string.text_cek_pending)+historyTransaksi.getSerialNumber()+" ?");
        dialogMessage.setTextLeft(fragmentActivity.getString(R.string.Batal));
        dialogMessage.setTextRight(fragmentActivity.getString(R.string.Ok));
        dialogMessage.show(fragmentActivity.getFragmentManager(), null);
    }

    /**
     * Uses the fixed text_cek_pending_info message; the left button is labelled Ok and the right
     * Batal, matching the listeners that openDialogCheckingPending attaches.
     */
    private void messagePendingTransaksi(DialogMessage dialogMessage) {
        dialogMessage.setTittle(fragmentActivity.getString(R.string.title));
        dialogMessage.setMessage(fragmentActivity.getString(R.string.text_cek_pending_info));
        dialogMessage.setTextLeft(fragmentActivity.getString(R.string.Ok));
        dialogMessage.setTextRight(fragmentActivity.getString(R.string.Batal));
        dialogMessage.show(fragmentActivity.getFragmentManager(), null);
    }

    /**
     * The left button (OK) sends the inquiry and the right button (Batal) only dismisses.
     */
    private void openDialogCheckingPending(TransactionHistory historyTransaksi) {
        // A new dialog is built for every tap, so its listeners capture only this row's history
        // record.
        final DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.setOnClickRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMessage.dismiss();
            }
        });

        dialogMessage.setOnClickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out before the dismiss, so the loading indicator from
                // sendRequest is already shown as the dialog closes.
                sendRequest(historyTransaksi);
                dialogMessage.dismiss();
            }
        });
        messagePendingTransaksi(dialogMessage);
    }

    /**
     * Overrides the dialog's button hooks instead of setting listeners; the left hook runs the
     * parent's handling first and then posts the top-up confirmation for this record.
     */
    private void openDialogKonfimasiTopUp(TransactionHistory historyTransaksi) {
        final DialogMessage dialogMessage = new DialogMessage() {
            @Override
            public void onButtonLeftClick() {
                super.onButtonLeftClick();
                sendKonfirmasi(historyTransaksi);
            }

            @Override
            public void onButtonRightClick() {
                super.onButtonRightClick();
            }
        };

        messageKonfimasiTopUp(dialogMessage, historyTransaksi);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binds every shared field first, including its own note text, visibility and
        // listener; the code below overrides those, so it must stay after this call.
        super.onBindViewHolder(holder, position);
        final ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
        final TransactionHistory historyTransaksi = this.histories.get(position);
        // Status code "07" shows the title_send_transfer label and "05" hides the note but keeps
        // its space (INVISIBLE, not GONE); any other code shows title_cek. The comparison ignores
        // case.
        if (historyTransaksi.getStatusCode().equalsIgnoreCase("07")) {
            viewHolder.getNoteView().setText(R.string.title_send_transfer);
            viewHolder.getNoteView().setVisibility(View.VISIBLE);
        } else if (historyTransaksi.getStatusCode().equalsIgnoreCase("05")){
            viewHolder.getNoteView().setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getNoteView().setText(R.string.title_cek);
            viewHolder.getNoteView().setVisibility(View.VISIBLE);
        }

        // Replaces any note listener the parent set. For a Top Up record with code "07" or "05" a
        // tap does nothing; every other record opens the check dialog, including a non-Top Up
        // record with code "07".
        viewHolder.getNoteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( historyTransaksi.getTransactionName().equalsIgnoreCase("Top Up") && historyTransaksi.getStatusCode().equalsIgnoreCase("07")) {
                    return;
                } else if (historyTransaksi.getTransactionName().equalsIgnoreCase("Top Up") && historyTransaksi.getStatusCode().equalsIgnoreCase("05")) {
                    return;
                }
                else
                    openDialogCheckingPending(historyTransaksi);
            }
        });

        if (historyTransaksi.getTransactionName().toLowerCase().contains("leumart")) {
            viewHolder.getNoteView().setText("Lihat Detail");
            viewHolder.getNoteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Confirms a top-up transfer for the given record; loading is shown before the post and
     * dismissed in both callbacks.
     */
    public void sendKonfirmasi(final TransactionHistory historyTransaksi) {
        MyApplication application = (MyApplication) fragmentActivity.getApplication();
        ApiModuleCore apiModuleCore = new ApiModule(fragmentActivity, application) {
            @Override
            public void onError(RetrofitError error) {
                fragmentActivity.dismissLoading();
                super.onError(error);
            }

            @Override
            public void onSuccess(final ApiResponse receiveDTO) {
                super.onSuccess(receiveDTO);
                fragmentActivity.dismissLoading();
                String message = "Terima kasih sudah melakukan transfer & konfirmasi. Saldo anda akan segera kami top-up secara otomatis";
                // The default thank-you text stays when the response has one message or none; with
                // two or more the second is shown, e.g. messages ["OK", "Saldo diproses"] show
                // "Saldo diproses".
                if (receiveDTO.getMessages().size() > 1) message = receiveDTO.getMessages().get(1);
                GlobalFunction.showMessageDialog(fragmentActivity, fragmentActivity.getString(R.string.title), message, new DialogMessage2.OnClick() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        dialog.dismiss();
                        // Subclass handling runs only once the user closes this dialog, not when
                        // the response arrives.
                        onSuccessRequest(receiveDTO);
                    }
                });
            }
        };

        User user = fragmentActivity.getSessionInfo();
        TopUpConfirmRequest topUpConfirmRequest = new TopUpConfirmRequest(user.getToken(),historyTransaksi.getIdApi(),historyTransaksi.getSerialNumber());
        try {
            fragmentActivity.showLoadingWithText(R.string.loading_cek_transaksi);
            apiModuleCore.postKonfirmasiTopUpBalance(topUpConfirmRequest.getBody());
        } catch (UnsupportedEncodingException e) {
            fragmentActivity.showLoadingWithText(R.string.loading_cek_transaksi);
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a transaction's current state by its API id; unlike sendKonfirmasi, the
     * response goes to onSuccessRequest as soon as it arrives, with no dialog in between.
     */
    public void sendRequest(final TransactionHistory historyTransaksi) {
        MyApplication application = (MyApplication) fragmentActivity.getApplication();
        ApiModuleCore apiModuleCore = new ApiModule(fragmentActivity, application) {
            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                fragmentActivity.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                fragmentActivity.dismissLoading();
                onSuccessRequest(response);
            }
        };
        fragmentActivity.showLoadingWithText(R.string.loading_cek_transaksi);
        apiModuleCore.getInquiryTransaksi(historyTransaksi.getIdApi());
    }

    /**
     * Like the parent's setter, this only swaps the list reference, so the caller must notify the
     * adapter afterwards.
     */
    @Override
    public void setDataNew(List<TransactionHistory>  data) {
        this.histories = data;
    }

    /**
     * Receives both the inquiry response from sendRequest and, after its dialog closes, the
     * confirmation response from sendKonfirmasi, through this one method.
     */
    protected abstract void onSuccessRequest(ApiResponse apiResponse);
}
