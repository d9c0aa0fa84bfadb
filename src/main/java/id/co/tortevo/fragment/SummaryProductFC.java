/*
 * Shows a summary of the chosen shipping service and parcel, and lets the user go on to submit the
 * transaction. The proceed card first requires the sender data (getUserBalance) and then the
 * recipient data (getTokoBalance) to be complete, showing a toast for the first one missing. Only
 * then does it ask the host, cast to MLoketInputDataAC, to submit. refreshData is empty, so
 * resuming changes nothing on screen.
 */
package id.co.tortevo.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import id.co.tortevo.R;
import id.co.tortevo.model.ParcelRequest;
import id.co.tortevo.activity.MLoketInputDataAC;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONObject;

public class SummaryProductFC extends BaseFC {
    TextView serviceNameText, priceText,weightText, lengthText, widthText, heightText;
    CardView proceedCard;



    @Override
    public void refreshData() {

    }

    @Override
    protected void initViews(View view) {
        serviceNameText = view.findViewById(R.id.serviceText);
        weightText = view.findViewById(R.id.weightText);
        lengthText = view.findViewById(R.id.lengthText);
        widthText = view.findViewById(R.id.widthText);
        heightText = view.findViewById(R.id.heightText);
        priceText = view.findViewById(R.id.priceText);
        proceedCard = view.findViewById(R.id.proceed_card);

        proceedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!coreActivity.getUserBalance().isComplete()) {
                    Toast.makeText(coreActivity, "Silahkan Lengkapi Data Pengirim terlebih dahulu", Toast.LENGTH_SHORT).show();
                } else if (!coreActivity.getTokoBalance().isComplete()) {
                    Toast.makeText(coreActivity, "Silahkan Lengkapi Data Penerima terlebih dahulu", Toast.LENGTH_SHORT).show();
                } else {
                    goToNextStep();
                }
            }
        });
    }

    /**
     * Throws ClassCastException if the host activity is not an MLoketInputDataAC.
     */
    public void goToNextStep(){
        ((MLoketInputDataAC) coreActivity).submitTransaction();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mloket_summary_product;
    }

    /**
     * Must run after initViews, since the text views are null before it. Example: if getBerat
     * returns 1200, the weight shows 1200 gr. If service has no serviceName, the JSONException is
     * caught and none of the fields are set, but the log line still runs.
     */
    public void showProductSummary(JSONObject service, ParcelRequest request) {
        try {
            serviceNameText.setText(service.getString("serviceName"));
            weightText.setText(request.getBerat()+ " gr");
            lengthText.setText(request.getPanjang()+" cm");
            widthText.setText(request.getLebar()+" cm");
            heightText.setText(request.getTinggi()+" cm");

            priceText.setText("Rp. "+ GlobalFunction.formatDecimal(request.getNilaiBarang()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        GlobalFunction.log("PENGIRIM : "+coreActivity.getUserBalance().toString()+"\nPENERIMA : "+coreActivity.getTokoBalance().toString());

    }
}
