/*
 * Lets the user key in a voucher amount on an on-screen keypad, checks it against the balance
 * fetched on load and against a minimum, and after a PIN prompt asks the server to issue a
 * voucher. loadData binds the views, wires the keypad to onClick and starts the balance inquiry.
 * onClick edits the digit string amount and redraws it through showAmount. The confirm button
 * validates amount, and on success requestVoucher posts it and hands the server's data to
 * ActivityWcashQRIssuer. Answer closes the shared loading dialog on failure, 406 and error-code
 * replies.
 */
package id.co.tortevo.activity.transaksi.wcash;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.request.payment.PaymentRequest;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ActivityWashInputAmount extends ActivityUserTorteVoND implements View.OnClickListener {
  /**
   * Holds the typed digits as text. It is empty only until the first key press, because backspace
   * on one digit or none sets it to "0" rather than "".
   */
  private String amount = "";
  private TextView amountText;
  private Button confirmButton;
  private TextView key0, backspaceKey;
  private TextView key1;
  private TextView key2;
  private TextView key3;
  private TextView key4;
  private TextView key5;
  private TextView key6;
  private TextView key7;
  private TextView key8;
  private TextView key9;
  /**
   * Filled by the balance inquiry when the screen loads; until it answers, any non-zero amount
   * exceeds it.
   */
  private long balance = 0;

  private void showAmount(){
    // parseInt drops leading zeros, so "05" shows as 5. amount is never empty here because every
    // key press leaves at least one character.
    String temp = GlobalFunction.formatInt(Integer.parseInt(amount));

    amountText.setText("Rp. "+temp+",00");
  }
  @Override
  protected void setupViews() {

  }

  @Override
  protected void loadData() {
    MyApplication model = (MyApplication) getApplication();

    confirmButton = findViewById(R.id.wcash_input_amount_confirm);
    TextView view = findViewById(R.id.tvSisaSaldo);
    amountText = findViewById(R.id.amountText);

    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This only catches a confirm before any key press. After a backspace amount is "0", which
        // passes the next check when balance is not negative and then fails the 2,500 minimum.
        if (amount.equals("")){
          GlobalFunction.showToast(ActivityWashInputAmount.this,"Nilai tidak boleh nol");
        }else if (Integer.parseInt(amount) > balance){
          GlobalFunction.showToast(ActivityWashInputAmount.this,"Saldo anda tidak mencukupi");
        }else if (Integer.parseInt(amount) < 2500){
          GlobalFunction.showToast(ActivityWashInputAmount.this,"Minimal Issued Voucher Rp. 2.500");
        }else{
          // The voucher is requested only once requirePin calls pinSuccess.
          requirePin(new ActivityCore.OnPinSuccess() {
            @Override
            public void pinSuccess() {
              requestVoucher();
            }
          });

        }
      }
    });

    key0 = findViewById(R.id.KeyPad_BtnKey0);
    key1 = findViewById(R.id.KeyPad_BtnKey1);
    key2 = findViewById(R.id.KeyPad_BtnKey2);
    key3 = findViewById(R.id.KeyPad_BtnKey3);
    key4 = findViewById(R.id.KeyPad_BtnKey4);
    key5 = findViewById(R.id.KeyPad_BtnKey5);
    key6 = findViewById(R.id.KeyPad_BtnKey6);
    key7 = findViewById(R.id.KeyPad_BtnKey7);
    key8 = findViewById(R.id.KeyPad_BtnKey8);
    key9 = findViewById(R.id.KeyPad_BtnKey9);
    backspaceKey = findViewById(R.id.KeyPad_BtnKeyBackspace);

    key0.setOnClickListener(this);
    key1.setOnClickListener(this);
    key2.setOnClickListener(this);
    key3.setOnClickListener(this);
    key4.setOnClickListener(this);
    key5.setOnClickListener(this);
    key6.setOnClickListener(this);
    key7.setOnClickListener(this);
    key8.setOnClickListener(this);
    key9.setOnClickListener(this);
    backspaceKey.setOnClickListener(this);

    // Shows the loading indicator once the views are wired, until the balance inquiry answers.
    showProgress();
    // The inquiry answers asynchronously. Until afterSuccess runs, balance stays 0 and the
    // remaining-balance view is not updated.
    model.getGVeMoneyApi().balanceInquiry(GlobalFunction.getApiKey(), getSessionInfo().getToken(), new Answer() {
      @Override
      public void afterSuccess(ApiResponse response, Response raw) {
        GlobalFunction.loadingDialog.dismiss();
        // Parses the response data as a JSON object and takes its balance member as a long, so the
        // data must be an object with a numeric balance.
        balance = JsonParser.parseString(response.getData()).getAsJsonObject().get("balance").getAsLong();
        view.setText("Rp. "+GlobalFunction.formatLong(balance)+",00");
      }
    });
  }

  /** Dismisses the loading dialog on a refusal (showing the server's messages) or a failure. */
  private abstract class Answer extends ApiCallback<ApiResponse> {
    @Override
    public void onFailure(RetrofitError error) {
      GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void onError406(String msg, String data) {
      GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void errorCodeResponse(ApiResponse response) {
      GlobalFunction.loadingDialog.dismiss();
      GlobalFunction.showToast(ActivityWashInputAmount.this, response.joinMessages("\n"));
    }
  }


  @Override
  protected int getLayoutResId() {
    return R.layout.wcash_input_amount;
  }

  @Override
  public void onClick(View v) {
    // Caps input at eight characters but still lets backspace through, so the largest amount is
    // 99,999,999, which fits the int used by parseInt. A leading "0" counts toward the eight.
    if (amount.length() >= 8 && v.getId() != R.id.KeyPad_BtnKeyBackspace){
      Toast.makeText(ActivityWashInputAmount.this,"Jumlah terlalu besar",Toast.LENGTH_SHORT).show();
    }else {
      switch (v.getId()) {
        case R.id.KeyPad_BtnKey0:
          amount += "0";

          break;
        case R.id.KeyPad_BtnKey1:
          amount += "1";

          break;
        case R.id.KeyPad_BtnKey2:
          amount += "2";

          break;
        case R.id.KeyPad_BtnKey3:
          amount += "3";

          break;
        case R.id.KeyPad_BtnKey4:
          amount += "4";

          break;
        case R.id.KeyPad_BtnKey5:
          amount += "5";

          break;
        case R.id.KeyPad_BtnKey6:
          amount += "6";

          break;
        case R.id.KeyPad_BtnKey7:
          amount += "7";

          break;
        case R.id.KeyPad_BtnKey8:
          amount += "8";

          break;
        case R.id.KeyPad_BtnKey9:
          amount += "9";

          break;
        case R.id.KeyPad_BtnKeyBackspace:
          // Removes the last digit. On one digit or an empty string it resets to "0", so
          // showAmount and the confirm checks always have a number to parse.
          if (amount.length() > 1){
            amount = amount.substring(0,amount.length()-1);
          }else{
            amount = "0";
          }

          break;
      }
    }

    showAmount();
  }



  /**
   * Opens the shared loading dialog that the callbacks later close through
   * GlobalFunction.loadingDialog.
   */
  public void showProgress() {
      GlobalFunction.showLoading(this, R.string.label_loading);
  }

  /**
   * Sends the session token and the typed digit string as the string form of a PaymentRequest.
   */
  public void requestVoucher(){
    PaymentRequest req = new PaymentRequest();

    req.setToken(getSessionInfo().getToken());
    req.setAmount(amount);

    GlobalFunction.showLoading(this, R.string.label_loading);
    // The issued voucher (its code and transaction id) is shown as a QR code.
    ((MyApplication) getApplication()).getGVeMoneyApi().purchaseRequest(GlobalFunction.getApiKey(), new TypedString(req.toString()), new Answer() {
      @Override
      public void afterSuccess(ApiResponse response, Response raw) {
        GlobalFunction.loadingDialog.dismiss();
        // The server's data string becomes the "object" extra, which ActivityWcashQRIssuer parses
        // for vouchercode and trxid. Finishing removes the keypad screen from the way back.
        startActivity(new Intent(ActivityWashInputAmount.this, ActivityWcashQRIssuer.class).putExtra("object", response.getData()));
        finish();
      }
    });
  }





}
