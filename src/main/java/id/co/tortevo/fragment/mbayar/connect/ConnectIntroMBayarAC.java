/*
 * Shows four fixed connection steps in a list, with buttons to connect and to go back. All wiring
 * happens in loadData, and setupViews does nothing.
 */
package id.co.tortevo.fragment.mbayar.connect;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.AdapterMBayarConnectIntro;

import java.util.Arrays;

/**
 * Explains, step by step, how the account is connected to the mBayar wallet; "connect" opens the
 * mBayar login.
 */
public class ConnectIntroMBayarAC extends ActivityCore {

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_connect_intro_mbayar;
    }

    @Override
    protected void loadData() {
        AdapterMBayarConnectIntro adapter = new AdapterMBayarConnectIntro();
        // The step texts are hard-coded and shown in this order. Arrays.asList gives a fixed-size
        // list backed by the array.
        adapter.setDataList(Arrays.asList(
                "Tekan tombol Hubungkan di bawah ini.",
                "Masuk dengan nomor ponsel akun mBayar Anda, atau daftar bila belum punya.",
                "Masukkan kode OTP yang dikirim ke ponsel Anda.",
                "Akun Anda terhubung dan saldo mBayar tampil di dompet."));
        RecyclerView steps = findViewById(R.id.rvSteps);
        steps.setLayoutManager(new LinearLayoutManager(this));
        steps.setAdapter(adapter);
        findViewById(R.id.btnConnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connect opens LoginMBayarAC through the clear-top helper of ActivityCore.
                openActivityClearTop(ConnectIntroMBayarAC.this, LoginMBayarAC.class);
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button behaves the same as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void setupViews() {
    }
}
