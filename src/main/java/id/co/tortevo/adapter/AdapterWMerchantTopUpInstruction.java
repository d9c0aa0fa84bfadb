/*
 * Shows the payment instructions for each payment method, one block per method. The block has the
 * payment gateway as its title and the method's instructions numbered and joined into a single
 * HTML text. The list starts empty until setDataList is called.
 */
package id.co.tortevo.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.PaymentMethod;

/**
 * Payment instructions of a W-Merchant top-up: one block per payment channel, its title and its
 * numbered steps (the steps may hold HTML).
 */
public class AdapterWMerchantTopUpInstruction extends RecyclerView.Adapter<AdapterWMerchantTopUpInstruction.InstructionHolder> {

    public class InstructionHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvContent;

        public InstructionHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Starts as an empty array, so getItemCount is 0 and nothing is drawn before data arrives.
     */
    private PaymentMethod[] dataList = new PaymentMethod[0];

    public AdapterWMerchantTopUpInstruction(Activity activity) {
    }

    public void setDataList(PaymentMethod[] dataList) {
        // Only swaps the array and does not call notifyDataSetChanged, so the caller refreshes the
        // view.
        this.dataList = dataList;
    }

    @Override
    public InstructionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InstructionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wmerchant_topup_instruction, parent, false));
    }

    @Override
    public void onBindViewHolder(InstructionHolder holder, int position) {
        PaymentMethod method = dataList[position];
        holder.tvTitle.setText(method.getPaymentGateway());
        StringBuilder steps = new StringBuilder();
        String[] instructions = method.getInstructions();
        for (int i = 0; i < instructions.length; i++) {
            // Numbers the steps from 1 and puts <br> between them, not before the first. For
            // example, ["Open app", "Pay"] becomes "1. Open app<br>2. Pay"; an empty array gives
            // empty text.
            steps.append(i == 0 ? "" : "<br>").append(i + 1).append(". ").append(instructions[i]);
        }
        // HTML is parsed so that both the <br> breaks and any markup inside a step show as
        // formatted text.
        holder.tvContent.setText(Html.fromHtml(steps.toString()));
    }

    @Override
    public int getItemCount() {
        return dataList.length;
    }
}
