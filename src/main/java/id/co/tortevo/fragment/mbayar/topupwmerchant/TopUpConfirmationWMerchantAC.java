/*
 * Shows the details of an issued top-up payment code and step-by-step guides for paying it.
 * setupViews decodes the JSON in the launching intent's "data" extra into a VirtualAccountPayment.
 * It fills the amount, payment number, deadline and time views, using a merchant-counter layout
 * when a merchant code is present and a bank virtual-account layout otherwise. It then calls
 * loadInstructions with the merchant or bank code, which picks the payment channels for that code
 * and asks one builder per bank for the steps of each channel. The builders read the shared
 * virtualAccountResponse field to insert the payment number, so they work only after setupViews
 * has assigned it, and the resulting PaymentMethod array goes to the RecyclerView adapter.
 */
package id.co.tortevo.fragment.mbayar.topupwmerchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.PaymentMethod;
import id.co.tortevo.api.transfer.VirtualAccountPayment;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.AdapterWMerchantTopUpInstruction;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Overrides three ActivityCore hooks: getLayoutResId names the layout, loadData binds views and
 * listeners, and setupViews fills them from the intent data.
 */
public class TopUpConfirmationWMerchantAC extends ActivityCore {

    private ImageView logoImage;
    /**
     * Written only by setupViews. amountText and instructionText both show the formatted amount,
     * and vaNumberText holds the number the copy button puts on the clipboard.
     */
    private TextView amountText, instructionText, vaNumberText, deadlineText, timeText;
    private RecyclerView instructionList;
    /**
     * Created in setupInstructionList. loadInstructions hands it a complete new array on each call
     * instead of adding to the previous one.
     */
    private AdapterWMerchantTopUpInstruction instructionAdapter;

    /**
     * Decoded payment shared by setupViews and every instruction builder. It stays null until
     * setupViews parses the intent extra, so the builders must not be called before that.
     */
    private VirtualAccountPayment virtualAccountResponse;

    /**
     * Binds the list and attaches a new adapter. loadInstructions writes into this adapter, so
     * this has to run before any call to loadInstructions.
     */
    private void setupInstructionList() {
        instructionList = findViewById(R.id.instruction_list);
        instructionAdapter = new AdapterWMerchantTopUpInstruction(this);
        instructionList.setAdapter(instructionAdapter);
    }

