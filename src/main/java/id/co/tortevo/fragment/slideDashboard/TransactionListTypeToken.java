/*
 * Subclassing TypeToken lets Gson read the full List<TransactionDetail> type at runtime, which
 * erasure would otherwise lose.
 */
package id.co.tortevo.fragment.slideDashboard;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.api.transfer.TransactionDetail;

import java.util.List;

class TransactionListTypeToken extends TypeToken<List<TransactionDetail>> {

    final LastTransactionCallback callback;

    TransactionListTypeToken(LastTransactionCallback callback) {
        this.callback = callback;
    }
}
