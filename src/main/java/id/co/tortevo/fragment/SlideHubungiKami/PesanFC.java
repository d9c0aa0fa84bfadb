/*
 * Sends the text the user typed to the server as a message. The send button calls sendComplain. It
 * builds a request from the input and the session token, shows a loading indicator and posts the
 * request. The anonymous ApiModule callback shows the server's joined messages as a toast, clears
 * the input only on an accepted status, and hides the loader on success and on error.
 */
package id.co.tortevo.fragment.SlideHubungiKami;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.request.CustomerVoiceRequest;
import id.co.tortevo.api.voice.TitledMessage;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;

import java.io.UnsupportedEncodingException;

import retrofit.RetrofitError;

public class PesanFC extends BaseFC {
  private EditText messageInput;
  private TextView sendButton;

  @Override protected int getLayoutId() {
    return R.layout.pesan_fc;
  }

  @Override protected void initViews(View view) {
    messageInput = view.findViewById(R.id.input);
    sendButton = view.findViewById(R.id.sendButton);

    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        sendComplain();
      }
    });
  }

  private void sendComplain() {

    // Every path through onSuccess and onError dismisses the loading indicator shown just before
    // the post.
    ApiModuleCore api = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {
      @Override public void onSuccess(ApiResponse receiveDTO) {
        super.onSuccess(receiveDTO);
        // Only 200 and 201 clear the input. Any other status still toasts the joined messages but
        // keeps the text in place, so it can be sent again.
        if (receiveDTO.getStatusCode() == 200 || receiveDTO.getStatusCode() == 201) {
          Toast.makeText(coreActivity, receiveDTO.joinMessages(""), Toast.LENGTH_SHORT).show();
          messageInput.setText("");
        } else {
          Toast.makeText(coreActivity, receiveDTO.joinMessages(""), Toast.LENGTH_SHORT).show();
        }
        coreActivity.dismissLoading();
      }

      @Override public void onError(RetrofitError error) {
        super.onError(error);
        coreActivity.dismissLoading();
      }
    };

    String content = messageInput.getText().toString();
    // The first TitledMessage argument is fixed at 1. Empty input is not blocked and goes out as
    // an empty string.
    CustomerVoiceRequest request =
        new CustomerVoiceRequest(new TitledMessage(1, content, coreActivity.getSessionInfo().getToken()));
    try {
      coreActivity.showLoadingWithText(2131886440);
      api.postSendMessageComplain(request.toJsonString());
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      coreActivity.dismissLoading();
    }
  }

  @Override public void refreshData() {

  }
}
