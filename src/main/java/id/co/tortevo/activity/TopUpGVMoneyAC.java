/*
 * Shows three stored virtual account numbers, read from preferences under permata_gv_va, bni_gv_va
 * and bca_gv_va, in their text views. A missing key shows an empty string, and setupViews does
 * nothing.
 */
package id.co.tortevo.activity;

import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

public class TopUpGVMoneyAC extends ActivityUserTorteVoND {
  TextView permataVaText,bniVaText , bcaVaText ;
  @Override
  protected void loadData() {
    setTitle("TopUp GVE-Money");

    permataVaText = findViewById(R.id.txt_gv_permata_number);
    bniVaText = findViewById(R.id.txt_gv_bni_number);
    bcaVaText = findViewById(R.id.txt_gv_bca_number);

    permataVaText.setText(getPreferenceString("permata_gv_va",""));
    bniVaText.setText(getPreferenceString("bni_gv_va",""));
    bcaVaText.setText(getPreferenceString("bca_gv_va",""));
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.flw_topup_gve_money;
  }

  @Override
  protected void setupViews() {

  }
}
