/*
 * Bottom sheet listing contact options, where each button dismisses the sheet and then launches an
 * external intent through the host activity. Most buttons route into shared helpers: one builds a
 * view intent for web and WhatsApp links, and one builds an email intent with a fixed recipient
 * and subject. The phone button builds its own dial intent instead.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

public class CustomerServiceDialog extends BottomSheetDialog {

    ActivityCore activity;

    /**
     * The context is cast to ActivityCore, so it must be one; every intent below is started from
     * that activity.
     */
    public CustomerServiceDialog(Context context) {
        super(context);
        this.activity = (ActivityCore) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_dialog_support);
        // Stretches the sheet to full width while its height follows its content.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Clears the sheet container's default background so the layout's own background shows
        // through.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet));
        // Opens fully expanded so every option is visible without dragging the sheet up.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        findViewById(R.id.btnDialSupport).setOnClickListener(this::dialSupport);
        findViewById(R.id.btnChatWASupport).setOnClickListener(this::chatWhatsAppSupport);
        findViewById(R.id.btnEmailCustomerService).setOnClickListener(this::emailCustomerService);
        findViewById(R.id.btnOpenWebsite).setOnClickListener(this::openWebsite);
        findViewById(R.id.btnChatWAComplaint).setOnClickListener(this::chatWhatsAppHotline);
        findViewById(R.id.btnEmailComplaint).setOnClickListener(this::emailComplaint);
        findViewById(R.id.btnOpenComplaintSite).setOnClickListener(this::openComplaintSite);
    }

    private void dialSupport(View v) {
        dismiss();

        // ACTION_DIAL only prefills the dialer; the user still places the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + "02100000000"));
        activity.startActivity(intent);
    }

    private void chatWhatsAppSupport(View v) {
        openWhatsapp("+6280000000000");
    }

    private void emailCustomerService(View v) {
        sendEmail("customerservice@payapp.example", "LAYANAN KONSUMEN PAYAPP");
    }

    private void openWebsite(View v) {
        openUrl("https://www.payapp.example");
    }

    private void chatWhatsAppHotline(View v) {
        openWhatsapp("+62085311111010");
    }

    private void emailComplaint(View v) {
        sendEmail("pengaduan.konsumen@kemendag.go.id", "PENGADUAN KONSUMEN TERHADAP LAYANAN PAYAPP");
    }

    private void openComplaintSite(View v) {
        openUrl("http://simpktn.kemendag.go.id");
    }

    private void openUrl(String url) {

        // Closes the sheet before the viewer opens, as the dial and email paths also do.
        dismiss();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    private void openWhatsapp(String number) {
        // The number is appended as is to the phone query parameter of a WhatsApp web link, which
        // openUrl then opens.
        String url = "https://api.whatsapp.com/send?phone=" + number;
        openUrl(url);
    }

    private void sendEmail(String recipient, String subject) {

        dismiss();
        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
        selectorIntent.setData(Uri.parse("mailto:"));

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The mailto selector limits the chooser to email apps, while the SEND intent still
        // carries the recipient and subject extras.
        emailIntent.setSelector(selectorIntent);

        activity.startActivity(emailIntent);
    }
}
