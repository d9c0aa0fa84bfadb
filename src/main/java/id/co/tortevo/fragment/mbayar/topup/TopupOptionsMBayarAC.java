/*
 * Shows the top-up screen: the cached balance, a balance ceiling for non-merchants, and a list of
 * top-up options, each with per-channel steps and notes. loadData locates the views. setupViews
 * then fills the header, builds the fixed options through setupOptions and starts the
 * payment-method request. That request's TopupOptionsFetchCallback calls setupOptions again and
 * appends one option built from the server reply. Which options exist depends on isMerchant. The
 * steps embed the cached account's phone number or virtual account as read when setupOptions runs.
 * Tapping an option stores it and opens the details screen.
 */
package id.co.tortevo.fragment.mbayar.topup;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.PaymentMethod;
import id.co.tortevo.api.transfer.TopUpOption;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.AdapterMBayarTopupOptions;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the ActivityCore hooks loadData, setupViews, onBackPressed and getLayoutResId. The
 * adapter field is left package-private so the fetch callback in this package can append to it.
 */
public class TopupOptionsMBayarAC extends ActivityCore {

    /**
     * Gets a new adapter on every setupOptions call and shows nothing before the first one.
     */
    private RecyclerView recyclerView;

    /**
     * Filled once in setupViews from the cached account.
     */
    private TextView balanceText;

    /**
     * Despite its name, this holds the balance-ceiling text, bound to the account_balance_text
     * view; it is hidden for merchants.
     */
    private TextView maxBalanceText;
    /**
     * Null until setupOptions first runs. Each call replaces it with a new instance rather than
     * reusing the old one, so items added to an earlier instance do not carry over.
     */
    AdapterMBayarTopupOptions adapter;

