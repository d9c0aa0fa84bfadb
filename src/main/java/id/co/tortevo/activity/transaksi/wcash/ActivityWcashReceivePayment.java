/*
 * Shows the code from the "qrCode" extra redrawn as a QR image, with an amount line filled from
 * AgentQuery's balance. All the work happens in loadData; setupViews does nothing.
 */
package id.co.tortevo.activity.transaksi.wcash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.utils.AgentQuery;
import id.co.tortevo.utils.GlobalFunction;

public class ActivityWcashReceivePayment extends ActivityUserTorteVoND {

  private TextView amountText;
  private ImageView qrView;
  private ImageView leftImage, rightImage;

  private String qrCode;

  @Override
  protected void setupViews() {

  }

  @Override
  protected void loadData() {
    amountText = findViewById(R.id.amount_text);

    qrView = findViewById(R.id.qrView);
    leftImage = findViewById(R.id.qrLeftAmountImage);
    rightImage = findViewById(R.id.qrRightAmountImage);

    // Draws the two side images on software layers instead of hardware-accelerated ones.
    leftImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    rightImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    qrCode = getIntent().getStringExtra("qrCode");
    // Without the extra, or when encoding throws WriterException, the QR view stays empty while
    // the balance is still shown.
    if (qrCode != null){
      try {
        qrView.setImageBitmap(GlobalFunction.generateQrCode(qrCode));
      } catch (WriterException e) {
        e.printStackTrace();
      }
    }

    // The amount line shows AgentQuery's balance rather than anything read from the scanned code,
    // framed by "Rp. " and ",00".
    long balance = new AgentQuery().getBalance();
    amountText.setText("Rp. "+GlobalFunction.formatLong(balance)+",00");

  }

  @Override
  protected int getLayoutResId() {
    return R.layout.wcash_receive_payment;
  }
}
