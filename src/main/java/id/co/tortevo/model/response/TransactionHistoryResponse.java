/*
 * Response wrapper holding a list of TransactionHistory entries in its historiesTransaksi field.
 */
package id.co.tortevo.model.response;

import id.co.tortevo.api.voice.TransactionHistory;

import java.util.List;

public class TransactionHistoryResponse {
    private List<TransactionHistory> historiesTransaksi;

    public List<TransactionHistory> getHistoriesTransaksi() {
        return historiesTransaksi;
    }
}
