/*
 * Captures List<TransactionDetail> as a reflectable generic type through subclassing, so Gson can
 * turn a JSON array into transaction details.
 */
package id.co.tortevo.fragment.mbayar.withdraw;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.api.transfer.TransactionDetail;

import java.util.List;

class TransactionListTypeToken extends TypeToken<List<TransactionDetail>> {

    final WithdrawConfirmCallback callback;

    TransactionListTypeToken(WithdrawConfirmCallback callback) {
        this.callback = callback;
    }

}