    @Override
    protected void loadData() {
        // The back icon only delegates to the normal back handling.
        findViewById(R.id.abk_icon_back).setOnClickListener(view -> onBackPressed());

        // setupViews writes to these views but does not look them up, so they need to be bound
        // here before setupViews runs. Otherwise its setText calls would reach null fields.
        logoImage = findViewById(R.id.logo_image);
        amountText = findViewById(R.id.amount_text);
        instructionText = findViewById(R.id.instruction_text);
        vaNumberText = findViewById(R.id.va_number_text);
        deadlineText = findViewById(R.id.deadline_text);
        timeText = findViewById(R.id.time_text);

        // Uses the same view id as setupInstructionList, so it refers to the list that receives
        // the adapter.
        instructionList = findViewById(R.id.instruction_list);

        // Copies whatever vaNumberText currently shows, which is the merchant payment number or
        // the bank virtual account number depending on the branch setupViews took. It then shows
        // the copied message through FormValidator.showError.
        findViewById(R.id.copy_button).setOnClickListener(view -> {
            GlobalFunction.copyToClipboard(this, vaNumberText.getText().toString());
            FormValidator.showError("Virtual Account berhasil disalin");
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_top_up_confirmation_wmerchant;
    }

    @Override
    protected void setupViews() {
        // The adapter must exist before either branch below ends in loadInstructions, which writes
        // to it.
        setupInstructionList();
        try {

            Gson gson = GlobalFunction.createGson();
            // The extra is expected to hold a JSON object matching VirtualAccountPayment. Which of
            // its fields are filled decides which getters below return values, and therefore which
            // branch is taken.
            virtualAccountResponse = gson.fromJson(getIntent().getStringExtra("data"),
                    VirtualAccountPayment.class);

            // A merchant code means an over-the-counter payment; otherwise it is a bank virtual account
            if (virtualAccountResponse.getMitraCd() != null) {
                // The merchant branch reads the amount, payNo, payValidDt and payValidTm fields.
                // The bank branch below reads amt and the vacct-prefixed fields. Both branches
                // fill the same views in the same order.
                logoImage.setImageResource(R.drawable.alfamart);
                amountText.setText(GlobalFunction.formatNumericString(virtualAccountResponse.getAmount()));
                instructionText.setText("Silahkan transfer dengan nominal Rp. " +
                        GlobalFunction.formatNumericString(virtualAccountResponse.getAmount()) +
                        "\nke Nomor Virtual Account berikut ini :");
                vaNumberText.setText(virtualAccountResponse.getPayNo());

                // The deadline arrives as an eight-digit yyyyMMdd string and is shown as day,
                // short month name and year. No Locale is passed, so the month name follows the
                // device's default locale.
                DateFormat df = new SimpleDateFormat("d MMM yyyy");
                // If this parse fails, control jumps straight to the catch. The deadline, time and
                // instruction list are then left unset for this screen.
                String date = df.format(new SimpleDateFormat("yyyyMMdd").parse(virtualAccountResponse.getPayValidDt()));

                deadlineText.setText("Lakukan pembayaran sebelum " + date);

                // The time arrives as HHmmss. For example, 153000 parses to 15:30:00 and is shown
                // as "15 : 30 : 00", with spaces around each colon.
                df = new SimpleDateFormat("HH : mm : ss");
                date = df.format(new SimpleDateFormat("HHmmss").parse(virtualAccountResponse.getPayValidTm()));

                timeText.setText(date);

                // Passes the merchant code, not a bank code. loadInstructions recognises it only
                // through its literal "ALMA" check, after every bank-name comparison has failed.
                loadInstructions(virtualAccountResponse.getMitraCd());
            } else {

                // The logo here is looked up from the bank code through getBankLogoResId, whereas
                // the merchant branch uses one fixed drawable.
                logoImage.setImageResource(getBankLogoResId(virtualAccountResponse.getBankCd()));

                amountText.setText(GlobalFunction.formatNumericString(virtualAccountResponse.getAmt()));
                instructionText.setText("Silahkan transfer dengan nominal Rp. " +
                        GlobalFunction.formatNumericString(virtualAccountResponse.getAmt()) +
                        "\nke Nomor Virtual Account berikut ini :");
                vaNumberText.setText(virtualAccountResponse.getVacctNo());

                DateFormat df = new SimpleDateFormat("d MMM yyyy");
                // Same yyyyMMdd to "d MMM yyyy" conversion as the merchant branch, applied to the
                // virtual account deadline.
                String date = df.format(new SimpleDateFormat("yyyyMMdd").parse(virtualAccountResponse.getVacctValidDt()));

                deadlineText.setText("Lakukan pembayaran sebelum " + date);

                df = new SimpleDateFormat("HH : mm : ss");
                // Same HHmmss parse as the merchant branch. A failure here likewise leaves the
                // time text and the instructions unset.
                date = df.format(new SimpleDateFormat("HHmmss").parse(virtualAccountResponse.getVacctValidTm()));

                timeText.setText(date);

                // Passes the bank code, which loadInstructions turns into a bank name before
                // choosing channels.
                loadInstructions(virtualAccountResponse.getBankCd());
            }


        } catch (ParseException e) {
            // A parse failure is only logged. The screen stays open with whatever views were
            // filled before the failing parse.
            e.printStackTrace();
        }
    }

    /**
     * Builds one PaymentMethod per payment channel for the given code and hands the result to the
     * adapter. Each branch fixes the channel labels and their display order, then calls that
     * bank's builder once per label. Labels must match the builder's switch cases exactly, or that
     * channel gets an empty step list. A code that matches none of the nine bank names and is not
     * "ALMA" yields an empty array, so the list shows no rows.
     */
    public void loadInstructions(String _bankCode) {
        List<String> paymentTypes = new ArrayList<>();
        List<PaymentMethod> paymentMethods = new ArrayList<>();

        // String.equals is case-sensitive, so getBankName must return exactly the labels compared
        // below, including the mixed-case "KEB Hana". getBankName is called again for each else-if
        // until one matches.
        if (getBankName(_bankCode).equals("DANAMON")) {

            // Display order comes from this list, not from getDanamonInstructions, whose switch
            // lists the two cases the other way round.
            paymentTypes.add("ATM");
            paymentTypes.add("MOBILE BANKING");

            for (String type : paymentTypes) {
                // The builder runs twice: the first result is converted, and the second call only
                // supplies the array size. Both calls build equal lists from the same field, so
                // the sized array is filled exactly with no trailing nulls.
                paymentMethods.add(new PaymentMethod(type, getDanamonInstructions(type).toArray
                        (new String[getDanamonInstructions(type).size()])));
            }
        } else if (getBankName(_bankCode).equals("CIMB NIAGA")) {
            paymentTypes.add("ATM");
            paymentTypes.add("MOBILE BANKING");
            paymentTypes.add("INTERNET BANKING");

            for (String type : paymentTypes) {
                paymentMethods.add(new PaymentMethod(type, getCimbNiagaInstructions(type).toArray
                        (new String[getCimbNiagaInstructions(type).size()])));
            }
        } else if (getBankName(_bankCode).equals("MANDIRI")) {
            paymentTypes.add("ATM");
            paymentTypes.add("MOBILE BANKING");
            paymentTypes.add("INTERNET BANKING");

            for (String type : paymentTypes) {
                paymentMethods.add(new PaymentMethod(type, getMandiriInstructions(type).toArray
                        (new String[getMandiriInstructions(type).size()])));
            }
        } else if (getBankName(_bankCode).equals("KEB Hana")) {
            paymentTypes.add("ATM");
            paymentTypes.add("INTERNET BANKING");

            for (String type : paymentTypes) {
                paymentMethods.add(new PaymentMethod(type, getKebHanaInstructions(type).toArray
                        (new String[getKebHanaInstructions(type).size()])));
            }
        } else if (getBankName(_bankCode).equals("BCA")) {
            paymentTypes.add("ATM");
            paymentTypes.add("MOBILE BANKING");
            paymentTypes.add("INTERNET BANKING");

            for (String type : paymentTypes) {
                paymentMethods.add(new PaymentMethod(type, getBcaInstructions(type).toArray
                        (new String[getBcaInstructions(type).size()])));
            }

        } else if (getBankName(_bankCode).equals("BNI")) {
            // This branch requests four channels, including SMS banking, which getBniInstructions
            // handles as its own case.
            paymentTypes.add("ATM");
            paymentTypes.add("SMS BANKING");
            paymentTypes.add("MOBILE BANKING");
            paymentTypes.add("INTERNET BANKING");

            for (String type : paymentTypes) {
                paymentMethods.add(new PaymentMethod(type, getBniInstructions(type).toArray
                        (new String[getBniInstructions(type).size()])));
            }

        } else if (getBankName(_bankCode).equals("PERMATA")) {
            paymentTypes.add("ATM");
            paymentTypes.add("MOBILE BANKING");
            paymentTypes.add("INTERNET BANKING");

            for (String type : paymentTypes) {
                paymentMethods.add(new PaymentMethod(type, getPermataInstructions(type).toArray
                        (new String[getPermataInstructions(type).size()])));
            }
        } else if (getBankName(_bankCode).equals("BRI")) {
            paymentTypes.add("ATM");
            paymentTypes.add("MOBILE BANKING");
            paymentTypes.add("INTERNET BANKING");

            for (String type : paymentTypes) {
                paymentMethods.add(new PaymentMethod(type, getBriInstructions(type).toArray
                        (new String[getBriInstructions(type).size()])));
            }
        } else if (getBankName(_bankCode).equals("BII MAYBANK")) {
            // No mobile banking channel is requested here. The SMS channel's steps carry
            // placeholder text rather than the real account number.
            paymentTypes.add("ATM");
            paymentTypes.add("SMS BANKING");
            paymentTypes.add("INTERNET BANKING");

            for (String type : paymentTypes) {
                paymentMethods.add(new PaymentMethod(type, getMaybankInstructions(type).toArray
                        (new String[getMaybankInstructions(type).size()])));
            }
        } else if (_bankCode.equals("ALMA")) {
            // Merchant code itself is compared here, not the bank name
            paymentTypes.add("Alfamart");

            // Single-entry loop shaped like the bank branches. getAlfamartInstructions takes no
            // channel argument, so the one label always gets the same six steps.
            for (String type : paymentTypes) {
                paymentMethods.add(new PaymentMethod(type, getAlfamartInstructions().toArray
                        (new String[getAlfamartInstructions().size()])));
            }
        }

        // The array length equals the number of channels added above, which is zero when no branch
        // matched.
        instructionAdapter.setDataList(paymentMethods.toArray(new PaymentMethod[paymentMethods.size()]));
        // Tells the RecyclerView that every row may have changed, so the whole list is rebound
        // with the new channels.
        instructionAdapter.notifyDataSetChanged();
    }

    /**
     * Steps for paying at the merchant counter. It inserts payNo, which setupViews fills only in
     * the merchant branch, and returns a new six-step list on each call.
     */
    public List<String> getAlfamartInstructions() {
        List<String> instructions = new ArrayList<>();

        instructions.add("Lakukan proses top up pada kasir Alfamart");
        instructions.add("Lakukan pembayaran ke kasir dengan menyebutkan pembayaran NICEPay SAKUPAY ");
        instructions.add("Berikan Kode Pembayaran " + virtualAccountResponse.getPayNo());
        instructions.add("Lakukan pembayaran sejumlah nominal top up kepada petugas kasir. Tiap transaksi top up dikenakan biaya jasa sebesar Rp5.000");
        instructions.add("Petugas kasir akan melakukan proses top up ke akun SAKUPAY anda");
        instructions.add("Simpan tanda terima Anda sebagai bukti pembayaran sah");

        return instructions;
    }

    /**
     * Every bank builder follows this pattern: a new list per call, filled by the case matching
     * the channel label and returned empty for any other label. The virtual account number from
     * getVacctNo is spliced into the step that asks for it.
     */
    public List<String> getBriInstructions(String _type) {
        List<String> instructions = new ArrayList<>();

        switch (_type) {
            case "ATM":
                instructions.add("Pilih Menu Transaksi Lain lalu Pilih Pembayaran");
                instructions.add("Pilih Lain-lain lalu Pilih BRIVA");
                instructions.add("Masukan Nomor Virtual Account + " + virtualAccountResponse.getVacctNo());
                instructions.add("Pilih Ya");
                instructions.add("Ambil bukti bayar Anda");
                instructions.add("Selesai");
                break;

            // Mobile and internet banking steps quote a fixed sample amount. The actual top-up
            // amount is not inserted into them.
            case "MOBILE BANKING":
                instructions.add("Login BRI Mobile lalu Pilih Mobile Banking BRI");
                instructions.add("Pilih Menu Pembayaran Lalu pilih BRIVA");
                instructions.add("Masukan Nomor Virtual Account " + virtualAccountResponse.getVacctNo());
                instructions.add("Masukan Nominal misal : 10000, lalu klik OK");
                instructions.add("Masukan PIN Mobile lalu klik Kirim");
                instructions.add("Bukti bayar akan dikirim melalui sms dan Transaksi anda Selesai.");
                break;

            case "INTERNET BANKING":
                instructions.add("Login Internet Banking lalu Pilih Pembayaran");
                instructions.add("Pilih BRIVA");
                instructions.add("Masukkan Nomor Virtual Account " + virtualAccountResponse.getVacctNo());
                instructions.add("Klik Kirim lalu Masukan Password");
                instructions.add("Masukan mToken lalu Klik Kirim");
                instructions.add("Bukti bayar akan ditampilkan dan Transaksi anda Selesai.");
                break;
        }

        return instructions;
    }

    /**
     * Handles ATM, mobile and internet banking, the same three labels loadInstructions requests
     * for this bank. Any other label returns an empty list.
     */
    public List<String> getBcaInstructions(String _type) {
        List<String> instructions = new ArrayList<>();

        switch (_type) {
            case "ATM":
                instructions.add("Pilih Menu Transaksi Lainnya Lalu pilih menu Transfer");
                instructions.add("Pilih Ke rekening BCA Virtual Account");
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo());
                instructions.add("Pilih Benar lalu pilih Ya");
                instructions.add("Ambil bukti bayar Anda");
                instructions.add("Selesai");
                break;

            case "MOBILE BANKING":
                instructions.add("Login Mobile Banking lalu Pilih m-Transfer");
                instructions.add("Pilih BCA Virtual Account");
                // The app-based steps add text after the number saying which input field it goes
                // into.
                instructions.add("Masukan Nomor Virtual Account " + virtualAccountResponse.getVacctNo() + " sebagai No. Virtual Account");
                instructions.add("Klik Send dan Informasi VA akan ditampilkan");
                instructions.add("Klik OK dan Input PIN Mobile Banking");
                instructions.add("Bukti bayar akan diTampilkan dan Transaksi anda Selesai.");
                break;

            case "INTERNET BANKING":
                instructions.add("Login Internet Banking lalu Pilih Transfer Dana");
                instructions.add("Pilih Transfer Ke BCA Virtual Account");
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo() + " sebagai No. Virtual Account");
                instructions.add("Klik lanjutkan Lalu Input Respon KeyBCA Appli 1 dan Klik Kirim");
                instructions.add("Bukti bayar akan ditampilkan");
                instructions.add("Selesai.");
                break;
        }

        return instructions;
    }

