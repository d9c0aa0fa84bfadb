/*
 * Stores the install referrer value from a broadcast. The trimmed referrer is saved as REFERER_APP
 * only when it is all digits, and isFirstTime is set whenever the intent has extras.
 */
package id.co.tortevo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.NumberValidator;

public class RefererReceiver extends BroadcastReceiver {
    /**
     * Static and cleared on each broadcast, so it holds only the latest value received.
     */
    private static String referrer = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        referrer = "";
        if (extras != null) {
            referrer = extras.getString("referrer", "");
            // If the extras have no "referrer" key, getString returns an empty string.
            referrer = referrer.trim();
            if(NumberValidator.isDigitsOnly(referrer)){
                AppPreferences.putString2("REFERER_APP", referrer);
            }

            AppPreferences.putBoolean2("isFirstTime", true);

        }
        GlobalFunction.log("Referer is: " +referrer);
    }
}
