/*
 * Gson type token for a list of MerchantAddress, needed to parse the generic list; it also keeps
 * the callback that built it.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.mart.order.MerchantAddress;

import java.util.List;

class DefaultAddressListType extends TypeToken<List<MerchantAddress>> {

    final DefaultAddressCallback callback;

    DefaultAddressListType(DefaultAddressCallback callback) {
        this.callback = callback;
    }
}
