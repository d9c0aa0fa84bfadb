/*
 * Adds the transaction id from the transaction_id key to the bill fields; if the key is missing
 * the id stays 0.
 */
package id.co.tortevo.bill;

import com.google.gson.annotations.SerializedName;

/**
 * Transaction bill info
 */
public class TransactionBillInfo extends BillInfo{

    @SerializedName("transaction_id")
    private long transactionId;

    public long getTransactionId() {
        return transactionId;
    }


}
