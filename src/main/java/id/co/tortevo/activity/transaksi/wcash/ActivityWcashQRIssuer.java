/*
 * Shows an issued voucher from the JSON passed in the "object" extra. Its trxid appears as text
 * and its vouchercode as a QR image, and the code itself is hidden behind a tap-to-reveal panel.
 * loadData binds the views, and setupViews then parses the JSON and attaches the listeners, so
 * setupViews relies on loadData having run first. Tapping the QR opens a larger popup of the same
 * code.
 */
package id.co.tortevo.activity.transaksi.wcash;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogImagePopup;

import org.json.JSONObject;

public class ActivityWcashQRIssuer extends ActivityUserTorteVoND {
  public String objectJson;
  private ImageView qrImage;
  private TextView trxIdText;
  RelativeLayout voucherLayout;
  TextView voucherCodeText;

  boolean revealed = false;

  @Override
  protected void setupViews() {
    objectJson = getIntent().getExtras().getString("object");

    try{
      // Everything below sits in one try. If the JSON cannot be parsed or lacks vouchercode or
      // trxid, the exception is only printed, and the text, QR image and listeners are all left
      // unset.
      final JSONObject data = new JSONObject(objectJson);

      String vouchercode = data.getString("vouchercode");
      String trxId = data.getString("trxid");

      trxIdText.setText(trxId);


      qrImage.setImageBitmap(GlobalFunction.generateQrCode(vouchercode));
      qrImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DialogImagePopup dialog = new DialogImagePopup();
          try{
            String vouchercode = data.getString("vouchercode");

            dialog.setShowLabel(true);
            // Regenerates the code through generateQrBitmap with 800 rather than reusing the small
            // image. Any failure only shows the fatal-error toast.
            dialog.setBitmap(GlobalFunction.generateQrBitmap(vouchercode,800));
            dialog.show(getFragmentManager(),null);
          }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(ActivityWcashQRIssuer.this, R.string.msg_fatal_error, Toast.LENGTH_SHORT).show();
          }
        }
      });

      voucherLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try{

            // revealed flips on each tap. The first tap shows the code in peim7 on white, and the
            // next restores the placeholder in white on peim7.
            if (!revealed) {
              revealed = true;
              voucherCodeText.setText(data.getString("vouchercode"));
              voucherLayout.setBackgroundColor(getResources().getColor(R.color.white));
              voucherCodeText.setTextColor(getResources().getColor(R.color.peim7));
            }else{
              revealed = false;
              voucherCodeText.setText("TEKAN UNTUK MELIHAT KODE VOUCHER");
              voucherLayout.setBackgroundColor(getResources().getColor(R.color.peim7));
              voucherCodeText.setTextColor(getResources().getColor(R.color.white));
            }
          }catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  protected void loadData() {
    qrImage = findViewById(R.id.qrView);
    trxIdText = findViewById(R.id.trxId);
    voucherLayout = findViewById(R.id.voucherLayout);
    voucherCodeText = findViewById(R.id.voucherCodeText);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.wcash_qr;
  }
}
