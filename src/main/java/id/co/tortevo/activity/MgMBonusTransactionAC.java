/*
 * Shows the current month's bonus summary, that is, the transaction total and the bonus amount the
 * calculation API returns for the month number taken from the device clock. loadData only binds
 * the views; setupViews sets the period label and sends the request. An empty result array is
 * treated as having no downline: the screen shows a toast and opens the dashboard on its wallet
 * tab.
 */
package id.co.tortevo.activity;

import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MgMBonusTransactionAC extends ActivityUserTorteVoND {

    MyApplication app;
    TextView sumTransactionText, countBonusText, periodText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mgm_bonus_transaction;
    }

    @Override
    protected void loadData() {
        setTitle("MgM Bonus");

        app = (MyApplication) getApplication();

        sumTransactionText = findViewById(R.id.sum_transaction_text);
        countBonusText = findViewById(R.id.count_bonus_text);
        periodText = findViewById(R.id.period_text);
    }

    @Override
    protected void setupViews() {
        // The month is sent as a two-digit number, for example 03 for the third month. The label
        // shows the full month name in the device's default locale.
        Date now = new Date();
        String currentMonth = new SimpleDateFormat("MM").format(now);
        String monthName = new SimpleDateFormat("MMMM").format(now);
        periodText.setText("Periode : " + monthName);

        GlobalFunction.showLoading(this, R.string.please_wait);

        app.getApi().getCalculationBonus(GlobalFunction.getApiKey(),
                getSessionInfo().getAuthToken(),
                currentMonth,
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String title, String message) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError e) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    // Only the first object of the array is read. Both of its values are passed
                    // through formatLong and prefixed with Rp. A parse error leaves the texts
                    // unchanged and is only logged, while the loading dialog has already been
                    // dismissed.
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        super.success(apiResponse, response);
                        GlobalFunction.loadingDialog.dismiss();
                        try {
                            JSONArray summary = new JSONArray(apiResponse.getData());
                            if (summary.length() == 0) {
                                Toast.makeText(MgMBonusTransactionAC.this, "Anda tidak memiliki downline", Toast.LENGTH_LONG).show();
                                openDashboardWithTab("MY_WALLET");
                            } else {
                                JSONObject data = summary.getJSONObject(0);
                                sumTransactionText.setText("Rp. " + GlobalFunction.formatLong(data.getLong("sum_transactions")));
                                countBonusText.setText("Rp. " + GlobalFunction.formatLong(data.getLong("count_bonus")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
