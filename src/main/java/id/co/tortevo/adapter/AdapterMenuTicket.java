/*
 * Builds ticket menu cells from a list of display strings. Each cell's icon and click action are
 * chosen by comparing its string with localized resource strings. The airline, train and
 * order-list cells replace the host with their screen, using the same flags, class-name extra and
 * slide animation, and then finish the host. The cinema cell opens a dialog instead. An unmatched
 * string shows a toast while binding and gets no handler.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.booking.MaskapaiWKA;
import id.co.tortevo.activity.transaksi.booking.MyListOrderWKAND;
import id.co.tortevo.activity.transaksi.booking.train.TiketKeretaWKA;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.ImageHolder;
import id.co.tortevo.widget.DialogMessageImage;

import java.util.List;

public class AdapterMenuTicket extends RecyclerView.Adapter<ImageHolder> {

	/**
	 * Compared by equals with activity.getString results, so entries must be the exact localized
	 * texts.
	 */
	private List<String> menuItems;
	private ActivityCore activity;

	public AdapterMenuTicket(ActivityCore activity, List<String> menuItems) {
		this.menuItems = menuItems;
		this.activity = activity;
	}

	/**
	 * Reached from the text_my_packages item; replaces the host with MyListOrderWKAND.
	 */
	private void openMyOrders() {
		Intent intent = new Intent(activity, MyListOrderWKAND.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		activity.finish();
	}


	/**
	 * Used by the cinema item. Shows text_cinema_not_ready with the cinema icon through
	 * showMessageDialog and does not leave the host.
	 */
	private void showComingSoonDialog() {
		showMessageDialog( activity.getString(R.string.text_cinema_not_ready),R.drawable.icon_ticket_movie_ready );
	}

	/**
	 * Opens TiketKeretaWKA for the text_train_ticket item and finishes the host.
	 */
	private void openTrainTickets() {
		Intent intent = new Intent(activity, TiketKeretaWKA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		activity.finish();
	}

	/**
	 * Opens MaskapaiWKA for the text_airline_ticket item, with the same flags, extra and animation
	 * as the other screens.
	 */
	private void openAirlineTickets() {
		Intent intent = new Intent(activity, MaskapaiWKA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		activity.finish();
	}

	/**
	 * A one-button dialog with a fixed promo title, agent icon and OK text. The OK click dismisses
	 * the dialog captured in its listener, and the dialog is shown on the activity's framework
	 * fragment manager with no tag.
	 */
	private void showMessageDialog(String message, int image){
		final DialogMessageImage messageDialog;
		messageDialog = new DialogMessageImage();
		messageDialog.setTitle(activity.getString( R.string.text_promo ));
		messageDialog.setMessage(message);
		messageDialog.setSecondImageResource(R.drawable.icon_drawer_agent);
		messageDialog.setFirstImageResource(image);
		messageDialog.setFirstClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				messageDialog.dismiss();
			}
		});
		messageDialog.setFirstButtonText(activity.getString( R.string.text_ok ));
		messageDialog.show(activity.getFragmentManager(), null);
	}

	@Override
	public void onBindViewHolder(ImageHolder holder, int position) {
		String menuItem = menuItems.get(position);
		// A null or blank string gets no icon, no title and no listener.
		if (menuItem != null && !menuItem.trim().isEmpty()) {
			View.OnClickListener clickListener = null;
			// Branches are checked in order, and the first resource text equal to the item decides
			// the icon, the title and the click action.
			if (menuItem.equals(activity.getString(R.string.text_airline_ticket))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.ic_ppob_pulsa_no_bg, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openAirlineTickets();
					}
				};
			} else if (menuItem.equals(activity.getString(R.string.text_train_ticket))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.icon_ticket_train_ready, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openTrainTickets();
					}
				};
			} else if (menuItem.equals(activity.getString(R.string.text_kereta_asean))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.icon_ticket_train, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				};
			} else if (menuItem.equals(activity.getString(R.string.text_cinema_ticket))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.icon_ticket_movie_ready, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showComingSoonDialog();
					}
				};
			} else if (menuItem.equals(activity.getString(R.string.text_my_packages))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.icon_history_mobile, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMyOrders();
					}
				};
			} else {
				// For unmatched text, a toast of "Ticket" plus the not-found string appears each
				// time this position binds, and no listener is set.
				Toast.makeText(activity, "Ticket " + activity.getString( R.string.text_not_found ), Toast.LENGTH_SHORT).show();
			}
			if (clickListener != null) {
				holder.getDivider().setOnClickListener(clickListener);
			}
		}
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_icon_list_layout, null);
		return new ImageHolder(viewItem);
	}

	@Override
	public int getItemCount() {
		return menuItems.size();
	}

}
