/*
 * Builds the text of a purchase receipt for a stored transaction, or asks the server for it.
 * Callers subclass it and implement onSuccessForPring. getPrinting builds text locally from the
 * TransactionHistory row whose id_api equals idTransaksi. loadFromServer derives a type string
 * from that row's name, requests the server's print text, shows a loading dialog, and passes the
 * response's "data" field to onSuccessForPring. harga, set through setHarga, replaces the stored
 * sale price when no price is passed in.
 */
package id.co.tortevo.printing;

import android.widget.Toast;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormatingPrint {
    /**
     * Type codes passed as ppobType; getPrinting sends all nine to the same pulsa layout.
     */
    public static final int PPOB_PLN_PRE = 1;
    public static final int PPOB_PLN_POST = 2;
    public static final int PPOB_PDAM = 3;
    public static final int PPOB_TELPONE = 4;
    public static final int PPOB_PASCA = 5;
    public static final int PPOB_BPJS = 6;
    public static final int PPOB_LEASING = 7;
    public static final int PPOB_TV_BERBAYAR = 8;
    public static final int PPOB_PULSA = 9;


    private long idTransaksi;
    private int typePpob;
    private ActivityCore activityCore;
    private ApiModule api;
    /**
     * 0 means unset, and printingPulsa then falls back to the stored sale price.
     */
    private long harga = 0;
    /**
     * Receives the receipt text fetched by loadFromServer; it is called only when the response
     * data parses as a JSON object.
     */
    public abstract void onSuccessForPring(String result);

    public FormatingPrint(int ppobType, long idTransaksi, ActivityCore activityCore){

        this.typePpob = ppobType;
        this.activityCore = activityCore;
        this.idTransaksi = idTransaksi;
    }

    /**
     * Expects a matching row to exist, because executeSingle returns null when none matches and
     * the reads below would then throw.
     */
    private String printingPulsa(String priceParam){
        From select = new Select().from(TransactionHistory.class);
        select.where("id_api = ?", idTransaksi);

        TransactionHistory transaction = select.executeSingle();

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(getHeader());
        stringBuilder.append("\t\tTransaksi Pulsa\n");
        stringBuilder.append("Kode Transaksi : ");
        stringBuilder.append(transaction.getIdApi() + "\n");
        stringBuilder.append("Nomor Pelanggan: ");
        // Characters 15 to 34 of the stored message are taken as the customer number; a shorter
        // message is taken only up to its end.
        String message = transaction.getMessages();
        // For example, a 40-character message gives characters 15 to 34, a 20-character message
        // gives 15 to 19, and a message under 15 characters gives an empty number.
        String number = message.substring(Math.min(15, message.length()), Math.min(35, message.length()));
        GlobalFunction.log(number);

        // Keeps only digits and dots, so "to 0812345 ok" becomes "0812345".
        number = number.replaceAll("[^\\d.]", "");

        stringBuilder.append(number + "\n");
        stringBuilder.append("Transaksi      : ");
        // The transaction line is the first ten characters of the message, or the whole message
        // when it is shorter.
        stringBuilder.append(message.substring(0, Math.min(10, message.length())) + "\n");
        stringBuilder.append("Harga          : ");

        String price = priceParam;
        // The price is chosen in this order: priceParam when it is non-empty, else harga when it
        // is nonzero, else the stored sale price. For example, a null priceParam with harga 15000
        // prints 15000.
        if (price == null || price.isEmpty()) {
            price = (harga == 0) ? transaction.getSalePrice() + "" : harga + "";
        }
        stringBuilder.append(price + "\n");
        return stringBuilder.toString();
    }

    private String getHeader(){
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("==========================================\n");
        stringBuilder.append("              TorteVo Pulsa              \n");
        stringBuilder.append("==========================================\n");

        return stringBuilder.toString();
    }

    private String getFooter(){
        StringBuilder stringBuilder = new StringBuilder();

        return stringBuilder.toString();
    }

    public long getHarga() {
        return harga;
    }

    public long getIdTransaksi() {
        return idTransaksi;
    }

    /**
     * Any type outside the nine constants returns an empty string.
     */
    public String getPrinting(String priceParam) {
        String printing = "";
        switch (typePpob){
            case PPOB_PULSA:
            case PPOB_PDAM:
            case PPOB_BPJS:
            case PPOB_LEASING:
            case PPOB_PASCA:
            case PPOB_TELPONE:
            case PPOB_TV_BERBAYAR:
            case PPOB_PLN_POST:
            case PPOB_PLN_PRE:
                printing = printingPulsa(priceParam);
                break;
        }
        return printing;
    }

    public int getTypePpob() {
        return typePpob;
    }

    /**
     * The request is sent first and the loading dialog is shown afterwards; onSuccess dismisses
     * that dialog before reading the response.
     */
    public void loadFromServer(){
        api = new ApiModule(activityCore, activityCore.getApplication()){
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                progressDismiss();

                String json = response.getData();
                // A null data body gives the server-error toast, and a body that is not a JSON
                // object gives the internal-error toast. optString returns an empty string when
                // "data" is absent, and that empty text still reaches onSuccessForPring.
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        String printing = jsonObject.optString("data");
                        GlobalFunction.log("Printing : " + printing);
                        onSuccessForPring(printing);
                    }catch (JSONException je){
                        Toast.makeText(activityCore, R.string.error_internal, Toast.LENGTH_SHORT).show();
                        je.printStackTrace();
                    }
                }else {
                    Toast.makeText(activityCore, R.string.error_server, Toast.LENGTH_SHORT).show();
                }
            }
        };
        api.getPrintTransaction(idTransaksi, getTypeTransaksi(idTransaksi));
        progressShow();
    }

    private TransactionHistory getTransaction(long idTransaksi){
        From select = new Select().from(TransactionHistory.class);
        // This is the same lookup as printingPulsa, but with the id written straight into the
        // clause text instead of bound as a parameter.
        select.where("id_api = " + idTransaksi);

        return select.executeSingle();
    }

    // Falls back to "pln" when no other transaction type matches
    private String getTypeTransaksi(long idTransaksi){
        // The name is checked in order and the first match wins, so a name holding both "PDAM" and
        // "TV" gives pdam. Matching is case-sensitive and covers only the listed spellings, so
        // "Pdam" matches nothing and stays pln.
        String type = "pln";
        TransactionHistory transactionHistory = getTransaction(idTransaksi);

        if(transactionHistory.getTransactionName().contains("PLN POSTPAID") || transactionHistory.getTransactionName().contains("PLN Postpaid")
                || transactionHistory.getTransactionName().contains("TOKEN PLN ") || transactionHistory.getTransactionName().contains("Token PLN")){
            type = "pln";
        }
        else if(transactionHistory.getTransactionName().contains("PDAM") || transactionHistory.getTransactionName().contains("PDAM")){
            type = "pdam";
        }
        else if(transactionHistory.getTransactionName().contains("BPJS") || transactionHistory.getTransactionName().contains("bpjs")){
            type = "bpjs";
        }
        else if(transactionHistory.getTransactionName().contains("TELKOM") || transactionHistory.getTransactionName().contains("Telkom")){
            type = "telkom";
        }
        else if(transactionHistory.getTransactionName().contains("CELLULAR") || transactionHistory.getTransactionName().contains("Cellular") ||
                transactionHistory.getTransactionName().contains("Hallo Pasca") || transactionHistory.getTransactionName().contains("HALLO PASCA") ||
                transactionHistory.getTransactionName().contains("MATRIX PASCA") || transactionHistory.getTransactionName().contains("Matrix Pasca")){
            type = "cellular";
        }else if (transactionHistory.getTransactionName().contains("TV") || transactionHistory.getTransactionName().contains("tv")){
            type = "tv";
        }
        else if (transactionHistory.getTransactionName().contains("LEASING") || transactionHistory.getTransactionName().contains("Leasing")){
            type = "leasing";
        }


        return type;
    }

    public void setHarga(long harga) {
        this.harga = harga;
    }

    public void setIdTransaksi(long idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public void setTypePpob(int typePpob) {
        this.typePpob = typePpob;
    }

    private void progressShow(){
        activityCore.showLoadingWithText(R.string.please_wait);
    }

    private void progressDismiss(){
        activityCore.dismissLoading();
    }

}
