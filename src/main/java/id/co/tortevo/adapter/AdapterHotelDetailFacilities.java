/*
 * Shows a list of strings in a RecyclerView, one label row per string. Each count and bind reads
 * the same list reference passed to the constructor.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.train.schedule.Station;
import id.co.tortevo.viewholder.LabelViewHolder;

import java.util.List;

public class AdapterHotelDetailFacilities extends RecyclerView.Adapter<LabelViewHolder> {

	protected List<String> items;

	public interface OnClickDownline {
		void onClick(View view, Station station);
	}

	/**
	 * The activity argument is not kept. Only the list reference is stored, so later changes to
	 * the caller's list are what count and bind see.
	 */
	public AdapterHotelDetailFacilities(ActivityCore activity, List<String> items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(final LabelViewHolder holder, final int position) {
		String item = items.get(position);
		if (item != null) {
			holder.getLabelView().setText(item);
		}
	}

	@Override
	public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_label, null);
		return new LabelViewHolder(view);
	}

}
