/*
 * Feeds a RecyclerView with collapsible sections, one per entry in labels, each showing a header
 * label and six tutorial step texts. At bind time the bank code picks a step builder, the payment
 * method at the same position picks a case inside that builder, and hasPaymentCode decides whether
 * the real paymentCode or a masked sample number goes into the step text. A section's body is
 * shown only when its position, as a string, is in expandedPositions. Header taps are only
 * forwarded to the listener, so the owner must update that list and rebind for a section to open
 * or close.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is fixed at construction apart from the listener, and nothing here changes the lists,
 * so the caller owns them and must notify the adapter after changing them.
 */
public class TopUpNicepayTutorialSection extends RecyclerView.Adapter<TopUpNicepayTutorialSection.MyHolder> {

    /**
     * Set through setListener and dereferenced on every header tap, so it must be set before the
     * first tap or the click throws NullPointerException.
     */
    TopUpNicepayTutorialSectionListener listener;
    /**
     * labels drives the item count; expandedPositions holds adapter positions as decimal strings
     * such as "3", checked with contains; paymentMethods holds a method key such as ATM or
     * MOBILE_BANKING, read at the same index as labels.
     */
    List<String> labels, expandedPositions, paymentMethods;
    /**
     * When true, the builders put paymentCode into the number step; when false they show a masked
     * example and paymentCode is not read.
     */
    boolean hasPaymentCode;
    String paymentCode;
    /**
     * Compared case-sensitively with equals in onBindViewHolder, so it must not be null.
     */
    String bankCode;