    /**
     * Together with getMaybankInstructions, one of only two builders with an SMS case.
     * loadInstructions requests all four labels, in the same order as this switch.
     */
    public List<String> getBniInstructions(String _type) {
        List<String> instructions = new ArrayList<>();

        switch (_type) {
            case "ATM":
                instructions.add("Pilih Menu Lain Lainnya Lalu pilih Menu Transfer");
                instructions.add("Pilih Ke rekening BNI lalu Input Nominal, misal : 10000");
                instructions.add("Input Nomor Virtual Account : " + virtualAccountResponse.getVacctNo());
                instructions.add("Pilih Ya");
                instructions.add("Ambil bukti bayar Anda");
                instructions.add("Selesai");
                break;

            case "SMS BANKING":
                instructions.add("Masuk Aplikasi SMS Banking BNI, Pilih Menu Transfer");
                instructions.add("Pilih Trf Rekening BNI");
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo() + ", masukan Jumlah Tagihan, misal : 10000");
                instructions.add("Pilih Proses dan Pada Pop Up Message Pilih Setuju");
                instructions.add("Anda akan Mendapatkan Pesan Konfirmasi, Masukan 2 Angka Dari PIN Anda dengan Mengikuti Petunjuk yang Tertera pada Pesan");
                instructions.add("Bukti Pembayaran Akan ditampilkan dan Transaksi anda Selesai.");
                break;

            case "MOBILE BANKING":
                instructions.add("Pilih Transfer lalu Pilih Antar Rekening BNI");
                instructions.add("Pilih Rekening tujuan Lalu Input Rekening baru");
                instructions.add("Masukan Nomor Virtual Account " + virtualAccountResponse.getVacctNo() + " Klik Lanjut dan Lanjut kembali, kemudian Masukan Nominal Tagihan, misal : 10000");
                instructions.add("Klik Lanjut lalu Periksa Detail Konfirmasi, Pastikan Data Sudah Benar");
                instructions.add("Jika Sudah Benar, Masukan Password Transaksi dan Klik Lanjut");
                instructions.add("Bukti bayar akan diTampilkan dan Transaksi anda Selesai.");
                break;

            case "INTERNET BANKING":
                instructions.add("Masuk Internet Banking lalu Pilih Transaksi kemudian Pilih Info dan Administrasi");
                instructions.add("Pilih Atur Rekening Tujuan lalu Pilih Tambah Rekening Tujuan lalu Klik OK.");
                // The internet banking guide first registers the virtual account as a saved
                // destination and then transfers to it, so the number appears inside the
                // registration step.
                instructions.add("Masuk Nomor Order Sebagai Nama Singkat, misal, Invoice-1234, lalu Masukan Nomor Virtual Account sebagai Nomor Rekening " + virtualAccountResponse.getVacctNo() + " dan Lengkapi Semua Data Yang diperlukan, lalu Klik Lanjutkan.");
                instructions.add("Masukan Kode Otentikasi Token lalu Proses (Rekening Tujuan Berhasil Di Tambahkan, Lalu Kembali Pilih Menu Transfer dan Pilih Transfer antar Rek BNI, pilih Rekening Tujuan dengan Nama Singkat yang sudah anda tambahkan misal Invoice-1234 dan Masukan Nominal misal : 10000");
                instructions.add("Masukan Kode Otentikasi Token lalu Bukti Pembayaran akan Ditampilkan");
                instructions.add("Selesai.");
                break;
        }


