/*
 * Shows the payment methods for a stored top-up option and starts checkout for the one the user
 * taps. The TopUpOption is read from AppPreferences. Its details fill the adapter list, and its
 * isBankOther flag both toggles bankOtherCard and is passed to the adapter. Tapping a method
 * checks the amount field with FormValidator.checkMinValue against 10000. When that returns false,
 * it saves payment_id, amount and prod_desc for TopupPaymentGatewayMBayarAC and opens it via
 * openActivityClearTop.
 */
package id.co.tortevo.fragment.mbayar.topup;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.PaymentMethod;
import id.co.tortevo.api.transfer.TopUpOption;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.AdapterMBayarTopupDetails;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class TopupDetailsMBayarAC extends ActivityCore {

    private TopUpOption topupData;
    private RecyclerView topupRecyclerView;
    private AdapterMBayarTopupDetails topupAdapter;
    private CardView bankOtherCard;
    /**
     * TopupDetailsCallback reads the typed amount through this package-private field.
     */
    TextInputLayout amountInput;

    private void setupBankList() {
        topupRecyclerView = findViewById(R.id.membershipRecyclerView);
        // This builds the same payload as TopupDetailsCallback.afterSuccess, but directly, with no
        // API call in between.
        topupAdapter = new AdapterMBayarTopupDetails(this) {
            @Override
            public void onClickTopupDetailBankOther(PaymentMethod data) {
                if (!FormValidator.checkMinValue(amountInput, 10000)) {
                    try {
                        JSONObject js = new JSONObject();
                        js.put("payment_id", data.getPaymentId());
                        js.put("amount", Integer.parseInt(amountInput.getEditText().getText().toString()));
                        js.put("prod_desc", "Top Up");
                        AppPreferences.putObject(JSONObject.class, js);
                        openActivityClearTop(TopupDetailsMBayarAC.this, TopupPaymentGatewayMBayarAC.class);
                    } catch (JSONException e) {

                    }
                }
            }
        };
        // Both the list and the bank-other flag come from topupData, so setupViews must assign it
        // before calling this.
        topupAdapter.setDataList(topupData.getTopUpDetails());
        topupAdapter.setBankOther(topupData.isBankOther());
        topupRecyclerView.setAdapter(topupAdapter);
    }

    @Override
    protected void setupViews() {
        topupData = AppPreferences.getObject(TopUpOption.class, null);
        if(topupData.isBankOther())
            bankOtherCard.setVisibility(View.VISIBLE);
        else
            bankOtherCard.setVisibility(View.GONE);
        setupBankList();
    }

    @Override
    protected void loadData() {
        findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // setupViews and the adapter's click handler depend on these two views being looked up
        // here.
        bankOtherCard = findViewById(R.id.bankOtherCard);
        amountInput = findViewById(R.id.tilAmountTopUp);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_topup_details_mbayar;
    }
}
