/*
 * Shows a bottom sheet with a single button that requests a collection OTP from the server and
 * hands the parsed result to a subclass. onCreate inflates the layout, wires the button to getOTP,
 * hides the error label and resolves the MyApplication instance. getOTP reads those fields, so it
 * must run only after the dialog has been created. The request carries the session token. A 200
 * response is parsed into a CollectionDetail and passed to getOTPDetails, while error codes, 406
 * replies and non-200 statuses write the server text into the error label.
 */
package id.co.tortevo.fragment.slideDashboard.CollectionOTP;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.collection.CollectionDetail;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.request.AuthRequest;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public abstract class CollectionGetOTP extends BottomSheetDialog {

    private ActivityCore mActivity;
    private MyApplication app;
    /**
     * Holds the last OTP detail parsed from a successful response; each success replaces it.
     */
    private CollectionDetail collectionGetOTPModel;
    //Button
    private Button btnGetOTP;
    //Error Message
    private TextView txtErrorMessage;

    public CollectionGetOTP(@NonNull Context context) {
        super(context);
        mActivity = ((ActivityCore) context);
    }

    public void getOTP() {
        // A global loading dialog opens here, and each callback branch dismisses it before doing
        // anything else.
        GlobalFunction.showLoading(mActivity, R.string.label_please_wait);
        AuthRequest request = new AuthRequest();
        request.setAuthToken(mActivity.getSessionInfo().getToken());
        app.getPjpApi().getCollectionOTP(
                new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse response) {
                        GlobalFunction.loadingDialog.dismiss();
                        // All server messages are joined with no separator into the one error
                        // label, which is then made visible.
                        txtErrorMessage.setText(response.joinMessages(""));
                        txtErrorMessage.setVisibility(View.VISIBLE);
                    }

                    // Like the other callbacks, this one closes the loading dialog.
                    @Override
                    public void onError406(String message, String reason) {
                        GlobalFunction.loadingDialog.dismiss();
                        txtErrorMessage.setText(message);
                        txtErrorMessage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // A transport failure only closes the loading dialog; the error label is
                        // left as it was.
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void afterSuccess(ApiResponse response, Response rawResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                        // Only an inner status code of 200 counts as success; any other code that
                        // reaches afterSuccess is shown as an error, the same way
                        // errorCodeResponse does.
                        if (response.getStatusCode() == 200) {
                            collectionGetOTPModel = GlobalFunction.createGson().fromJson(response.getData(), CollectionDetail.class);
                            getOTPDetails(collectionGetOTPModel);
                        } else {
                            txtErrorMessage.setText(response.joinMessages(""));
                            txtErrorMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    /**
     * Subclasses decide what to do with the fetched OTP. It is called only after a 200 response,
     * once the loading dialog is closed.
     */
    public abstract void getOTPDetails(CollectionDetail detail);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.bottom_dialog_pjp_get_otp);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        //Button
        btnGetOTP = getWindow().findViewById(R.id.btn_close);
        // Each tap sends a new request, so repeated taps issue repeated calls.
        btnGetOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //call api here
                getOTP();
            }
        });
        //Error Message
        txtErrorMessage = findViewById(R.id.txt_error_message);
        txtErrorMessage.setVisibility(View.GONE);
        //Initiating Application
        app = ((MyApplication) mActivity.getApplication());
    }
}
