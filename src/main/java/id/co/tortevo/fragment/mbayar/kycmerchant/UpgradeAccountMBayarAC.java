/*
 * Hosts the two-page merchant KYC upgrade form and sends it as one multipart request. setupViews
 * builds one MultipartTypedOutput, starting with the session's auth token, and hands it to both
 * page fragments. Page one's listener moves the pager forward and page two's listener calls
 * submitKyc. Swiping is disabled, so pages change only through those listeners and the back key,
 * and the back key rebuilds the body before stepping back. merchantLevel is written and read by
 * page one to decide which fields are required. A 200 status in the response body leads on to
 * AccountReviewMBayarAC.
 */
package id.co.tortevo.fragment.mbayar.kycmerchant;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.PagerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.ErrorResponse;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class UpgradeAccountMBayarAC extends ActivityCore {

    private CustomViewPager viewPager;
    /**
     * Both are hidden in loadData; navigation runs through the listeners handed to the page
     * fragments instead.
     */
    private Button prevButton, nextButton;
    private List<Fragment> pages;
    private PagerAdapter pagerAdapter;
    private MultipartTypedOutput kycRequest;
    /**
     * Level label chosen on page one, e.g. "Legal Entity Merchant". It starts empty, and an empty
     * level does not contain "Legal", so until a choice is made page one requires only the basic
     * fields.
     */
    String merchantLevel = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.i_2_1_upgrade_account_mbayar;
    }

    /**
     * Only onBackPressed calls this, after it checks that the current item is above 0, so the
     * index never drops below 0.
     */
    private void showPreviousPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    private void showNextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /**
     * Every callback path dismisses the shared loading dialog before it shows anything. Transport
     * failures show the Retrofit error message in a long toast.
     */
    private void submitKyc() {
        MyApplication application = (MyApplication) getApplication();
        GlobalFunction.showLoading(this, R.string.proses);
        // Sends whatever the pages have appended to kycRequest so far, together with the API key
        // from GlobalFunction.
        application.getMBayarApi().kycMerchant(GlobalFunction.getApiKey(), kycRequest, new ApiCallback<ApiResponse>() {

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(UpgradeAccountMBayarAC.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void errorCodeResponse(ApiResponse response) {
                GlobalFunction.loadingDialog.dismiss();
                Gson gson = GlobalFunction.createGson();
                ErrorResponse errorResponse = gson.fromJson(response.getData(), new TypeToken<ErrorResponse>() {
                }.getType());
                // When the parsed list has entries, e.g. {"a", "b"}, they appear as "a, b" in an
                // Info dialog. An empty list falls back to the response messages joined by
                // newlines.
                if (errorResponse.getErrors().length > 0) {
                    GlobalFunction.showMessage(UpgradeAccountMBayarAC.this, "Info",
                            TextUtils.join(", ", errorResponse.getErrors()));
                } else {
                    Toast.makeText(UpgradeAccountMBayarAC.this, response.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError406(String message, String messageDetail) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.showMessage(UpgradeAccountMBayarAC.this, "Info", message);
            }

            @Override
            public void afterSuccess(ApiResponse resp, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                int statusCode = resp.getStatusCode();
                // The status is read from the parsed body, not the HTTP response. Any value other
                // than 200 keeps the user on this screen and shows the messages as a toast.
                if (statusCode == 200) {
                    openActivityClearTop(UpgradeAccountMBayarAC.this, AccountReviewMBayarAC.class);
                } else {
                    Toast.makeText(UpgradeAccountMBayarAC.this, resp.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void setupViews() {
        // The body is created here and again on going back; the auth token goes in as its first
        // part. Both pages get this same instance and add their fields to it, so page order decides
        // part order.
        kycRequest = new MultipartTypedOutput();
        kycRequest.addPart("auth_token", new TypedString(getSessionInfo().getAuthToken()));
        pages = new ArrayList<>();
        pages.add(UpgradeAccountPage1MBayarFC.newInstance(kycRequest, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextPage();
            }
        }));
        pages.add(UpgradeAccountPage2MBayarFC.newInstance(kycRequest, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitKyc();
            }
        }));
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), pages);
        // viewPager is assigned only in loadData, so loadData must already have run, or setAdapter
        // is called on null.
        viewPager.setAdapter(pagerAdapter);
        // With paging off, the user cannot drag to page two and bypass page one's validation.
        viewPager.setPagingEnabled(false);
    }

    @Override
    protected void loadData() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager = findViewById(R.id.view_pager);
        prevButton = findViewById(R.id.button_previous);
        nextButton = findViewById(R.id.button_next);
        // Hidden so that only the page fragments' own buttons drive the flow.
        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // On page two, back returns to page one with a fresh body. On page one, back leaves
        // through the default handling.
        if (viewPager.getCurrentItem() > 0) {
            // The pages add their fields again on their next press, so the body starts over.
            kycRequest = new MultipartTypedOutput();
            kycRequest.addPart("auth_token", new TypedString(getSessionInfo().getAuthToken()));
            ((UpgradeAccountPage1MBayarFC) pages.get(0)).requestBody = kycRequest;
            ((UpgradeAccountPage2MBayarFC) pages.get(1)).multipartOutput = kycRequest;
            showPreviousPage();
        } else {
            super.onBackPressed();
        }
    }
}
