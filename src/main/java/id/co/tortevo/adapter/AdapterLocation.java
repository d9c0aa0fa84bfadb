/*
 * Lists area records as selectable rows. The title is the province, and the subtitle holds the
 * city, district, sub-district and postal code. Tapping a row passes the view and its AreaInfo to
 * the OnClickDownline listener, read through getListener. The tap is ignored while no listener is
 * set.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.AreaInfo;
import id.co.tortevo.viewholder.AmountHolder;

import java.util.List;

public class AdapterLocation extends RecyclerView.Adapter<AmountHolder> {
    protected List<AreaInfo> locations;
    private OnClickDownline listener;

    public AdapterLocation(ActivityCore activity, List<AreaInfo> locations) {
        this.locations = locations;
    }

    public OnClickDownline getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(final AmountHolder holder, final int position) {
        final AreaInfo areaLocation = locations.get(position);

        //set invisible divider if position 0
        if (position == 0)
            holder.getDivider().setVisibility(View.GONE);
        else
            holder.getDivider().setVisibility(View.VISIBLE);
        //set value to layout
        if (areaLocation != null) {
            holder.getTitleText().setText(areaLocation.getProvinsi());
            // Builds two lines. For example, city A, district B, sub-district C and postal code
            // 12345 give "A, B " on the first line and "C (12345)" on the second.
            holder.getSubtitleText().setText(areaLocation.getKota() + ", " + areaLocation.getKecamatan()+ " \n" + areaLocation.getKelurahan() + " (" + areaLocation.getKodePos() + ")");
            // The handler captures this row's AreaInfo at bind time, so a tap reports the area the
            // row is showing.
            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null)
                        getListener().onClick(v, areaLocation);
                }
            });
        }
    }

    @Override
    public AmountHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_list_title_5, null);
        return new AmountHolder(layout);
    }

    public void setListener(OnClickDownline listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public interface OnClickDownline {
        void onClick(View view, AreaInfo area);
    }
}
