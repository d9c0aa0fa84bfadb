/*
 * Sends a BPJS inquiry and then a BPJS payment through the stock API. Each goes as a
 * PostpaidPaymentRequest turned into a string body, carrying the session's auth token, with a
 * loading message shown first. The inquiry takes its product code from the stored number, while
 * pay is given the code directly, and each callback is handed this helper.
 */
package id.co.tortevo.activityhelper;

import android.view.View;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.bill.PostpaidPaymentRequest;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.mime.TypedString;

public class ActivityHelperBase extends CoreHelper implements View.OnClickListener {
    ActivityCore activityHost;

    protected ActivityHelperBase() {
        super(null);
    }

    /**
     * Product code for the inquiry, set through setNumber; onClick sends it as it stands, null
     * included.
     */
    String number;

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Asks for the BPJS bill of the stored product code; BPJSAyoPopInquiryCallback shows it for
     * confirmation.
     */
    public void onClick(View view) {
        GlobalFunction.showLoading(activityHost, R.string.message_inquiring);
        PostpaidPaymentRequest req = new PostpaidPaymentRequest();
        req.setAuthToken(activityHost.getSessionInfo().getAuthToken());
        req.setProductCode(number);
        application.getStockApi().postInquiryBPJS(new TypedString(req.toString()), new BPJSAyoPopInquiryCallback(this));
    }

    /**
     * Pays the confirmed BPJS bill; BPJSAyoPopPaymentCallback shows the result.
     */
    public void pay(String productCode) {
        GlobalFunction.showLoading(activityHost, R.string.message_inquiring);
        PostpaidPaymentRequest req = new PostpaidPaymentRequest();
        req.setAuthToken(activityHost.getSessionInfo().getAuthToken());
        req.setProductCode(productCode);
        application.getStockApi().postAyopopBPJS(new TypedString(req.toString()), new BPJSAyoPopPaymentCallback(this));
    }
}
