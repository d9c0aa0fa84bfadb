/*
 * Shows downline users as rows with the referral as the title and the name as the subtitle. The
 * first row hides its action view. Tapping the price view hands the view and that downline to an
 * optional listener, and taps are ignored while no listener is set. Null entries still take up a
 * row, but their texts and click handler are not set.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.api.voice.DownlineUser;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.viewholder.TitleViewHolder;

import java.util.List;

public class AdapterDownlineBaru extends RecyclerView.Adapter<TitleViewHolder> {

    public interface OnClickDownline {
        public void onClick(View view, DownlineUser downline);
    }

    protected List<DownlineUser> downlines;
    private OnClickDownline listener;

    public AdapterDownlineBaru(ActivityCore activity, List<DownlineUser> downlines) {
        this.downlines = downlines;
    }

    public OnClickDownline getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        final DownlineUser downline = downlines.get(position);

        // Both branches set visibility, so a recycled holder does not keep the previous row's
        // state.
        if (position == 0)
            holder.getActionView().setVisibility(View.GONE);
        else
            holder.getActionView().setVisibility(View.VISIBLE);

        if (downline != null) {
            holder.getTitleView().setText(downline.getReferral());
            holder.getSubtitleView().setText(downline.getName());

            holder.getPriceView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still receives
                    // taps.
                    if (getListener() != null)
                        getListener().onClick(view, downline);
                }
            });
        }

    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_downline_baru, null);
        return new TitleViewHolder(view);
    }

    public void setListener(OnClickDownline listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return downlines.size();
    }

}
