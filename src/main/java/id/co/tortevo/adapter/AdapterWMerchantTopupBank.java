/*
 * Lists the banks for a virtual-account top-up as radio rows, keeping at most one row checked
 * through the index in checked. A tap on a row or on its radio button stores the position, redraws
 * every row so only that one shows checked, and passes the item to the subclass's onClickItem.
 * Loading a new list clears the choice.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.AdminFeeInfo;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Banks offered for a W-Merchant virtual-account top-up, one checkable row each (bank name and
 * admin fee). getChecked is the index of the chosen row, -1 while none is chosen; a tap checks the
 * row and calls onClickItem.
 */
public abstract class AdapterWMerchantTopupBank extends RecyclerView.Adapter<AdapterWMerchantTopupBank.BankHolder> {

    public class BankHolder extends RecyclerView.ViewHolder {
        RadioButton rbBank;
        TextView tvAdminFee;

        public BankHolder(View itemView) {
            super(itemView);
            rbBank = itemView.findViewById(R.id.rb_bank);
            tvAdminFee = itemView.findViewById(R.id.tv_admin_fee);
        }
    }

    private ActivityCore activity;
    private List<AdminFeeInfo> dataList = new ArrayList<>();
    /**
     * -1 means no row is chosen; otherwise this is the index of the chosen row in dataList.
     */
    private int checked = -1;

    public AdapterWMerchantTopupBank(ActivityCore activity) {
        this.activity = activity;
    }

    public void setDataList(List<AdminFeeInfo> dataList) {
        this.dataList = dataList;
        // The old index could point at a different bank in the new list, so the choice is cleared.
        checked = -1;
    }

    public List<AdminFeeInfo> getDataList() {
        return dataList;
    }

    public int getChecked() {
        return checked;
    }

    public abstract void onClickItem(AdminFeeInfo item);

    @Override
    public BankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wmerchant_topup_bank, parent, false));
    }

    @Override
    public void onBindViewHolder(BankHolder holder, final int position) {
        final AdminFeeInfo item = dataList.get(position);
        holder.rbBank.setText(activity.getBankName(item.getBankCode()));
        holder.rbBank.setChecked(position == checked);
        // A null admin fee is shown as "Rp. 0".
        holder.tvAdminFee.setText("Biaya admin Rp. " + GlobalFunction.formatLong(item.getAdminFee() == null ? 0 : item.getAdminFee()));
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = position;
                // Redrawing all rows unchecks the previously checked row, because each bind sets
                // checked from position == checked.
                notifyDataSetChanged();
                onClickItem(item);
            }
        };
        holder.itemView.setOnClickListener(select);
        // The radio button gets the same listener because a tap on it is handled by the button
        // itself and not by the row.
        holder.rbBank.setOnClickListener(select);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return dataList == null ? 0 : dataList.size();
    }
}