    /**
     * Only binds views and the back handler. setupViews dereferences these fields, so this must
     * have run before it.
     */
    @Override
    protected void loadData() {
        // Wired once per loadData call; calling loadData again only replaces the listener.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed, so the on-screen back button and the
                // system back key take the same path.
                TopupOptionsMBayarAC.this.onBackPressed();
            }
        });
        // The list view receives its adapter only in setupOptions; until then it is empty.
        recyclerView = findViewById(R.id.recycler_view);
        balanceText = findViewById(R.id.balance_text);
        maxBalanceText = findViewById(R.id.account_balance_text);
    }
    
    /**
     * Rebuilds the whole option list from scratch: four options for merchants, five otherwise.
     * Every text is fixed except the account numbers, which come from getCachedAccount at call
     * time. It runs from setupViews and again from the fetch callback's success path, before the
     * callback appends the server option.
     */
    final void setupOptions() {
        // An anonymous subclass supplies the click behaviour that the adapter leaves open.
        adapter = new AdapterMBayarTopupOptions() {
            @Override
            public void onClickTopupOptions(TopUpOption topUpOption) {
                // The chosen option, with its methods and texts, is saved under the TopUpOption
                // class key. The launch below passes nothing, so the next screen receives the
                // choice only through this stored object.
                AppPreferences.putObject(TopUpOption.class, topUpOption);
                // Opens the details screen with a clear-top launch, using this activity as the
                // origin.
                openActivityClearTop(TopupOptionsMBayarAC.this, TopupDetailsMBayarAC.class);
            }
        };
        // Insertion order is display order. The merchant checks below change which entries exist,
        // but not the order of those that remain.
        List<TopUpOption> dataList = new ArrayList<>();
        // First bank option, shown to every user. Its three channels share the same six notes. The
        // account in each step is a fixed digit prefix joined to the cached phone number; for
        // example, phone 081234567890 gives 8570081234567890. A null phone number would print as
        // the word null, as Java string concatenation does. The number is wrapped in HTML bold,
        // line-break, underline and font-color tags.
        dataList.add(new TopUpOption(2131231317, "Bank BNI", "Top up melalui bank BNI dan channel bank BNI.", new PaymentMethod[]{
                new PaymentMethod(R.drawable.ic_topup_atm, "Top Up melalui ATM", new String[]{
                        "Pilih Menu Lain > Transfer",
                        "Pilih Virtual Account",
                        "Masukkan Nomor Rekening Virtual Account Anda, yaitu <b>8570" + getCachedAccount().getPhoneNumber() + "</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                        "Masukkan Nominal Top Up lalu Lanjutkan"
                }, new String[]{
                        "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                        "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                        "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                        "Saldo akan masuk ke dalam akun Anda maksimum dalam waktu 5-10 menit setelah transaksi top-up",
                        "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                        "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }),
                new PaymentMethod(R.drawable.ic_topup_mobilebanking, "Top Up melalui Mobile Banking", new String[]{
                        "Pilih Menu Transfer",
                        "Pilih Virtual Account",
                        "Masukkan Nomor Rekening Virtual Account Anda, yaitu <b>8570" + getCachedAccount().getPhoneNumber() + "</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                        "Masukkan Nominal Top Up lalu Lanjutkan"
                }, new String[]{
                        "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                        "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                        "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                        "Saldo akan masuk ke dalam akun Anda maksimum dalam waktu 5-10 menit setelah transaksi top-up",
                        "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                        "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }),
                new PaymentMethod(2131231317, "Top Up melalui Internet Banking", new String[]{
                        "Pilih Menu Transfer",
                        "Pilih Virtual Account",
                        "Masukkan Nomor Rekening Virtual Account Anda, yaitu <b>8570" + getCachedAccount().getPhoneNumber() + "</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                        "Masukkan Nominal Top Up lalu Lanjutkan"
                }, new String[]{
                        "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                        "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                        "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                        "Saldo akan masuk ke dalam akun Anda maksimum dalam waktu 5-10 menit setelah transaksi top-up",
                        "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                        "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" })})
        );
        // Only non-merchants get this second bank option. A merchant's list is therefore one entry
        // shorter, and every later option moves up one position.
        if(!isMerchant()){
            // The ATM and internet-banking steps here build the account from a different fixed
            // prefix plus the phone number. The mobile channel asks only for the phone number
            // itself. These notes have five lines and leave out the five-to-ten-minute crediting
            // line that the first option includes.
            dataList.add(new TopUpOption(2131231317, "Bank CIMB Niaga", "Top up melalui bank CIMB Niaga atau channel bank CIMB Niaga, biaya admin Rp. 1.000 - Rp. 2.000", new PaymentMethod[]{
                    new PaymentMethod(R.drawable.ic_topup_atm,
                            "Top Up melalui ATM",

                            new String[]{
                            "Pilih Jenis Transaksi",
                            "Pilih Transfer",
                            "Antar Rekening/Rekening CIMB Niaga",
                            "Masukkan Nomor Rekening Virtual Account Anda dengan Format 7119 + Nomor Handphone Anda, yaitu <b>7119"+getCachedAccount().getPhoneNumber()+"</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                            "Masukkan Nominal Top up"
                    }, new String[]{
                            "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                            "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                            "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                            "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                            "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }),
                    new PaymentMethod(R.drawable.ic_topup_mobilebanking, "Top Up melalui Go Mobile", new String[]{
                            "Login ke akun Go Mobile Anda",
                            "Pilih menu Top Up",
                            "Pilih menu e-Wallet",
                            "Pilih logo NUcash",
                            "Masukkan nomer ponsel Anda, yaitu <b>"+getCachedAccount().getPhoneNumber()+"</b><br><u><font color=#24a5bf>Salin Nomor Ponsel</font></u>",
                            "Masukkan Nominal Top up"
                    }, new String[]{
                            "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                            "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                            "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                            "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                            "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }),
                    new PaymentMethod(2131231317,
                            "Top Up melalui Internet Banking",

                            new String[]{
                                    "Pilih Jenis Transaksi",
                                    "Pilih Transfer",
                                    "Antar Rekening/Rekening CIMB Niaga",
                                    "Masukkan Nomor Rekening Virtual Account Anda dengan Format 7119 + Nomor Handphone Anda, yaitu <b>7119"+getCachedAccount().getPhoneNumber()+"</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                                    "Masukkan Nominal Top up"
                            }, new String[]{
                            "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                            "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                            "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                            "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                            "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" })}));
        }
        // Third option, for every user. Unlike the first two, its steps show getVirtualAccount
        // directly rather than a number built from the phone number, and the mobile and internet
        // channels share identical steps.
        dataList.add(new TopUpOption(2131231317, "Bank Permata", "Top up melalui bank permata dan channel bank permata, tidak ada biaya admin.", new PaymentMethod[]{
                new PaymentMethod(R.drawable.ic_topup_atm, "Top Up melalui ATM", new String[]{
                        "Pilih Menu Transaksi Lainnya",
                        "Pilih Menu Pembayaran",
                        "Pilih Menu Pembayaran Lainnya",
                        "Pilih Menu Virtual Account, kemudian masukkan Nomor Rekening Virtual Account Anda, yaitu <b>" + getCachedAccount().getVirtualAccount() + "</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                        "Masukkan Nominal Top Up lalu Lanjutkan"
                }, new String[]{
                        "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                        "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                        "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                        "Saldo akan masuk ke dalam akun Anda maksimum dalam waktu 5-10 menit setelah transaksi top-up",
                        "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                        "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }),
                new PaymentMethod(R.drawable.ic_topup_mobilebanking, "Top Up melalui Mobile Banking", new String[]{
                        "Pilih Menu Pembayaran",
                        "Pilih Menu Pembayaran Tagihan dan Pilih Virtual Account",
                        "Masukkan Nomor Rekening Virtual Account Anda yaitu <b>" + getCachedAccount().getVirtualAccount() + "</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                        "Masukkan Nominal Top Up lalu Klik Submit"
                }, new String[]{
                        "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                        "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                        "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                        "Saldo akan masuk ke dalam akun Anda maksimum dalam waktu 5-10 menit setelah transaksi top-up",
                        "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                        "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }),
                new PaymentMethod(2131231317, "Top Up melalui Internet Banking", new String[]{
                        "Pilih Menu Pembayaran",
                        "Pilih Menu Pembayaran Tagihan dan Pilih Virtual Account",
                        "Masukkan Nomor Rekening Virtual Account Anda yaitu <b>" + getCachedAccount().getVirtualAccount() + "</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                        "Masukkan Nominal Top Up lalu Klik Submit"
                }, new String[]{
                        "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                        "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                        "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                        "Saldo akan masuk ke dalam akun Anda maksimum dalam waktu 5-10 menit setelah transaksi top-up",
                        "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                        "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" })})
        );
        // Exactly one "Bank Lainnya" option is built here in either case. The branch only chooses
        // which account the inter-bank steps point to and which bank code they name.
        if(isMerchant()){
            // Merchant version: all three channels list the same seven inter-bank transfer steps,
            // ending at the cached virtual account, with five notes each. Only the channel title
            // and icon differ between the three.
            dataList.add(new TopUpOption(2131231317, "Bank Lainnya", "Top Up melalui bank lainnya ( Selain Permata ), Biaya Admin Rp. 6500", new PaymentMethod[]{
                    new PaymentMethod(R.drawable.ic_topup_atm, "Top Up melalui ATM", new String[]{
                            "Pilih Jenis Transaksi",
                            "Pilih Transfer",
                            "Antar Bank/Transfer ke Bank Lain",
                            "Pilih Bank Tujuan Transfer",
                            "Masukkan Kode Bank Tujuan (Bank Permata)",
                            "Masukkan Nomor Rekening Virtual Account Anda, yaitu <b>" + getCachedAccount().getVirtualAccount() + "</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                            "Masukkan Nominal Top up"
                    }, new String[]{
                            "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                            "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                            "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                            "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                            "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }),
                    new PaymentMethod(R.drawable.ic_topup_mobilebanking, "Top Up melalui Mobile Banking", new String[]{
                            "Pilih Jenis Transaksi",
                            "Pilih Transfer",
                            "Antar Bank/Transfer ke Bank Lain",
                            "Pilih Bank Tujuan Transfer",
                            "Masukkan Kode Bank Tujuan (Bank Permata)",
                            "Masukkan Nomor Rekening Virtual Account Anda, yaitu <b>" + getCachedAccount().getVirtualAccount() + "</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                            "Masukkan Nominal Top up"
                    }, new String[]{
                            "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                            "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                            "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                            "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                            "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }),
                    new PaymentMethod(2131231317, "Top Up melalui Internet Banking", new String[]{
                            "Pilih Jenis Transaksi",
                            "Pilih Transfer",
                            "Antar Bank/Transfer ke Bank Lain",
                            "Pilih Bank Tujuan Transfer",
                            "Masukkan Kode Bank Tujuan (Bank Permata)",
                            "Masukkan Nomor Rekening Virtual Account Anda, yaitu <b>" + getCachedAccount().getVirtualAccount() + "</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                            "Masukkan Nominal Top up"
                    }, new String[]{
                            "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                            "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                            "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                            "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                            "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }) })
            );
        } else {
            // Non-merchant version: the same seven steps, but the account is the fixed prefix plus
            // the phone number, matching the second option. The option that the fetch callback
            // appends uses these same step texts, except that its account step holds a
            // placeholder.
            dataList.add(new TopUpOption(2131231317, "Bank Lainnya", "Top Up melalui bank lainnya ( Selain Permata ), Biaya Admin Rp. 6500", new PaymentMethod[]{
                    new PaymentMethod(R.drawable.ic_topup_atm, "Top Up melalui ATM", new String[]{
                            "Pilih Jenis Transaksi",
                            "Pilih Transfer",
                            "Antar Bank/Transfer ke Bank Lain",
                            "Pilih Bank Tujuan Transfer",
                            "Masukkan Kode Bank Tujuan (022-CIMB Niaga)",
                            "Masukkan Nomor Rekening Virtual Account Anda dengan Format 7119 + Nomor Handphone Anda, yaitu <b>7119"+getCachedAccount().getPhoneNumber()+"</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                            "Masukkan Nominal Top up"
                    }, new String[]{
                            "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                            "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                            "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                            "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                            "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }),
                    new PaymentMethod(R.drawable.ic_topup_mobilebanking, "Top Up melalui Mobile Banking", new String[]{
                            "Pilih Jenis Transaksi",
                            "Pilih Transfer",
                            "Antar Bank/Transfer ke Bank Lain",
                            "Pilih Bank Tujuan Transfer",
                            "Masukkan Kode Bank Tujuan (022-CIMB Niaga)",
                            "Masukkan Nomor Rekening Virtual Account Anda dengan Format 7119 + Nomor Handphone Anda, yaitu <b>7119"+getCachedAccount().getPhoneNumber()+"</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                            "Masukkan Nominal Top up"
                    }, new String[]{
                            "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                            "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                            "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                            "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                            "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }),
                    new PaymentMethod(2131231317, "Top Up melalui Internet Banking", new String[]{
                            "Pilih Jenis Transaksi",
                            "Pilih Transfer",
                            "Antar Bank/Transfer ke Bank Lain",
                            "Pilih Bank Tujuan Transfer",
                            "Masukkan Kode Bank Tujuan (022-CIMB Niaga)",
                            "Masukkan Nomor Rekening Virtual Account Anda dengan Format 7119 + Nomor Handphone Anda, yaitu <b>7119"+getCachedAccount().getPhoneNumber()+"</b><br><u><font color=#24a5bf>Salin Virtual Account</font></u>",
                            "Masukkan Nominal Top up"
                    }, new String[]{
                            "Mohon pastikan nomor rekening dan nama tujuan transfer Anda telah sesuai",
                            "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                            "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                            "Pastikan Anda menggunakan pilihan metode transfer ONLINE untuk Top-up Saldo anda.  Jika Anda menggunakan metode transfer RKN/LLG atau RTGS, dana akan dikembalikan oleh bank melalui mekanisme pengembalian dana.",
                            "Top-up saldo dengan menggunakan jenis transfer RTGS  dan RKN/LLG yang melebihi batas maksimum saldo Nasabah, akan ditolak secara manual melalui mekanisme pengembalian dana (maksimal 3 hari kerja)" }) })
            );
        }
        // Last option, for every user: a single retail-store channel keyed by the phone number.
        // Instead of the transfer warnings, its notes list the accepted amounts, from Rp 50,000 to
        // Rp 500,000 in steps of 50,000, ten values in all.
        dataList.add(new TopUpOption(R.drawable.ic_topup_ritel_alfamart_logo, "Alfamart", "Top up melalui Alfamart.", new PaymentMethod[]{
                new PaymentMethod(R.drawable.ic_topup_atm, "Top Up melalui Alfamart", new String[]{
                        "Datang ke gerai Alfamart terdekat",
                        "Informasikan kepada Kasir, bahwa Anda ingin melakukan Top Up saldo M-Bayar",
                        "Informasikan kepada Kasir, nomor Handphone Anda yaitu <b>"+getCachedAccount().getPhoneNumber()+"</b><br><u><font color=#24a5bf>Salin Nomor Ponsel</font></u>",
                        "Sebutkan Nominal Top Up yang anda inginkan (Minimum Rp.50.000)",
                        "Simpan struk yang Anda terima sebagai bukti transaksi"
                }, new String[]{
                        "Anda dapat melakukan topup dengan menggunakan nominal berikut : Rp50,000, Rp100,000, Rp150.000, Rp200.000, Rp250.000, Rp300.000, Rp350.000, Rp400.000, Rp450.000, Rp500.000",
                        "Penambahan saldo melebihi batas maksimum yang diperbolehkan akan ditolak secara otomatis",
                        "Simpan resi sebagai bukti transfer Anda untuk top-up NUcash",
                        "Saldo akan masuk ke dalam akun Anda maksimum dalam waktu 5-10 menit setelah transaksi top-up" }) }));
        // The list is handed to the new adapter before it is attached to the view.
        adapter.setDataList(dataList);
        // Attaching a new adapter replaces whatever the list view showed before. The fetch
        // callback then adds to this same instance and calls notifyDataSetChanged itself, because
        // it changes the list after attachment.
        recyclerView.setAdapter(adapter);

    }

    /**
     * Needs the views bound in loadData. It fills the header texts, shows the fixed options at
     * once, then requests the server methods under a loading dialog that every callback path
     * dismisses.
     */
    @Override
    protected void setupViews() {
        // Merchants see no balance ceiling at all; only the balance itself is shown.
        if(isMerchant()){
            // GONE rather than INVISIBLE, so the ceiling row takes no space for merchants.
            maxBalanceText.setVisibility(View.GONE);
        }else {
            // Set explicitly so the ceiling row shows for non-merchants whatever visibility the
            // layout gives it.
            maxBalanceText.setVisibility(View.VISIBLE);
            // The ceiling depends only on the approval flag: approved accounts show
            // formatInt(10000000), all others formatInt(2000000).
            if(getCachedAccount().isApproved()){
                maxBalanceText.setText("Maksimal Saldo W-Cash Rp " + GlobalFunction.formatInt(10000000));
            }else{
                maxBalanceText.setText("Maksimal Saldo W-Cash Rp " + GlobalFunction.formatInt(2000000));
            }
        }
        // Uses the cached account's balance; nothing on this screen refreshes it after the option
        // list loads.
        balanceText.setText(GlobalFunction.formatDouble(getCachedAccount().getBalance()));
        // Built before the request so the fixed options appear even when the request fails or
        // returns an error; the success path rebuilds them anyway.
        setupOptions();
        // The gateway's payment methods come as one more option, "Bank Lainnya" (TopupOptionsFetchCallback).
        GlobalFunction.showLoading(this, R.string.waiting);
        ((MyApplication) getApplication()).getMBayarApi().paymentMethodList(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), new TopupOptionsFetchCallback(this));
    }

    /**
     * Does not call the superclass, so the default back behaviour runs only if
     * openDashboardIfNeeded provides it.
     */
    @Override
    public void onBackPressed() {
        openDashboardIfNeeded();
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain back_button, recycler_view, balance_text and
        // account_balance_text, the ids that loadData looks up.
        return R.layout.activity_topup_options_mbayar;
    }


}