    /**
     * Keeps the caller's list references as they are, so later changes the caller makes to those
     * lists show up on the next bind.
     */
    public TopUpNicepayTutorialSection(List<String> labels, List<String> expandedPositions, List<String> paymentMethods, ActivityCore activityCore, String bankCode, boolean hasPaymentCode, String paymentCode){
        this.labels = labels;
        this.paymentMethods = paymentMethods;
        this.bankCode = bankCode;
        this.expandedPositions = expandedPositions;
        this.hasPaymentCode = hasPaymentCode;
        this.paymentCode = paymentCode;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the item view itself;
        // every item uses this one layout, so viewType plays no part.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_top_up_nicepay, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // expandedPositions stores strings, so the int position is converted once for the contains
        // check below; position 7 becomes "7".
        String positionString = String.valueOf(position);
        holder.tvLabel.setText(labels.get(position));

        // Pick the tutorial steps for the selected bank code
        List<String> list = new ArrayList<>();
        // Codes are matched exactly and in order, and the first match wins. Every branch except
        // the last passes the payment method at this position; the last builder takes no method.
        // An unmatched code leaves list as the empty placeholder created above.
        if (bankCode.equals("BDIN")){
            list = getDanamonSteps(paymentMethods.get(position));
        }else if (bankCode.equals("BNIA")){
            list = getCimbSteps(paymentMethods.get(position));
        }else if (bankCode.equals("BMRI")){
            list = getMandiriSteps(paymentMethods.get(position));
        }else if (bankCode.equals("HNBN")){
            list = getHanaSteps(paymentMethods.get(position));
        }else if (bankCode.equals("BNIN")){
            list = getBniSteps(paymentMethods.get(position));
        }else if (bankCode.equals("BBBA")){
            list = getPermataSteps(paymentMethods.get(position));
        }else if (bankCode.equals("CENA")){
            list = getBcaSteps(paymentMethods.get(position));
        }else if (bankCode.equals("IBBK")){
            list = getMaybankSteps(paymentMethods.get(position));
        }else if (bankCode.equals("BRIN")){
            list = getBriSteps(paymentMethods.get(position));
        }else if (bankCode.equals("Alfamart")){
            // This branch never reads paymentMethods, so that list's entry at this position does
            // not affect the result when this code is selected.
            list = getAlfamartSteps();
        }

        // A new click listener is set on every bind and replaces the one left from the view's
        // previous position, so a recycled view reports the position it was last bound to.
        holder.clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the tap. Expansion is not toggled here, so the listener must change
                // expandedPositions and notify the adapter for the section to open or close.
                listener.onTapObject(position);
            }
        });

        // Both branches set visibility because holders are reused; setting only VISIBLE would
        // leave a recycled view open at a collapsed position. Example: with expandedPositions
        // ["0","2"], positions 0 and 2 show their steps and position 1 stays hidden.
        if (expandedPositions.contains(positionString)){
            holder.mainLinear.setVisibility(View.VISIBLE);
        }else {
            holder.mainLinear.setVisibility(View.GONE);
        }

        // Reads exactly indices 0 to 5, so every builder case must give at least six steps. An
        // empty list, from an unmatched bank code or payment method, makes get(0) throw
        // IndexOutOfBoundsException. Steps after the sixth are not shown.
        holder.childFirstText.setText(list.get(0));
        holder.childSecondText.setText(list.get(1));
        holder.childThirdText.setText(list.get(2));
        holder.childFourthText.setText(list.get(3));
        holder.childFifthText.setText(list.get(4));
        holder.childSixthText.setText(list.get(5));

    }

    @Override
    public int getItemCount() {
        // The count comes from labels alone. paymentMethods is read at the same positions, so it
        // must be at least as long whenever a builder that takes a method is chosen.
        return labels.size();
    }

    /**
     * Caches the view lookups once for each inflated item, so binding does not repeat
     * findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        RelativeLayout clickableArea;
        TextView tvLabel;
        LinearLayout mainLinear;
        LinearLayout childFirstLayout;
        TextView childFirstText;
        LinearLayout childSecondLayout;
        TextView childSecondText;
        LinearLayout childThirdLayout;
        TextView childThirdText;
        LinearLayout childFourthLayout;
        TextView childFourthText;
        LinearLayout childFifthLayout;
        TextView childFifthText;
        LinearLayout childSixthLayout;
        TextView childSixthText;


        /**
         * Every id must exist in the inflated layout. A missing id leaves its field null, and the
         * first setText or setOnClickListener call on that field throws.
         */
        public MyHolder(View itemView) {
            super(itemView);

            clickableArea = itemView.findViewById(R.id.clickableArea);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            mainLinear = itemView.findViewById(R.id.mainLinear);
            childFirstLayout = itemView.findViewById(R.id.childFirstLayout);
            childFirstText = itemView.findViewById(R.id.childFirstText);
            childSecondLayout = itemView.findViewById(R.id.childSecondLayout);
            childSecondText = itemView.findViewById(R.id.childSecondText);
            childThirdLayout = itemView.findViewById(R.id.childThirdLayout);
            childThirdText = itemView.findViewById(R.id.childThirdText);
            childFourthLayout = itemView.findViewById(R.id.childFourthLayout);
            childFourthText = itemView.findViewById(R.id.childFourthText);
            childFifthLayout = itemView.findViewById(R.id.childFifthLayout);
            childFifthText = itemView.findViewById(R.id.childFifthText);
            childSixthLayout = itemView.findViewById(R.id.childSixthLayout);
            childSixthText = itemView.findViewById(R.id.childSixthText);
        }
    }

    /**
     * The field is read only when a tap happens, not at bind time, so a listener set after binding
     * is still the one notified.
     */
    public void setListener(TopUpNicepayTutorialSectionListener listener){
        this.listener = listener;
    }

    /**
     * Callback for header taps; position is the adapter position captured when the row was bound.
     */
    public interface TopUpNicepayTutorialSectionListener{
        void onTapObject(int position);
    }

    /**
     * Returns six steps for ATM or MOBILE_BANKING, with the number step third. Any other key
     * matches no case and gives an empty list. paymentMethod must not be null, since a switch on a
     * null String throws NullPointerException.
     */
    public List<String> getDanamonSteps(String paymentMethod){
        // A new ArrayList is built on every call, so a caller that changes the result does not
        // affect later binds; the same holds for every builder below.
        List<String> steps = new ArrayList<>();
        switch (paymentMethod){
            case "ATM" : {
                steps.add("Pilih Menu Pembayaran Lalu pilih menu Lainnya");
                steps.add("Pilih Menu Virtual Account");
                // hasPaymentCode, not a null check on paymentCode, picks the text. If it is true
                // while paymentCode is null, string concatenation puts the word null into the
                // step.
                if (hasPaymentCode) {
                    steps.add("Input Nomor Virtual Account : " + paymentCode);
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 7915XXXXXXXXXXXX");
                }
                steps.add("Pilih Benar lalu Data Virtual Account akan ditampilkan");
                steps.add("Pilih Ya dan Ambil bukti bayar Anda");
                steps.add("Selesai");
                break;
            }

            case "MOBILE_BANKING" : {
                steps.add("Login D-Mobile lalu Pilih Menu Pembayaran");
                steps.add("Pilih menu Virtual Account lalu Pilih Tambah Biller Baru Pembayaran Lalu tekan Lanjut");
                if (hasPaymentCode){
                    steps.add("Masukan Nomor Virtual Account " + paymentCode + ", Lalu Tekan Ajukan");
                }else {
                    steps.add("Masukan Nomor Virtual Account, misal : 7915XXXXXXXXXXXX, Lalu Tekan Ajukan");
                }

                steps.add("Data Virtual Account akan ditampilkan");
                steps.add("Masukan mPIN dan Pilih Konfirmasi");
                steps.add("Bukti bayar akan dikirim melalui SMS dan Transaksi anda Selesai.");
                break;

            }
        }

        return steps;
    }

    /**
     * Handles ATM, MOBILE_BANKING and INTERNET_BANKING with six steps each; other keys give an
     * empty list.
     */
    public List<String> getCimbSteps(String paymentMethod){
        List<String> steps = new ArrayList<>();
        switch (paymentMethod){
            case "ATM" : {
                steps.add("Pilih Menu Pembayaran Lalu pilih menu Lanjut");
                steps.add("Pilih Menu Virtual Account");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account "+ paymentCode);
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 5919XXXXXXXXXXXX");
                }

                steps.add("Pilih Proses lalu Data Virtual Account akan ditampilkan");
                steps.add("Pilih Proses dan Ambil bukti bayar Anda");
                steps.add("Selesai");
                break;
            }

            case "MOBILE_BANKING" : {
                steps.add("Login Go Mobile lalu Pilih Menu Transfer");
                steps.add("Pilih menu Other Rekening Ponsel/CIMB Niaga lalu Pilih Sumber Dana yang akan digunakan Lalu pilih Casa");
                if (hasPaymentCode){
                    // The amount in this text is a fixed literal; no amount field feeds any of
                    // these steps.
                    steps.add("Masukan Nomor Virtual Account " + paymentCode + ", Lalu Masukan Nominal misal. 10000");
                }else {
                    steps.add("Masukan Nomor Virtual Account, misal : 5919XXXXXXXXXXXX, Lalu Masukan Nominal misal. 10000");
                }
                steps.add("Klik Lanjut dan Data Virtual Account akan ditampilkan");
                steps.add("Masukan PIN Mobile dan Klik Konfirmasi");
                steps.add("Bukti bayar akan dikirim melalui SMS dan Transaksi anda Selesai.");
                break;
            }

            case "INTERNET_BANKING" : {
                steps.add("Login Internet Banking lalu Pilih Bayar Tagihan");
                steps.add("Rekening Sumper - Pilih yang akan Anda gunakan lalu Jenis Pembayaran - Pilih Virtual Account");
                if (hasPaymentCode){
                    steps.add("Untuk Pembayaran - Pilih Masukan Nomor Virtual Account, Lalu masukan Nomor Rekening Virtual "+ paymentCode);
                }else {
                    steps.add("Untuk Pembayaran - Pilih Masukan Nomor Virtual Account, Lalu masukan Nomor Rekening Virtual, misal : 5919XXXXXXXXXXXX");
                }
                steps.add("Isi Remark jika diperlukan dan Klik Lanjut dan Data Virtual Account akan ditampilkan");
                steps.add("Masukan mPIN dan Klik Kirim");
                steps.add("Bukti bayar akan ditampilkan dan Transaksi anda Selesai.");
                break;
            }
        }

        return steps;
    }

    /**
     * Handles ATM, MOBILE_BANKING and INTERNET_BANKING with six steps each, and the number step is
     * third in all three.
     */
    public List<String> getMandiriSteps(String paymentMethod){
        List<String> steps = new ArrayList<>();
        switch (paymentMethod){
            case "ATM" : {
                steps.add("Pilih Menu Bayar/Beli Lalu pilih menu Lainnya");
                steps.add("Pilih Multipayment lalu Input 70014 sebagai Kode Institusi");
                if(hasPaymentCode){
                    steps.add("Input Nomor Virtual Account + "+ paymentCode);
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 70014XXXXXXXXXXX");
                }

                steps.add("Pilih Benar lalu pilih Ya dan pilih Ya.");
                steps.add("Ambil bukti bayar Anda");
                steps.add("Selesai");
                break;
            }

            case "MOBILE_BANKING" : {
                steps.add("Login Mobile Banking lalu Pilih Bayar");
                steps.add("Pilih Multipayment lalu Input Transferpay sebagai Penyedia Jasa");
                if (hasPaymentCode){
                    steps.add("Masukan Nomor Virtual Account "+ paymentCode);
                }else {
                    steps.add("Masukan Nomor Virtual Account, misal : 70014XXXXXXXXXXX");
                }

                steps.add("Pilih Lanjut");
                steps.add("Input OTP dan PIN lalu Pilih OK");
                steps.add("Bukti bayar akan diTampilkan dan Transaksi anda Selesai.");
                break;
            }

            case "INTERNET_BANKING" : {
                steps.add("Login Internet Banking lalu Pilih Bayar");
                steps.add("Pilih Multi Payment lalu Input Transferpay sebagai Penyedia Jasa");
                if (hasPaymentCode){
                    // The code sits mid-sentence here. With hasPaymentCode true and paymentCode
                    // "123", the step reads "Input Nomor Virtual Account 123 sebagai Kode Bayar".
                    steps.add("Input Nomor Virtual Account "+ paymentCode + " sebagai Kode Bayar");
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 70014XXXXXXXXXXX sebagai Kode Bayar");
                }

                steps.add("Ceklis IDR lalu klik Lanjutkan");
                steps.add("Bukti bayar akan ditampilkan.");
                steps.add("Selesai.");
                break;
            }
        }

        return steps;
    }

    /**
     * Handles only ATM and INTERNET_BANKING. MOBILE_BANKING or SMS_BANKING for this bank gives an
     * empty list, and the six reads in onBindViewHolder then fail.
     */
    public List<String> getHanaSteps(String paymentMethod){
        List<String> steps = new ArrayList<>();
        switch (paymentMethod){
            case "ATM" : {
                steps.add("Pilih Menu Pembayaran");
                steps.add("Pilih menu Lainnya");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account "+ paymentCode);
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 9772XXXXXXXXXXXX");
                }
                steps.add("Pilih Benar lalu pilih Ya");
                steps.add("Ambil bukti bayar Anda");
                steps.add("Selesai");
                break;

            }

            case "INTERNET_BANKING" :{
                steps.add("Login Internet Banking lalu Pilih Transfer");
                steps.add("Pilih Withdrawal Account Information lalu pilih Account Number anda");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account "+ paymentCode + ", Lalu input nominal, misal : 10000");
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 9772XXXXXXXXXXXX, Lalu input nominal, misal : 10000");
                }

                steps.add("Klik Submit dan Input SMS Pin");
                steps.add("Bukti bayar akan ditampilkan.");
                steps.add("Selesai.");
                break;
            }
        }

        return steps;
    }

    /**
     * ATM, INTERNET_BANKING and MOBILE_BANKING each give six steps. The order of cases does not
     * matter because each one ends in break.
     */
    public List<String> getPermataSteps(String paymentMethod){
        List<String> steps = new ArrayList<>();
        switch (paymentMethod){
            case "ATM" : {
                steps.add("Pilih Menu Transaksi Lainnya Lalu pilih menu Pembayaran");
                steps.add("Pilih Pembayaran Lain-lain dan Pilih Virtual Account");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account "+ paymentCode);
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 8625XXXXXXXXXXXX");
                }

                steps.add("Pilih Benar lalu pilih Ya");
                steps.add("Ambil bukti bayar Anda");
                steps.add("Selesai");
                break;
            }

            case "INTERNET_BANKING" : {
                steps.add("Login Internet Banking lalu Pilih Pembayaran Tagihan");
                steps.add("Pilih Virtual Account");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account "+ paymentCode + " sebagai No. Virtual Account");
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 8625XXXXXXXXXXXX sebagai No. Virtual Account");
                }
                steps.add("Input Nominal Misal 10000 lalu Klik Kirim, Input Token dan Klik Kirim kembali.");
                steps.add("Bukti bayar akan ditampilkan");
                steps.add("Selesai.");
                break;

            }

            case "MOBILE_BANKING" : {
                steps.add("Login Mobile Banking lalu Pilih Pembayaran Tagihan");
                steps.add("Pilih Virtual Account");
                if (hasPaymentCode){
                    steps.add("Masukan Nomor Virtual Account "+ paymentCode + " sebagai No. Virtual Account");
                }else {
                    steps.add("Masukan Nomor Virtual Account, misal : 8625XXXXXXXXXXXX sebagai No. Virtual Account");
                }

                steps.add("Input Nominal misal, 10000");
                steps.add("Klik Kirim dan Input Token lalu Pilih Kirim.");
                steps.add("Bukti bayar akan diTampilkan dan Transaksi anda Selesai.");
                break;
            }
        }

        return steps;
    }

    /**
     * Follows the shared shape: steps one and two give the menu path, step three holds the payment
     * number or its masked sample, and steps four to six finish the flow.
     */
    public List<String> getBcaSteps(String paymentMethod){
        List<String> steps = new ArrayList<>();
        switch (paymentMethod){
            case "ATM" : {
                steps.add("Pilih Menu Transaksi Lainnya Lalu pilih menu Transfer");
                steps.add("Pilih Ke rekening BCA Virtual Account");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account "+ paymentCode);
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 123456789012XXXX");
                }

                steps.add("Pilih Benar lalu pilih Ya");
                steps.add("Ambil bukti bayar Anda");
                steps.add("Selesai");
                break;
            }

            case "INTERNET_BANKING" : {
                steps.add("Login Internet Banking lalu Pilih Transfer Dana");
                steps.add("Pilih Transfer Ke BCA Virtual Account");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account "+ paymentCode + " sebagai No. Virtual Account");
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 123456789012XXXX sebagai No. Virtual Account");
                }

                steps.add("Klik lanjutkan Lalu Input Respon KeyBCA Appli 1 dan Klik Kirim");
                steps.add("Bukti bayar akan ditampilkan");
                steps.add("Selesai.");
                break;
            }

            case "MOBILE_BANKING" : {
                steps.add("Login Mobile Banking lalu Pilih m-Transfer");
                steps.add("Pilih BCA Virtual Account");
                if (hasPaymentCode){
                    steps.add("Masukan Nomor Virtual Account "+ paymentCode + " sebagai No. Virtual Account");
                }else {
                    steps.add("Masukan Nomor Virtual Account, misal : 123456789012XXXX sebagai No. Virtual Account");
                }

                steps.add("Klik Send dan Informasi VA akan ditampilkan");
                steps.add("Klik OK dan Input PIN Mobile Banking");
                steps.add("Bukti bayar akan diTampilkan dan Transaksi anda Selesai.");
                break;
            }
        }

        return steps;
    }

    /**
     * Handles ATM, INTERNET_BANKING and SMS_BANKING with six steps each; MOBILE_BANKING and
     * unknown keys give an empty list.
     */
    public List<String> getMaybankSteps(String paymentMethod){
        List<String> steps = new ArrayList<>();
        switch (paymentMethod){
            case "ATM" : {
                steps.add("Pilih Menu Pembayaran/Top Up Pulsa");
                steps.add("Pilih Virtual Account");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account "+ paymentCode);
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 7812XXXXXXXXXXXX");
                }
                steps.add("Pilih Benar lalu pilih Ya");
                steps.add("Ambil bukti bayar Anda");
                steps.add("Selesai");
                break;
            }

            case "INTERNET_BANKING" : {
                steps.add("Login Internet Banking lalu Pilih Rekening dan Transaksi");
                steps.add("Pilih Maybank Virtual Account lalu Pilih Sumber Tabungan");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account "+ paymentCode);
                }else {
                    steps.add("Input Nomor Virtual Account, misal : 700141234567XXXX");
                }
                steps.add("Input Nominal, misal : 10000 , lalu Klik Submit");
                steps.add("Input SMS Token");
                steps.add("Bukti bayar akan ditampilkan dan Transaksi anda Selesai.");
                break;

            }

            // This case never reads hasPaymentCode or paymentCode, so it shows the same text
            // whether or not a code exists.
            case "SMS_BANKING" : {
                steps.add("SMS ke 69811");
                steps.add("Ketik SETOR_BANK <Nomor Virtual Account> <10000>");
                steps.add("Kirim Sms");
                // The embedded \n breaks this step over two lines in its TextView, but it is still
                // one list entry, so the case keeps its count of six.
                steps.add("Anda akan mendapatkan balasan : \n" + "Transfer dr rek < nomor rekening anda > ke rek < Nomor Virtual Account > sebesar Rp. 10.000 Ketik < karakter acak >");
                steps.add("Balas SMS tersebut, ketik < karakter acak >");
                steps.add("Kirim SMS dan Transaksi anda Selesai.");
                break;
            }
        }

        return steps;
    }

    /**
     * The only builder with all four method keys; each case gives six steps, with the number step
     * third.
     */
    public List<String> getBniSteps(String paymentMethod){
        List<String> steps = new ArrayList<>();
        switch (paymentMethod){
            case "ATM" : {
                steps.add("Pilih Menu Lain Lainnya Lalu pilih Menu Transfer");
                steps.add("Pilih Ke rekening BNI lalu Input Nominal, misal : 10000");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account : "+ paymentCode);
                } else {
                    steps.add("Input Nomor Virtual Account, misal : 8848XXXXXXXXXXXX");
                }

                steps.add("Pilih Ya");
                steps.add("Ambil bukti bayar Anda");
                steps.add("Selesai");
                break;
            }

            case "INTERNET_BANKING" : {
                steps.add("Masuk Internet Banking lalu Pilih Transaksi kemudian Pilih Info dan Administrasi");
                steps.add("Pilih Atur Rekening Tujuan lalu Pilih Tambah Rekening Tujuan lalu Klik OK.");
                if (hasPaymentCode){
                    steps.add("Masuk Nomor Order Sebagai Nama Singkat, misal, Invoice-1234, lalu Masukan Nomor Virtual Account sebagai Nomor Rekening "+ paymentCode + " dan Lengkapi Semua Data Yang diperlukan, lalu Klik Lanjutkan.");
                } else {
                    steps.add("Masuk Nomor Order Sebagai Nama Singkat, misal, Invoice-1234, lalu Masukan Nomor Virtual Account sebagai Nomor Rekening, misal : 8848XXXXXXXXXXXX dan Lengkapi Semua Data Yang diperlukan, lalu Klik Lanjutkan.");
                }

                // Two actions share this single entry. Splitting them would make seven steps, and
                // the seventh would not be shown by the six reads in onBindViewHolder.
                steps.add("Masukan Kode Otentikasi Token lalu Proses (Rekening Tujuan Berhasil Di Tambahkan, Lalu Kembali Pilih Menu Transfer dan Pilih Transfer antar Rek BNI, pilih Rekening Tujuan dengan Nama Singkat yang sudah anda tambahkan misal Invoice-1234 dan Masukan Nominal misal : 10000");
                steps.add("Masukan Kode Otentikasi Token lalu Bukti Pembayaran akan Ditampilkan");
                steps.add("Selesai.");
                break;
            }

            case "MOBILE_BANKING" : {
                steps.add("Pilih Transfer lalu Pilih Antar Rekening BNI");
                steps.add("Pilih Rekening tujuan Lalu Input Rekening baru");
                if (hasPaymentCode){
                    steps.add("Masukan Nomor Virtual Account "+ paymentCode  + " Klik Lanjut dan Lanjut kembali, kemudian Masukan Nominal Tagihan, misal : 10000");
                } else {
                    steps.add("Masukan Nomor Virtual Account, misal : 8848XXXXXXXXXXXX Klik Lanjut dan Lanjut kembali, kemudian Masukan Nominal Tagihan, misal : 10000");
                }

                steps.add("Klik Lanjut lalu Periksa Detail Konfirmasi, Pastikan Data Sudah Benar");
                steps.add("Jika Sudah Benar, Masukan Password Transaksi dan Klik Lanjut");
                steps.add("Bukti bayar akan diTampilkan dan Transaksi anda Selesai.");
                break;

            }

            case "SMS_BANKING" : {
                steps.add("Masuk Aplikasi SMS Banking BNI, Pilih Menu Transfer");
                steps.add("Pilih Trf Rekening BNI");
                if (hasPaymentCode){
                    steps.add("Input Nomor Virtual Account "+ paymentCode + ", masukan Jumlah Tagihan, misal : 10000");
                } else {
                    steps.add("Input Nomor Virtual Account, misal : 8848XXXXXXXXXXXX, masukan Jumlah Tagihan, misal : 10000");
                }

                steps.add("Pilih Proses dan Pada Pop Up Message Pilih Setuju");
                steps.add("Anda akan Mendapatkan Pesan Konfirmasi, Masukan 2 Angka Dari PIN Anda dengan Mengikuti Petunjuk yang Tertera pada Pesan");
                steps.add("Bukti Pembayaran Akan ditampilkan dan Transaksi anda Selesai.");
                break;
            }
        }

        return steps;
    }

    /**
     * Takes no payment method, so every position gets the same six steps when this builder is
     * chosen; only the third step changes with hasPaymentCode.
     */
    public List<String> getAlfamartSteps(){
        List<String> steps = new ArrayList<>();
        steps.add("Lakukan proses top up pada kasir Alfamart");
        steps.add("Lakukan pembayaran ke kasir dengan menyebutkan pembayaran NICEPay PAYNOVA ");
        if (hasPaymentCode){
            steps.add("Berikan Kode Pembayaran + "+ paymentCode);
        }else {
            steps.add("Berikan Kode Pembayaran, misal : 1000xxxxxx");
        }

        // The fee in this text is a fixed literal, not computed from any field.
        steps.add("Lakukan pembayaran sejumlah nominal top up kepada petugas kasir. Tiap transaksi top up dikenakan biaya jasa sebesar Rp5.000");
        steps.add("Petugas kasir akan melakukan proses top up ke akun PAYNOVA anda");
        steps.add("Simpan tanda terima Anda sebagai bukti pembayaran sah");

        return steps;
    }

    /**
     * Handles ATM, INTERNET_BANKING and MOBILE_BANKING with six steps each; SMS_BANKING and
     * unknown keys give an empty list.
     */
    public List<String> getBriSteps(String paymentMethod){
        List<String> steps = new ArrayList<>();
        switch (paymentMethod){
            case "ATM" : {
                steps.add("Pilih Menu Transaksi Lain lalu Pilih Pembayaran");
                steps.add("Pilih Lain-lain lalu Pilih BRIVA");
                if (hasPaymentCode){
                    steps.add("Masukan Nomor Virtual Account + "+ paymentCode);
                }else {
                    steps.add("Masukan Nomor Virtual Account, misal : 88788XXXXXXXXXXX");
                }

                steps.add("Pilih Ya");
                steps.add("Ambil bukti bayar Anda");
                steps.add("Selesai");
                break;
            }

            case "INTERNET_BANKING" : {
                steps.add("Login Internet Banking lalu Pilih Pembayaran");
                steps.add("Pilih BRIVA");
                if (hasPaymentCode){
                    steps.add("Masukkan Nomor Virtual Account "+ paymentCode);
                }else {
                    steps.add("Masukkan Nomor Virtual Account : 88788XXXXXXXXXXX");
                }

                steps.add("Klik Kirim lalu Masukan Password");
                steps.add("Masukan mToken lalu Klik Kirim");
                steps.add("Bukti bayar akan ditampilkan dan Transaksi anda Selesai.");
                break;

            }

            case "MOBILE_BANKING" : {
                steps.add("Login BRI Mobile lalu Pilih Mobile Banking BRI");
                steps.add("Pilih Menu Pembayaran Lalu pilih BRIVA");
                if (hasPaymentCode){
                    // With hasPaymentCode true and paymentCode "123", this step reads "Masukan
                    // Nomor Virtual Account 123"; otherwise the masked sample is shown and
                    // paymentCode is not read.
                    steps.add("Masukan Nomor Virtual Account "+ paymentCode);
                }else{
                    steps.add("Masukan Nomor Virtual Account, misal 88788XXXXXXXXXXX");
                }

                steps.add("Masukan Nominal misal : 10000, lalu klik OK");
                steps.add("Masukan PIN Mobile lalu klik Kirim");
                steps.add("Bukti bayar akan dikirim melalui sms dan Transaksi anda Selesai.");
                break;

            }
        }

        return steps;
    }

}
