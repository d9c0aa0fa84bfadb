/*
 * Shows downline users as rows with three tap targets, and each target forwards the view and
 * downline to its own optional listener. The price view goes to the second listener, the date view
 * to the first and the status view to the third. The status view shows only for unverified
 * downlines, the date view only for type id 2, and the action view is hidden on row 0. Each
 * visibility rule sets both states, so recycled holders don't keep earlier values.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.api.voice.DownlineUser;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.viewholder.ListItemViewHolder;

import java.util.List;

public class AdapterDownlineLama extends RecyclerView.Adapter<ListItemViewHolder> {

	public interface OnClickDownline {
		public void onClick(View view, DownlineUser downline);
	}

	protected List<DownlineUser> downlines;
	/**
	 * Each may be null; a tap on a target whose listener is null does nothing.
	 */
	private OnClickDownline firstClickListener, secondClickListener, thirdClickListener;

	public AdapterDownlineLama(ActivityCore activity, List<DownlineUser> downlines) {
		this.downlines = downlines;
	}

	public OnClickDownline getFirstClickListener() {
		return firstClickListener;
	}

	public OnClickDownline getSecondClickListener() {
		return secondClickListener;
	}

	public OnClickDownline getThirdClickListener() {
		return thirdClickListener;
	}

	@Override
	public void onBindViewHolder(ListItemViewHolder holder, final int position) {
		final DownlineUser downline = downlines.get(position);

		//status downline
		if (downline == null || downline.getIsVerified())
			holder.getStatusView().setVisibility(View.GONE);
		else
			holder.getStatusView().setVisibility(View.VISIBLE);

		// For any type id other than 2, or a null entry, the date view is hidden, so its click
		// handler cannot fire.
		if (downline != null && downline.getTypeId() == 2)
			holder.getDateView().setVisibility(View.VISIBLE);
		else
			holder.getDateView().setVisibility(View.GONE);


		if (position == 0)
			holder.getActionView().setVisibility(View.GONE);
		else
			holder.getActionView().setVisibility(View.VISIBLE);

		if (downline != null) {
			holder.getTitleView().setText(downline.getReferral());
			// For example, idApi 15 and name "X" give the subtitle "15 - X".
			holder.getSubtitleView().setText(downline.getIdApi() + " - " + downline.getName());

			holder.getPriceView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Each handler reads its listener when clicked, so listeners set after binding
					// still apply.
					if (getSecondClickListener() != null)
						getSecondClickListener().onClick(view, downline);
				}
			});

			holder.getDateView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getFirstClickListener() != null)
						getFirstClickListener().onClick(view, downline);
				}
			});

			holder.getStatusView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getThirdClickListener() != null)
						getThirdClickListener().onClick(view, downline);
				}
			});
		}

	}

	@Override
	public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_downline_lama, null);
		return new ListItemViewHolder(view);
	}

	public void setFirstClickListener(OnClickDownline firstClickListener) {
		this.firstClickListener = firstClickListener;
	}

	@Override
	public int getItemCount() {
		return downlines.size();
	}

	public void setSecondClickListener(OnClickDownline listener) {
		this.secondClickListener = listener;
	}

	public void setThirdClickListener(OnClickDownline thirdClickListener) {
		this.thirdClickListener = thirdClickListener;
	}
}
