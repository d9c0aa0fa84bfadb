/*
 * Shows a pending payment's confirmation screen from a payment record stored as JSON in
 * preferences, picking between an Alfamart payment code and a bank virtual account by a stored
 * flag. loadData binds the views; setupViews then fills in the amount, code, logo and deadline,
 * wires the copy button, and calls showPaymentChannels to list the payment channels in a
 * RecyclerView. selectedChannels holds the indexes, as strings, of selected channel sections. It
 * is passed to the adapter and toggled by onTapObject, which the adapter calls back on taps.
 */
package id.co.tortevo.activity.transaksi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.R;
import id.co.tortevo.model.PaymentInfo;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.TopUpNicepayTutorialSection;
import id.co.tortevo.utils.GlobalFunction;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityPendingPaymentWKA extends ActivityUserTorteVoND implements TopUpNicepayTutorialSection.TopUpNicepayTutorialSectionListener {

    Button copyButton;
    TextView amountText;
    TextView instructionText;
    ImageView logoImage;
    TextView paymentCodeText;
    TextView deadlineText;
    RecyclerView channelList;
    TopUpNicepayTutorialSection tutorialSection;
    /**
     * Indexes of selected channel sections as decimal strings, e.g. "0" for the first; it is
     * handed to the adapter and changed by setupViews and onTapObject.
     */
    List<String> selectedChannels = new ArrayList<>();

    @Override
    protected void setupViews() {
        setTitle("Konfirmasi Pembayaran");

        // The JSON is parsed into PaymentInfo below and every later step dereferences the result,
        // so the stored value must describe a payment.
        final String payData = getPreferenceString("pay_data", "");
        boolean isAlfamart = getPreferenceBoolean("is_alfamart", false);

        Gson gson = GlobalFunction.createGson();

        // An anonymous TypeToken subclass captures the PaymentInfo type for Gson.
        Type type = new TypeToken<PaymentInfo>() {
        }.getType();

        final PaymentInfo data = gson.fromJson(payData, type);

        // The flag decides which PaymentInfo fields are read: this branch uses payNo, amounts,
        // paymentValidDate and paymentValidTime, and the other uses virtualAccountNo, amount,
        // bankCode and the virtual account valid date and time.
        if (isAlfamart) {
            logoImage.setImageResource(R.drawable.logo_alfamart);
            paymentCodeText.setText("Kode Pembayaran : " + data.getPayNo());
            // Copies the payment code as plain text with the clip label "va" and confirms with a
            // toast; the listener reads the captured final data reference.
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("va", data.getPayNo());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ActivityPendingPaymentWKA.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
                }
            });

            amountText.setText("Rp. " + GlobalFunction.formatNumericString(data.getAmounts()));
            instructionText.setText("Silahkan Bayar di Alfamart dengan Nominal sebesar Rp. "+  GlobalFunction.formatNumericString(data.getAmounts()));

            // Alfamart is passed by name, which showPaymentChannels matches directly rather than
            // through getBankName, giving a single "Alfamart" channel.
            showPaymentChannels("Alfamart",data.getPayNo());
            // Marks section index 0 as selected, in the same string form onTapObject toggles, so
            // the single Alfamart section starts selected; the bank branch adds nothing, so its
            // sections all start unselected.
            selectedChannels.add("0");

            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat timeFormat2 = new SimpleDateFormat("HHmmss");
            // These defaults are kept if parsing fails, since the exception is only printed; the
            // deadline then shows the current date instead of the expiry date.
            Date dateTime = new Date();
            Date dateTime2 = new Date();

            try {
                dateTime = timeFormat.parse(data.getPaymentValidDate());
                dateTime2 = timeFormat.parse(data.getPaymentValidTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Formats the parsed date as day, full month name and year joined by dashes; the month
            // name follows the device's default locale.
            SimpleDateFormat timeFormat3 = new SimpleDateFormat("dd-MMMM-yyyy");
            // expiry time comes as HHmmss
            String time = data.getPaymentValidTime().substring(0,2) +":"+ data.getPaymentValidTime().substring(2,4)+":"+data.getPaymentValidTime().substring(4,6);
            // The time part is sliced from the raw string rather than taken from a parsed Date, so
            // "143000" shows as "14:30:00"; a string shorter than six characters throws
            // StringIndexOutOfBoundsException.
            deadlineText.setText("Lakukan Pembayaran Sebelum " + timeFormat3.format(dateTime) + " " + time);

        } else {

            // getBankLogoResId, like getBankName in showPaymentChannels, comes from the base class
            // and maps the bank code to a logo resource.
            int imageResource = getBankLogoResId(data.getBankCode());
            logoImage.setImageResource(imageResource);
            paymentCodeText.setText("No VA : " + data.getVirtualAccountNo());
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("va", data.getVirtualAccountNo());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ActivityPendingPaymentWKA.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
                }
            });

            amountText.setText("Rp. " + GlobalFunction.formatNumericString(data.getAmount()));

            instructionText.setText("Silahkan Transfer dengan Nominal sebesar Rp. " + GlobalFunction.formatNumericString(data.getAmount()));


            // The raw bank code is passed on; showPaymentChannels resolves the display name
            // itself, and the adapter also receives the raw code.
            showPaymentChannels(data.getBankCode(), data.getVirtualAccountNo());

            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat timeFormat2 = new SimpleDateFormat("HHmmss");
            Date dateTime = new Date();
            Date dateTime2 = new Date();

            try {
                dateTime = timeFormat.parse(data.getVirtualAccountValidDate());
                dateTime2 = timeFormat.parse(data.getVirtualAccountValidTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat timeFormat3 = new SimpleDateFormat("dd-MMMM-yyyy");
            // expiry time comes as HHmmss
            String time = data.getVirtualAccountValidTime().substring(0,2) +":"+ data.getVirtualAccountValidTime().substring(2,4)+":"+data.getVirtualAccountValidTime().substring(4,6);
            deadlineText.setText("Lakukan Pembayaran Sebelum " + timeFormat3.format(dateTime) + " " + time);

        }
    }

    @Override
    protected void loadData() {
        // Binds every view field; setupViews dereferences all of them, so this must run before it.
        copyButton = findViewById(R.id.btnCopy);
        amountText = findViewById(R.id.amount_text);
        instructionText = findViewById(R.id.instruction_text);
        logoImage = findViewById(R.id.logo_image);
        paymentCodeText = findViewById(R.id.payment_code_text);
        deadlineText = findViewById(R.id.deadline_text);
        channelList = findViewById(R.id.channel_list);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pending_payment_wka;
    }

    /**
     * Builds two parallel lists in the same order: paymentChannels holds labels shown to the user,
     * with spaces, and channelValue holds the matching keys, with underscores. For example, BNI
     * gives four entries with "SMS BANKING" paired to "SMS_BANKING". An unmatched name leaves both
     * lists empty, so no sections appear. Each call creates a fresh adapter bound to
     * selectedChannels and replaces the one in the RecyclerView.
     */
    public void showPaymentChannels(String bankName, String vaNumber) {

        List<String> paymentChannels = new ArrayList<>();
        List<String> channelValue = new ArrayList<>();

        if (getBankName(bankName).equals("DANAMON")) {

            paymentChannels.add("ATM");
            paymentChannels.add("MOBILE BANKING");

            channelValue.add("ATM");
            channelValue.add("MOBILE_BANKING");

        } else if(getBankName(bankName).equals("CIMB NIAGA")) {

            paymentChannels.add("ATM");
            paymentChannels.add("MOBILE BANKING");
            paymentChannels.add("INTERNET BANKING");

            channelValue.add("ATM");
            channelValue.add("MOBILE_BANKING");
            channelValue.add("INTERNET_BANKING");

        } else if(getBankName(bankName).equals("MANDIRI")) {

            paymentChannels.add("ATM");
            paymentChannels.add("MOBILE BANKING");
            paymentChannels.add("INTERNET BANKING");

            channelValue.add("ATM");
            channelValue.add("MOBILE_BANKING");
            channelValue.add("INTERNET_BANKING");

        } else if(getBankName(bankName).equals("KEB Hana")) {

            paymentChannels.add("ATM");
            paymentChannels.add("INTERNET BANKING");

            channelValue.add("ATM");
            channelValue.add("INTERNET_BANKING");

        } else if(getBankName(bankName).equals("BCA")) {

            paymentChannels.add("ATM");
            paymentChannels.add("MOBILE BANKING");
            paymentChannels.add("INTERNET BANKING");

            channelValue.add("ATM");
            channelValue.add("MOBILE_BANKING");
            channelValue.add("INTERNET_BANKING");

        } else if(getBankName(bankName).equals("BNI")) {

            paymentChannels.add("ATM");
            paymentChannels.add("SMS BANKING");
            paymentChannels.add("MOBILE BANKING");
            paymentChannels.add("INTERNET BANKING");

            channelValue.add("ATM");
            channelValue.add("SMS_BANKING");
            channelValue.add("MOBILE_BANKING");
            channelValue.add("INTERNET_BANKING");

        } else if(getBankName(bankName).equals("PERMATA")) {

            paymentChannels.add("ATM");
            paymentChannels.add("MOBILE BANKING");
            paymentChannels.add("INTERNET BANKING");

            channelValue.add("ATM");
            channelValue.add("MOBILE_BANKING");
            channelValue.add("INTERNET_BANKING");

        } else if(getBankName(bankName).equals("BRI")) {

            paymentChannels.add("ATM");
            paymentChannels.add("MOBILE BANKING");
            paymentChannels.add("INTERNET BANKING");

            channelValue.add("ATM");
            channelValue.add("MOBILE_BANKING");
            channelValue.add("INTERNET_BANKING");

        } else if(getBankName(bankName).equals("BII MAYBANK")) {

            paymentChannels.add("ATM");
            paymentChannels.add("SMS BANKING");
            paymentChannels.add("INTERNET BANKING");

            channelValue.add("ATM");
            channelValue.add("SMS_BANKING");
            channelValue.add("INTERNET_BANKING");
        } else if (bankName.equals("Alfamart")) {
            channelValue.add("Alfamart");
            paymentChannels.add("Alfamart");
        }

        tutorialSection = new TopUpNicepayTutorialSection(paymentChannels, selectedChannels, channelValue,this, bankName, true, vaNumber);
        // Registers this activity so that taps on sections come back through onTapObject.
        tutorialSection.setListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        channelList.setLayoutManager(mLayoutManager);
        channelList.setItemAnimator(new DefaultItemAnimator());
        channelList.setAdapter(tutorialSection);
    }

    @Override
    public void onTapObject(int id) {
        // The tapped index becomes its decimal string so it can be compared with the string
        // entries in selectedChannels, e.g. 2 becomes "2".
        Integer index = id;
        String idIndex = String.valueOf(index);

        // toggle the tapped section
        if(selectedChannels.contains(idIndex)){
            // remove is given a String, so it removes the matching value, not the element at
            // position id; a second tap on the same section therefore unselects it.
            selectedChannels.remove(idIndex);
        }else{
            selectedChannels.add(idIndex);
        }
        // Redraws all rows so the adapter reflects the changed selection.
        tutorialSection.notifyDataSetChanged();
    }
}
