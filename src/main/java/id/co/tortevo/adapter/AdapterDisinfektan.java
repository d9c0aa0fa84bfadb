/*
 * Shows a list of text entries as icon rows, and tapping a row replaces the hosting activity with
 * one of two screens. Binding picks both the icon and the click target from the row position
 * alone: row 0 or any other row. Both navigation helpers build an Intent that carries the calling
 * activity's class name, start it, apply a transition and then finish the caller, so the caller
 * does not stay on the back stack.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektanCategoryWKA;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektantListOrderWKA;
import id.co.tortevo.viewholder.ImageHolder;

import java.util.List;

public class AdapterDisinfektan extends RecyclerView.Adapter<ImageHolder> {

	/**
	 * Row titles in display order; the row count is the size of this list.
	 */
	private List<String> items;
	private ActivityCore activity;

	public AdapterDisinfektan(ActivityCore activity, List<String> items) {
		this.items = items;
		this.activity = activity;
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_games_and_entertainment, null);
		return new ImageHolder(view);
	}

	@Override
	public void onBindViewHolder(ImageHolder holder, int position) {
		final String item = items.get(position);
		holder.getTitleText().setText(item);

		// The icon depends only on the position, not on the text, so whatever entry is first in
		// items gets the first-row icon.
		if (position == 0)
			holder.getIcon().setImageResource(2131231447);
		else
			holder.getIcon().setImageResource(2131231216);
		holder.getIcon().setScaleType(ImageView.ScaleType.FIT_CENTER);

		// the first entry opens the category screen, every other one the order list
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == 0)
					startCategoryActivity();
				else
					startListOrderActivity();
			}
		};
		// Only the divider view gets the click handler; no other view in the row is given one
		// here.
		holder.getDivider().setOnClickListener(clickListener);
	}

	private void startCategoryActivity() {
		Intent intent = new Intent(activity, DisinfektanCategoryWKA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The caller's class name goes in under ActivityCore.classNameExtra, so the started screen
		// receives the name of the screen that opened it.
		intent.putExtra(ActivityCore.classNameExtra, this.activity.getClass().getName());
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(2130771998, 2130771999);
		// Finishing right after startActivity removes the calling screen, so going back does not
		// return to this list.
		this.activity.finish();
	}

	private void startListOrderActivity() {
		// Same steps as startCategoryActivity; only the target activity class differs.
		Intent intent = new Intent(activity, DisinfektantListOrderWKA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(ActivityCore.classNameExtra, this.activity.getClass().getName());
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(2130771998, 2130771999);
		this.activity.finish();

	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
