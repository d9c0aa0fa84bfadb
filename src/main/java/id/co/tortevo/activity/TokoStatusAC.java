/*
 * Shows the status of a store application by setting a title and a message from the "status"
 * extra. The values "waiting", "approve" and "reject" each have their own fixed texts, and any
 * other value leaves both views as they are in the layout. loadData must find the views before
 * setupViews fills them.
 */
package id.co.tortevo.activity;

import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

public class TokoStatusAC extends ActivityUserTorteVoND {
  TextView statusTitle;
  TextView statusMessage;
  @Override
  protected void setupViews() {
    String status = getIntent().getStringExtra("status");
    if(status.equals("waiting")) {
      statusTitle.setText("SEDANG DALAM SURVEI");
      statusMessage.setText("Status pengajuan anda untuk menjadi Toko Sahabat Saldoria sedang dalam " +
          "Survei / Menunggu Survei, Harap menunggu Team kami untuk datang ke Lokasi Anda.");
    } else if(status.equals("approve")){
      statusTitle.setText("DI SETUJUI");
      statusMessage.setText("SELAMAT !!\n\n" +
          "Pengajuan Toko Sahabat Saldoria anda telah di setujui, Team kami akan mengundang anda ke Kantor " +
          "Pusat Saldoria untuk Melakukan Perjanjian Kerjasama");
    } else if(status.equals("reject")){
      statusTitle.setText("DI TOLAK");
      statusMessage.setText("Mohon Maaf\n" +
          "Pengajuan anda untuk menjadi Toko Sahabar Saldoria ditolak dengan beberapa pertimbangan.\n" +
          "Hubungi Call Center Saldoria untuk Alasan Lebih Lanjut.");
    }
  }

  @Override
  protected void loadData() {
    statusTitle = findViewById(R.id.txt_toko_status_title);
    statusMessage = findViewById(R.id.txt_toko_status_message);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.flw_toko_sentdata_status;
  }
}
