package id.co.tortevo.activity.menu.sales.balance;

import id.co.tortevo.activity.menu.topupcash.KonfirmDirectWKA;

/**
 * Shows the sales balance transfer kept under CONFIRM_BALANCE_SALES; "done" clears it.
 */
public class KonfirmBalanceWKA extends KonfirmDirectWKA {

    @Override
    protected String getConfirmKey() {
        // The key InputBalanceUserWKA saves the transfer answer under.
        return "CONFIRM_BALANCE_SALES";
    }
}
