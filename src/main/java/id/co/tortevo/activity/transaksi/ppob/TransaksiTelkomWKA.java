package id.co.tortevo.activity.transaksi.ppob;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.activityhelper.TelkomAyopop;

/**
 * Telkom / IndiHome bill screen; the TelkomAyopop helper drives the inquiry and payment.
 */
public class TransaksiTelkomWKA extends ActivityUserTorteVoND {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaksi_telkom_wka;
    }

    @Override
    protected void loadData() {
        // The helper is given this activity and is not kept in a field.
        new TelkomAyopop(this);
    }
}