        return instructions;
    }

    /**
     * Three cases, matching the three labels loadInstructions requests for this bank. Unmatched
     * labels fall through to an empty list.
     */
    public List<String> getCimbNiagaInstructions(String _type) {
        List<String> instructions = new ArrayList<>();

        switch (_type) {
            case "ATM":
                instructions.add("Pilih Menu Pembayaran Lalu pilih menu Lanjut");
                instructions.add("Pilih Menu Virtual Account");
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo());
                instructions.add("Pilih Proses lalu Data Virtual Account akan ditampilkan");
                instructions.add("Pilih Proses dan Ambil bukti bayar Anda");
                instructions.add("Selesai");
                break;

            case "MOBILE BANKING":
                instructions.add("Login Go Mobile lalu Pilih Menu Transfer");
                instructions.add("Pilih menu Other Rekening Ponsel/CIMB Niaga lalu Pilih Sumber Dana yang akan digunakan Lalu pilih Casa");
                instructions.add("Masukan Nomor Virtual Account " + virtualAccountResponse.getVacctNo() + ", Lalu Masukan Nominal misal. 10000");
                instructions.add("Klik Lanjut dan Data Virtual Account akan ditampilkan");
                instructions.add("Masukan PIN Mobile dan Klik Konfirmasi");
                instructions.add("Bukti bayar akan dikirim melalui SMS dan Transaksi anda Selesai.");
                break;

            case "INTERNET BANKING":
                instructions.add("Login Internet Banking lalu Pilih Bayar Tagihan");
                instructions.add("Rekening Sumper - Pilih yang akan Anda gunakan lalu Jenis Pembayaran - Pilih Virtual Account");
                instructions.add("Untuk Pembayaran - Pilih Masukan Nomor Virtual Account, Lalu masukan Nomor Rekening Virtual " + virtualAccountResponse.getVacctNo());
                instructions.add("Isi Remark jika diperlukan dan Klik Lanjut dan Data Virtual Account akan ditampilkan");
                instructions.add("Masukan mPIN dan Klik Kirim");
                instructions.add("Bukti bayar akan ditampilkan dan Transaksi anda Selesai.");
                break;

        }

        return instructions;
    }

    /**
     * Only two cases. Mobile banking comes first here, but ATM appears first on screen because
     * display order comes from loadInstructions.
     */
    public List<String> getDanamonInstructions(String _type) {
        List<String> instructions = new ArrayList<>();

        switch (_type) {
            case "MOBILE BANKING":
                instructions.add("Login D-Mobile lalu Pilih Menu Pembayaran");
                instructions.add("Pilih menu Virtual Account lalu Pilih Tambah Biller Baru Pembayaran Lalu tekan Lanjut");
                instructions.add("Masukan Nomor Virtual Account " + virtualAccountResponse.getVacctNo() + ", Lalu Tekan Ajukan");
                instructions.add("Data Virtual Account akan ditampilkan");
                instructions.add("Masukan mPIN dan Pilih Konfirmasi");
                instructions.add("Bukti bayar akan dikirim melalui SMS dan Transaksi anda Selesai.");
                break;

            case "ATM":
                instructions.add("Pilih Menu Pembayaran Lalu pilih menu Lainnya");
                instructions.add("Pilih Menu Virtual Account");
                instructions.add("Input Nomor Virtual Account : " + virtualAccountResponse.getVacctNo());
                instructions.add("Pilih Benar lalu Data Virtual Account akan ditampilkan");
                instructions.add("Pilih Ya dan Ambil bukti bayar Anda");
                instructions.add("Selesai");
                break;
        }


        return instructions;
    }

    /**
     * Three cases. The ATM steps quote a fixed institution code, while the app-based steps name a
     * service provider instead.
     */
    public List<String> getMandiriInstructions(String _type) {
        List<String> instructions = new ArrayList<>();

        switch (_type) {
            case "ATM":
                instructions.add("Pilih Menu Bayar/Beli Lalu pilih menu Lainnya");
                instructions.add("Pilih Multipayment lalu Input 70014 sebagai Kode Institusi");
                instructions.add("Input Nomor Virtual Account + " + virtualAccountResponse.getVacctNo());
                instructions.add("Pilih Benar lalu pilih Ya dan pilih Ya.");
                instructions.add("Ambil bukti bayar Anda");
                instructions.add("Selesai");
                break;

            case "MOBILE BANKING":
                instructions.add("Login Mobile Banking lalu Pilih Bayar");
                instructions.add("Pilih Multipayment lalu Input Transferpay sebagai Penyedia Jasa");
                instructions.add("Masukan Nomor Virtual Account " + virtualAccountResponse.getVacctNo());
                instructions.add("Pilih Lanjut");
                instructions.add("Input OTP dan PIN lalu Pilih OK");
                instructions.add("Bukti bayar akan diTampilkan dan Transaksi anda Selesai.");
                break;

            case "INTERNET BANKING":
                instructions.add("Login Internet Banking lalu Pilih Bayar");
                instructions.add("Pilih Multi Payment lalu Input Transferpay sebagai Penyedia Jasa");
                // Here the virtual account number is described as the payment code field rather
                // than an account number.
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo() + " sebagai Kode Bayar");
                instructions.add("Ceklis IDR lalu klik Lanjutkan");
                instructions.add("Bukti bayar akan ditampilkan.");
                instructions.add("Selesai.");
                break;
        }


        return instructions;
    }

    /**
     * Three cases of six steps each. As with the other builders, an unrecognised label returns an
     * empty list.
     */
    public List<String> getPermataInstructions(String _type) {
        List<String> instructions = new ArrayList<>();

        switch (_type) {
            case "ATM":
                instructions.add("Pilih Menu Transaksi Lainnya Lalu pilih menu Pembayaran");
                instructions.add("Pilih Pembayaran Lain-lain dan Pilih Virtual Account");
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo());
                instructions.add("Pilih Benar lalu pilih Ya");
                instructions.add("Ambil bukti bayar Anda");
                instructions.add("Selesai");
                break;

            case "MOBILE BANKING":
                instructions.add("Login Mobile Banking lalu Pilih Pembayaran Tagihan");
                instructions.add("Pilih Virtual Account");
                instructions.add("Masukan Nomor Virtual Account " + virtualAccountResponse.getVacctNo() + " sebagai No. Virtual Account");
                instructions.add("Input Nominal misal, 10000");
                instructions.add("Klik Kirim dan Input Token lalu Pilih Kirim.");
                instructions.add("Bukti bayar akan diTampilkan dan Transaksi anda Selesai.");
                break;

            case "INTERNET BANKING":
                instructions.add("Login Internet Banking lalu Pilih Pembayaran Tagihan");
                instructions.add("Pilih Virtual Account");
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo() + " sebagai No. Virtual Account");
                instructions.add("Input Nominal Misal 10000 lalu Klik Kirim, Input Token dan Klik Kirim kembali.");
                instructions.add("Bukti bayar akan ditampilkan");
                instructions.add("Selesai.");
                break;
        }


        return instructions;
    }

    /**
     * ATM and internet banking only, matching the two labels loadInstructions requests for this
     * bank.
     */
    public List<String> getKebHanaInstructions(String _type) {
        List<String> instructions = new ArrayList<>();

        switch (_type) {
            case "ATM":
                instructions.add("Pilih Menu Pembayaran");
                instructions.add("Pilih menu Lainnya");
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo());
                instructions.add("Pilih Benar lalu pilih Ya");
                instructions.add("Ambil bukti bayar Anda");
                instructions.add("Selesai");
                break;

            case "INTERNET BANKING":
                instructions.add("Login Internet Banking lalu Pilih Transfer");
                instructions.add("Pilih Withdrawal Account Information lalu pilih Account Number anda");
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo() + ", Lalu input nominal, misal : 10000");
                instructions.add("Klik Submit dan Input SMS Pin");
                instructions.add("Bukti bayar akan ditampilkan.");
                instructions.add("Selesai.");
                break;
        }


        return instructions;
    }

    /**
     * The SMS case never reads virtualAccountResponse. Its steps show angle-bracket placeholders
     * for the user to fill in, while the ATM and internet cases insert getVacctNo.
     */
    public List<String> getMaybankInstructions(String _type) {
        List<String> instructions = new ArrayList<>();

        switch (_type) {
            case "ATM":
                instructions.add("Pilih Menu Pembayaran/Top Up Pulsa");
                instructions.add("Pilih Virtual Account");
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo());
                instructions.add("Pilih Benar lalu pilih Ya");
                instructions.add("Ambil bukti bayar Anda");
                instructions.add("Selesai");
                break;

            case "SMS BANKING":
                instructions.add("SMS ke 69811");
                instructions.add("Ketik SETOR_BANK <Nomor Virtual Account> <10000>");
                instructions.add("Kirim Sms");
                // The embedded \n starts the quoted reply on its own line in the displayed step.
                instructions.add("Anda akan mendapatkan balasan : \n" +
                        "Transfer dr rek < nomor rekening anda > ke rek < Nomor Virtual Account > sebesar Rp. 10.000 " +
                        "Ketik < karakter acak >");
                instructions.add("Balas SMS tersebut, ketik < karakter acak >");
                instructions.add("Kirim SMS dan Transaksi anda Selesai.");
                break;

            case "INTERNET BANKING":
                instructions.add("Login Internet Banking lalu Pilih Rekening dan Transaksi");
                instructions.add("Pilih Maybank Virtual Account lalu Pilih Sumber Tabungan");
                instructions.add("Input Nomor Virtual Account " + virtualAccountResponse.getVacctNo());
                instructions.add("Input Nominal, misal : 10000 , lalu Klik Submit");
                instructions.add("Input SMS Token");
                instructions.add("Bukti bayar akan ditampilkan dan Transaksi anda Selesai.");
                break;
        }


        // Returns an empty list when the label matches no case, such as MOBILE BANKING, which
        // loadInstructions never requests for this bank.
        return instructions;
    }
}
