/*
 * Handles the reply to the payment-method list request that TopupOptionsMBayarAC starts in
 * setupViews. Every outcome first dismisses the shared loading dialog. On a body status of 200 it
 * has the activity rebuild its fixed options through setupOptions. It then gives each returned
 * method the same inter-bank steps and notes, wraps them into one extra "Bank Lainnya" option and
 * appends that option to the activity's adapter. Other statuses and error replies end in a toast
 * instead.
 */
package id.co.tortevo.fragment.mbayar.topup;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.ErrorResponse;
import id.co.tortevo.api.transfer.PaymentMethod;
import id.co.tortevo.api.transfer.TopUpOption;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class TopupOptionsFetchCallback extends ApiCallback<ApiResponse> {
    /**
     * The screen whose package-private adapter and setupOptions this callback drives; the
     * reference is held for as long as the callback lives.
     */
    final TopupOptionsMBayarAC activity;

    TopupOptionsFetchCallback(TopupOptionsMBayarAC activity) {
        this.activity = activity;
    }

    @Override
    public void onError406(String s, String s1) {
        // Only closes the dialog, so a 406 reply ends without any message to the user; onFailure
        // below behaves the same way.
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(RetrofitError error) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void afterSuccess(ApiResponse apiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
        // The body's own status code decides success here, separately from the HTTP reply that
        // already reached afterSuccess.
        if (apiResponse.getStatusCode() == 200) {
            // Must run before the adapter is touched below, because setupOptions creates a fresh
            // adapter and list. The appended option then lands after the fixed ones in that new
            // adapter.
            activity.setupOptions();
            // A TypeToken is needed because Gson cannot recover List<PaymentMethod> from a plain
            // class literal once generics are erased.
            List<PaymentMethod> cimbMethods = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<List<PaymentMethod>>() {
            }.getType());
            List<PaymentMethod> cimbMethodsList = new ArrayList<>();
            // Every fetched method gets the generic inter-bank transfer steps and notes
            for (PaymentMethod paymentMethod : cimbMethods) {
                // Any instructions and notes sent by the server are overwritten, so each method
                // ends up with the same seven steps and five notes. For example, three returned
                // methods give three entries with identical texts. Unlike the activity's own
                // version, the account step holds a fixed placeholder rather than the cached phone
                // number.
                String[] instructions = new String[]{
                        "Pilih Jenis Transaksi",
                        "Pilih Transfer",
                        "Antar Bank/Transfer ke Bank Lain",
                        "Pilih Bank Tujuan Transfer",
                        "Masukkan Kode Bank Tujuan (022-CIMB Niaga)",
                        "Masukkan Nomor Rekening Virtual Account Anda dengan Format 7119 + Nomor Handphone Anda, yaitu 71190812XXXXXXXX",
                        "Masukkan Nominal Top up"
                };
                String[] notes = new String[]{
                        "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                        "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                        "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                        "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                        "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)"
                };
                paymentMethod.setInstructions(instructions);
                paymentMethod.setNotes(notes);
                cimbMethodsList.add(paymentMethod);
            }
            // The list is copied into an array sized to it. An empty reply still adds an option,
            // one with zero methods.
            TopUpOption topUpOption = new TopUpOption(R.drawable.ic_topup_mobilebanking, "Bank Lainnya", "Top Up melalui bank lainnya ( Selain Permata ), Biaya Admin Rp. 6500", cimbMethodsList.toArray(new PaymentMethod[cimbMethodsList.size()]), true);
            activity.adapter.getDataList().add(topUpOption);
            activity.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void errorCodeResponse(ApiResponse response) {
        GlobalFunction.loadingDialog.dismiss();
        // Error replies carry an ErrorResponse in the data field. The first listed error is shown
        // briefly; with none listed, the reply's joined messages are shown instead.
        ErrorResponse errorResponse = GlobalFunction.createGson().fromJson(response.getData(), new TypeToken<ErrorResponse>() {
        }.getType());
        if (errorResponse.getErrors().length > 0) {
            Toast.makeText(activity, errorResponse.getErrors()[0], Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, response.joinMessages("\n"), Toast.LENGTH_LONG).show();
        }
    }
}
