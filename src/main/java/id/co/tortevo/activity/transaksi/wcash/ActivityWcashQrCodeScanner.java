/*
 * Runs a ZBar camera scanner and, on the first non-empty scan, opens ActivityWcashReceivePayment
 * with the scanned text under "qrCode" and closes itself. onCreate restores the flash, autofocus
 * and camera id settings from saved state. loadData builds the scanner view, sets its formats and
 * adds it to the layout. onResume starts the camera through scanHandler, which calls startScanner,
 * and onPause stops it. handleResult restarts scanning after each callback and uses handled to
 * ignore results after the first accepted one.
 */
package id.co.tortevo.activity.transaksi.wcash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.FrameLayout;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ActivityWcashQrCodeScanner extends ActivityUserTorteVoND implements me.dm7.barcodescanner.zbar.ZBarScannerView.ResultHandler {
  private FrameLayout scannerContainer;
  private ZBarScannerView scannerView;
  private TextView hintText;
  private String qrResult;

  private static final String FLASH_STATE = "FLASH_STATE";
  private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
  private static final String SELECTED_FORMATS = "SELECTED_FORMATS";
  private static final String CAMERA_ID = "CAMERA_ID";
  private boolean flashOn;
  private boolean autoFocus;
  private int cameraId = -1;
  /**
   * Set on the first non-empty result so later callbacks only show a toast; it is never reset in the shown
   * code.
   */
  private boolean handled = false;

  @Override
  protected void setupViews() {

  }

  private void vibrate() {
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    // Vibrates for 500 milliseconds on every result that arrives before one is accepted.
    vibrator.vibrate(500);
  }

  @Override
  protected void loadData() {
    scannerContainer = findViewById(R.id.cameraPreview);
    hintText = findViewById(R.id.shadowtext);

    scannerView = new ZBarScannerView(this);


    // Formats are set here, after scannerView is created, so the null check in setupFormats
    // passes.
    setupFormats();
    scannerContainer.addView(scannerView);
    hintText.setText("Scan Kode QR untuk menerima pembayaran");

    boolean fromUpdateLoc = getIntent().getExtras().getBoolean("isFromUpdateLocation");

  }

  @Override
  protected int getLayoutResId() {
    return R.layout.wcash_qr_code_scanner;
  }
  /**
   * handleMessage is called directly rather than through sendMessage, so startScanner runs at once
   * on the caller's thread. The Message content is ignored.
   */
  public Handler scanHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      startScanner();
    }
  };

  @Override
  public void handleResult(Result result) {
    if(!handled) {
      vibrate();
      // An empty or null result leaves handled unset, so scanning continues on this
      // screen.
      if (result == null || result.getContents().isEmpty()){
        scanHandler.handleMessage(new Message());
      }else{
        qrResult = result.getContents();
        scanHandler.handleMessage(new Message());
        // Set before leaving, so a result that arrives before finish takes effect goes to the
        // toast branch instead of opening a second payment screen.
        handled = true;
        Intent intent = new Intent(this,ActivityWcashReceivePayment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("qrCode",qrResult);
        overridePendingTransition(R.anim.activity_slide_left_in, 2130772000);
        startActivity(intent);
        finish();
      }
    }else{
      GlobalFunction.showToast(ActivityWcashQrCodeScanner.this,"Prevent Multiple Action");
    }
  }

  private void cancelScan(){

  }

  @Override
  public void onBackPressed() {
    cancelScan();
  }

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    if (state != null) {
      flashOn = state.getBoolean(FLASH_STATE, false);
      // Without saved state, or when a key is absent, flash is off, autofocus is on and the camera
      // id is -1.
      autoFocus = state.getBoolean(AUTO_FOCUS_STATE, true);
      state.getIntegerArrayList(SELECTED_FORMATS);
      cameraId = state.getInt(CAMERA_ID, -1);
    } else {
      flashOn = false;
      autoFocus = true;
      cameraId = -1;
    }


  }

  @Override
  protected void onResume() {
    super.onResume();

    // Starts or restarts the camera each time the screen comes back, pairing with stopCamera in
    // onPause.
    scanHandler.handleMessage(new Message());

  }

  @Override
  protected void onPause() {
    super.onPause();
    scannerView.stopCamera();
  }

  void startScanner(){
    try{
      // Stops any running camera first and ignores its errors, so a restart after a scan or on
      // resume begins from a stopped camera.
      scannerView.stopCamera();
    }catch (Exception e){
      e.printStackTrace();
    }

    scannerView.setResultHandler(this);
    scannerView.startCamera(cameraId);
    scannerView.setFlash(flashOn);
    scannerView.setAutoFocus(autoFocus);
    // Registers this activity again for the next result once a scan has paused the preview.
    scannerView.resumeCameraPreview(this);
  }


  public void setupFormats() {
    List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();

    // QR and seven one-dimensional formats are enabled, so a product barcode also reaches
    // handleResult and is passed on as qrCode.
    formats.add(BarcodeFormat.QRCODE);
    formats.add(BarcodeFormat.CODE93);
    formats.add(BarcodeFormat.CODE128);
    formats.add(BarcodeFormat.EAN8);
    formats.add(BarcodeFormat.EAN13);
    formats.add(BarcodeFormat.UPCA);
    formats.add(BarcodeFormat.UPCE);
    formats.add(BarcodeFormat.CODE39);
    if (scannerView != null) {
      scannerView.setFormats(formats);
    }
  }
}
