/*
 * Shows one cell per starter pack provider plus one extra cell for the order list. Binding loads
 * each provider's image and name. Every cell's click calls openStarterPackItem with its position,
 * which either launches the order list or saves the chosen provider through the activity and
 * launches the product screen. With three providers there are four cells: positions 0 to 2 are
 * providers and position 3 is the order list.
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
import id.co.tortevo.activity.transaksi.starterpack.StarterPackChooseProductWKA;
import id.co.tortevo.activity.transaksi.starterpack.StarterPackListOrderWKA;
import id.co.tortevo.request.payment.ProviderInfo;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.ImageHolder;

import java.util.List;

public class AdapterMenuStarterPack extends RecyclerView.Adapter<ImageHolder> {

	private List<ProviderInfo> productProviders;
	private ActivityCore activity;

	public AdapterMenuStarterPack(ActivityCore activity, List<ProviderInfo> productProviders) {
		this.productProviders = productProviders;
		this.activity = activity;
	}

	/**
	 * The last index opens the order list. Any other position holding a provider saves its id and name
	 * under "id_providers" and "provider_name" before starting the product screen. Both screens
	 * finish the host.
	 */
	private void openStarterPackItem(int position) {

		// Position equals the list size only for the extra cell that getItemCount adds.
		if(position == productProviders.size()) {
			Intent intent = new Intent(activity, StarterPackListOrderWKA.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
			activity.finish();
		} else {
			// A null provider entry makes the click do nothing; binding also gives such a cell no
			// image or title.
			if (productProviders.get(position) == null) {
				return;
			}
			Intent intent = new Intent(activity, StarterPackChooseProductWKA.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());

			activity.saveString("id_providers", productProviders.get(position).getId());
			activity.saveString("provider_name", productProviders.get(position).getProviderName());

			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
			activity.finish();
		}

	}

	@Override
	public void onBindViewHolder(ImageHolder holder, int position) {
		// Set on every bind, before either branch, so every holder gets the same scaling whichever
		// cell it shows.
		holder.getIcon().setScaleType( ImageView.ScaleType.FIT_CENTER );

		// the extra last cell opens the user's own orders
		if(position == productProviders.size()) {
			holder.getIcon().setImageResource(R.drawable.icon_history_mobile);
			holder.getTitleText().setText("My Order");
		} else {
			ProviderInfo provider = productProviders.get(position);
			// Null providers, and providers whose id is blank after trimming, get no image or
			// title here.
			if (provider != null && !provider.getId().trim().isEmpty()) {
				GlobalFunction.loadPlaceholderImage(activity, provider.getImages().getImageOriginal(), holder.getIcon(), R.drawable.ic_ppob_pulsa_no_bg);
				holder.getTitleText().setText(provider.getProviderName());
			}
		}
		// The listener captures the position from this bind, so a click acts on the position the
		// cell had when it was last bound.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openStarterPackItem(position);
			}
		};

		holder.getDivider().setOnClickListener(onClickListener);
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_icon_list_layout, null);
		return new ImageHolder(viewItem);
	}

	@Override
	public int getItemCount() {
		// One more than the provider count, to make room for the order list cell; an empty list
		// still yields that one cell.
		return productProviders.size() + 1;
	}

}
