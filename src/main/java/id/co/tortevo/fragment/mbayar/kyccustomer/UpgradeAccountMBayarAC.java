/*
 * Walks the user through upgrading to a premium account in a six-page pager: four guide slides,
 * two form pages, and then a request to the MBayar KYC endpoint. Swiping is disabled, so pages
 * change only through the Next and Submit buttons, the form pages' own click callbacks and the
 * back key. A second, four-page pager drives the dot indicator and is kept in step with the first
 * four positions. One CustomerRegistration object is shared by both form pages and serialized as
 * the request body, and a 200 response opens AccountReviewMBayarAC.
 */
package id.co.tortevo.fragment.mbayar.kyccustomer;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.paolorotolo.appintro.PagerAdapter;
import com.google.gson.reflect.TypeToken;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.CustomerRegistration;
import id.co.tortevo.api.transfer.ErrorResponse;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.PageAdapter;
import id.co.tortevo.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class UpgradeAccountMBayarAC extends ActivityCore {


    /**
     * pager holds the six real pages. indicatorPager exists so DotsIndicator has a four-page pager
     * to mirror.
     */
    private CustomViewPager pager, indicatorPager;

    private PagerAdapter pagerAdapter;
    private List<Fragment> pages;
    private Button nextButton, submitButton;

    private DotsIndicator dotsIndicator;
    /**
     * Created with the activity and handed to both form fragments, so whatever they set on it is
     * what submitUpgrade sends. The auth token is added in setupViews.
     */
    private CustomerRegistration kycRequest = new CustomerRegistration();

    /**
     * onBackPressed calls this only when the current item is above 0, so it never asks for
     * position -1.
     */
    private void goToPreviousPage() {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    private void goToNextPage() {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }


    private void submitUpgrade() {
        MyApplication apps = (MyApplication) getApplication();
        GlobalFunction.showLoading(this, R.string.please_wait);
        // The request body is kycRequest's toString output, sent as a raw string.
        apps.getMBayarApi().kycCustomer(GlobalFunction.getApiKey(), new TypedString(kycRequest.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                // A non-success code carries an ErrorResponse in data. If its errors array has
                // entries they are joined with ", " into an Info dialog, so errors a and b show
                // "a, b"; otherwise the top-level messages are toasted one per line.
                ErrorResponse response = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>() {
                }.getType());
                if (response.getErrors().length > 0) {
                    GlobalFunction.showMessage(UpgradeAccountMBayarAC.this, "Info", TextUtils.join(", ", response.getErrors()));
                } else {
                    Toast.makeText(UpgradeAccountMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError406(String message, String newToken) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.showMessage(UpgradeAccountMBayarAC.this, "Info", message);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(UpgradeAccountMBayarAC.this, retrofitError.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    // On 200 the flow ends on AccountReviewMBayarAC. Any other code reaching this
                    // callback is reported as a toast of the joined messages.
                    openActivityClearTop(UpgradeAccountMBayarAC.this, AccountReviewMBayarAC.class);
                } else {
                    Toast.makeText(UpgradeAccountMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upgrade_account_mbayar;
    }

    @Override
    protected void setupViews() {
        kycRequest.setAuthToken(getSessionInfo().getAuthToken());
        pages = new ArrayList<>();
        // Positions 0 to 3 are guide slides with an image, a title and text. The final boolean
        // differs per slide, and its meaning is set inside GuideSlideFragment.
        pages.add(GuideSlideFragment.newInstance(R.drawable.ic_intro_limit2, "Dapatkan Maksimal Saldo \nRp 10 Juta", "Dengan Upgrade menjadi User Premium, \nanda akan mendapatkan limit saldo \ntambahan dari Rp 2 Juta menjadi Rp 10 Juta", false));
        pages.add(GuideSlideFragment.newInstance(R.drawable.ic_intro_transfer_tm, "Bisa Transfer antar Pengguna", "Fitur ini hanya bisa didapatkan dengan \nmengupgrade akunmu menjadi premium. \nFitur ini bisa kamu gunakan untuk \nmentransfer saldo dari W-Cash mu ke \nW-Cash temanmu.", true));
        pages.add(GuideSlideFragment.newInstance(R.drawable.ic_intro_bank, "Transfer ke Rekening Bank \nbisa dalam sekejap", "Fitur Premium ini memungkinkan kamu \nuntuk mentransfer saldo W-Cash \nkamu langsung ke rekening bank", true));
        pages.add(GuideSlideFragment.newInstance(R.drawable.ic_intro_selfie, "Proses Mudah dan Cepat \ndengan mengupload foto \nKTP & Selfie", "Proses yang mudah dan cepat buat kamu \nyang ingin upgrade ke akun premium. \nCukup upload foto KTP dan Selfie kamu.", false));
        // Position 4: its button advances to position 5 instead of submitting.
        pages.add(UpgradeAccountPage1MBayarFC.newInstance(kycRequest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        }));
        // Position 5: its button sends kycRequest through submitUpgrade, the only call site of the
        // network request.
        pages.add(UpgradeAccountPage2MBayarFC.newInstance(kycRequest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUpgrade();
            }
        }));
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(pagerAdapter);
        // With paging disabled, a swipe cannot skip the guide or jump between form pages without
        // that page's own button.
        pager.setPagingEnabled(false);
        // The four entries match the four guide slides. The form pages hide the dots, so the
        // indicator never has to show positions 4 or 5.
        indicatorPager.setAdapter(new PageAdapter(4));
        indicatorPager.setPagingEnabled(false);
        dotsIndicator.setViewPager(indicatorPager);
    }

    @Override
    protected void loadData() {
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pager = findViewById(R.id.pager);
        indicatorPager = findViewById(R.id.indicator_pager);
        nextButton = findViewById(R.id.nextbtn);
        submitButton = findViewById(R.id.submitbtn);
        dotsIndicator = findViewById(R.id.dots_indicator);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The first four pages are guide slides with dots; the form pages hide the navigation
            @Override
            public void onPageSelected(int position) {
                // Traced: at position 2 Next is shown; at 3 Submit replaces it; at 4 and 5 all
                // three controls are hidden and the indicator stays on position 3.
                if (position < 3) {
                    dotsIndicator.setVisibility(View.VISIBLE);
                    indicatorPager.setCurrentItem(position);
                    nextButton.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                } else if (position == 3) {
                    dotsIndicator.setVisibility(View.VISIBLE);
                    indicatorPager.setCurrentItem(position);
                    nextButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    dotsIndicator.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });
        // Submit only advances from the last guide slide to the first form page; submitUpgrade
        // runs from the second form page.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps one page back through the flow, so from the second form page it returns to
        // the first. Only on page 0 does it fall through to ActivityCore's handling.
        if (pager.getCurrentItem() > 0) {
            goToPreviousPage();
        } else {
            super.onBackPressed();
        }
    }
}
