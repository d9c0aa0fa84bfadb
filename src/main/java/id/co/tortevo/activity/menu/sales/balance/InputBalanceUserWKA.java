package id.co.tortevo.activity.menu.sales.balance;

import android.content.Intent;

import id.co.tortevo.activity.menu.topupcash.InputDataUserWKA;
import id.co.tortevo.retrofit.ApiModule;

import java.io.UnsupportedEncodingException;

/**
 * A sales agent fills a user's balance: the user's Tortevo ID and the amount go out as a direct
 * transfer (POST /v2/transactions/direct_transfer); the answer is kept under
 * CONFIRM_BALANCE_SALES and the confirmation screen opens.
 */
public class InputBalanceUserWKA extends InputDataUserWKA {

    @Override
    protected void loadData() {
        super.loadData();
        setTitle("Isi Saldo User");
    }

    @Override
    protected void send(ApiModule apiModule, String params) throws UnsupportedEncodingException {
        // Uses the same DownlineNominalRequest params as the cash top-up, but sends them to the
        // direct-transfer call.
        apiModule.callPostDirectTransfer(params);
    }

    @Override
    protected String getConfirmKey() {
        // Must equal KonfirmBalanceWKA.getConfirmKey, which reads the saved answer.
        return "CONFIRM_BALANCE_SALES";
    }

    @Override
    protected void openConfirmation() {
        // Opens the sales confirmation screen instead of the cash one, then this screen finishes.
        Intent intent = new Intent(this, KonfirmBalanceWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
