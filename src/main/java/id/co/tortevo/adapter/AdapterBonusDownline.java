/*
 * Lists downline bonuses, one row per UserBonus, with the name and id first and then today's and
 * this month's bonus. The bonuses are formatted by GlobalFunction.formatLong and follow fixed
 * Indonesian labels. The list passed in replaces the empty default, and setItems swaps it later.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.UserBonus;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class AdapterBonusDownline extends RecyclerView.Adapter<AdapterBonusDownline.BonusHolder> {

    /**
     * The empty default is replaced by the constructor's list, so a null passed in is kept as
     * null.
     */
    private List<UserBonus> items = new ArrayList<>();

    public AdapterBonusDownline(ActivityCore activity, List<UserBonus> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(BonusHolder holder, int position) {
        UserBonus data = items.get(position);

        // A name X with id 12 shows as "X (12) ", trailing space included.
        holder.downlineName.setText(data.getName() + " (" + data.getUserId() + ") ");
        holder.todayBonus.setText("Bonus Hari Ini : Rp. " + GlobalFunction.formatLong(data.todayBonus));
        holder.monthBonus.setText("Bonus Bulan Ini : Rp. " + GlobalFunction.formatLong(data.monthBonus));
    }

    @Override
    public BonusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonus_downline, parent, false);

        return new BonusHolder(view);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the reference changes; rows show the new list once the adapter is notified of the
     * change.
     */
    public void setItems(List<UserBonus> items) {
        this.items = items;
    }

    public class BonusHolder extends RecyclerView.ViewHolder {

        TextView downlineName;
        TextView todayBonus;
        TextView monthBonus;

        public BonusHolder(View itemView) {
            super(itemView);
            downlineName = itemView.findViewById(R.id.item_name);
            todayBonus = itemView.findViewById(R.id.item_today_bonus);
            monthBonus = itemView.findViewById(R.id.item_month_bonus);
        }
    }

    interface AdapterBonusDownlineClickListener {
        void onClick(int position);
    }
}
