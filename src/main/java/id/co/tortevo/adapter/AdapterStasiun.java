/*
 * Lists stations as rows showing city name above station name, and hands the tapped Station to an
 * optional click listener. The first row hides the holder's action view while every later row
 * shows it.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.train.schedule.Station;
import id.co.tortevo.viewholder.HeaderViewHolder;

import java.util.List;

public class AdapterStasiun extends RecyclerView.Adapter<HeaderViewHolder> {


    public interface OnClickDownline {
        void onClick(View view, Station station);
    }

    private OnClickDownline listener;
    protected List<Station> stations;

    public AdapterStasiun(ActivityCore activity, List<Station> stations) {
        this.stations = stations;

    }

    public OnClickDownline getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        final Station stasiun = stations.get(position);
        // Set both ways on every bind because holders are reused; a holder that last showed row 0
        // would otherwise keep its action view hidden at a later position.
        if(position == 0){
            holder.getActionView().setVisibility(View.GONE);
        }else{
            holder.getActionView().setVisibility(View.VISIBLE);
        }

        if (stasiun != null) {
            holder.getTitleView().setText(stasiun.getCityName());
            holder.getSubtitleView().setText(stasiun.getStationName());
            // The listener is read at tap time, so one set after binding still receives clicks;
            // with none set a tap does nothing.
            holder.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() != null) {
                        getListener().onClick(view, stasiun);
                    }
                }
            });
        }
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout parameters are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_multi_stasiun, null);
        return new HeaderViewHolder(view);
    }

    public void setListener(OnClickDownline listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.stations.size();
    }
}
