package id.co.tortevo.activity;

import id.co.tortevo.MyApplication;
import id.co.tortevo.activity.transaksi.ppob.TransaksiPdamWKA;
import id.co.tortevo.retrofit.ApiResponse;

import retrofit.Callback;
import retrofit.mime.TypedString;

/**
 * Postpaid mobile (HP Pascabayar) bill: the PDAM bill flow on the mobile-postpaid inquiry and
 * payment endpoints, on the same form (the phone number is the customer number).
 */
public class HPPascaBayarAC extends TransaksiPdamWKA {

    /**
     * This product code replaces the PDAM one, while the form and the flow stay those of
     * TransaksiPdamWKA.
     */
    @Override
    protected String getProductCode() {
        return "HPPASCAAYP";
    }

    /**
     * The body and the callback come from the parent flow; only the endpoint changes.
     */
    @Override
    protected void inquiry(TypedString body, Callback<ApiResponse> callback) {
        ((MyApplication) getApplication()).getMsPpobApi().inqMobile(body, callback);
    }

    @Override
    protected void payment(TypedString body, Callback<ApiResponse> callback) {
        ((MyApplication) getApplication()).getMsPpobApi().payMobile(body, callback);
    }
}
