/*
 * Shows one of two server-rendered pages in a WebView, and a button switches between them.
 * loadData sets up the WebView, wires the button to toggleView, then calls toggleView once.
 * Because showingDebt starts false, the debt page appears first. Each URL is the
 * tortevo.ar.base_url system property (or its built-in fallback), plus a page path, plus the
 * session token as the auth_token query parameter.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

public class ARMerchantListAC extends ActivityUserTorteVoND {

    WebView webView;
    Button actionButton;

    /**
     * Starts false, so the first toggleView call from loadData takes the else branch and opens the
     * debt page.
     */
    boolean showingDebt = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.arpayment_list;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadData() {
        webView = findViewById(R.id.webView);

        // An initial scale of 1, together with overview mode and a wide viewport, opens the page
        // zoomed out to fit its width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        actionButton = findViewById(R.id.action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleView();
            }
        });

        // Must come after actionButton is assigned, because toggleView sets the button's text.
        toggleView();

    }

    // switches between the payment history page and the debt report page
    public void toggleView(){
        // Each branch flips the flag, relabels the button to offer the other page, and loads the
        // page it now shows; the token is read fresh from the session on every toggle.
        if (showingDebt){
            showingDebt = false;
            actionButton.setText("Lihat Utang Saya");
            setTitle("History Pembayaran");
            String url = System.getProperty("tortevo.ar.base_url", "https://support.paymentportal.example") + "/payment_user_ar?auth_token="+getSessionInfo().getToken();
            webView.loadUrl(url);
        }else {
            showingDebt = true;
            setTitle("Utang Saya");
            actionButton.setText("Lihat History Pembayaran");
            String url = System.getProperty("tortevo.ar.base_url", "https://support.paymentportal.example") + "/detail_report_ar_user?auth_token="+getSessionInfo().getToken();
            webView.loadUrl(url);

        }
    }

}
