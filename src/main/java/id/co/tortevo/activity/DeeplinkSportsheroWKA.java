/*
 * Forwards an incoming link to ticket purchase. Without a session it only opens login. With a
 * session it reads the userId and ticketSize query parameters from the launching URI, passes them
 * to BuySportHeroTicketWKA as the user_id and amount extras, and finishes itself.
 */
package id.co.tortevo.activity;

import android.content.Intent;
import android.net.Uri;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.activity.transaksi.BuySportHeroTicketWKA;
import id.co.tortevo.utils.GlobalFunction;

public class DeeplinkSportsheroWKA extends ActivityUserTorteVoND {
    Uri data;

    @Override
    protected void loadData(){
        if (getSessionInfo() == null) {
            openLogin();
        } else {
            data = getIntent().getData();
            GlobalFunction.log("Data = "+data);

            String userId = "";
            String ticketSize = "";
            // With no URI, both extras stay empty strings; a URI that lacks a parameter yields
            // null for that parameter instead.
            if (data != null) {
                userId = data.getQueryParameter("userId");
                ticketSize=data.getQueryParameter("ticketSize");
            }

            Intent intent = new Intent(DeeplinkSportsheroWKA.this,BuySportHeroTicketWKA.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("user_id",userId);
            intent.putExtra("amount", ticketSize);
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            // Finishing here keeps this forwarding screen out of the back stack.
            finish();
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_top_up_splash;
    }
}
