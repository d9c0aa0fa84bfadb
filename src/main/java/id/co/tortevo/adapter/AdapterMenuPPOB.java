/*
 * Builds menu cells from a list of display strings. Each string is matched against localized
 * resource strings to choose its icon and the screen its click opens. Every open method starts its
 * target with the same flags and slide animation, records the host's class name in the intent, and
 * finishes the host. Three of them first look up a supplier category in the local ActiveAndroid
 * database for the supplier id held in preferences, and show a toast instead of navigating when
 * none matches. A string that matches no resource text shows a toast while binding.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.ppob.TransaksiBpjsKesWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiChooserTypeWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiLeasingWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiPdamWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiTelkomWKA;
import id.co.tortevo.supplier.SupplierCategory;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.ImageHolder;

import java.util.List;

public class AdapterMenuPPOB extends RecyclerView.Adapter<ImageHolder> {

	/**
	 * Compared by equals against activity.getString results, so entries must hold the exact
	 * localized texts, not resource keys.
	 */
	private List<String> menuItems;
	private ActivityCore activity;

	public AdapterMenuPPOB(ActivityCore activity, List<String> menuItems) {
		this.menuItems = menuItems;
		this.activity = activity;
	}

	/**
	 * Opens TransaksiBpjsKesWKA directly, without a category lookup, and finishes the host
	 * afterwards.
	 */
	private void openBpjsKes() {
		Intent intent = new Intent(activity, TransaksiBpjsKesWKA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		activity.finish();
	}

	/**
	 * The category lookup gates the launch. When it returns -1, a short toast is shown and the
	 * host stays open.
	 */
	private void openLeasing() {
		int categoryId = findSupplierCategoryId("MULTIFINANCE");
		if (categoryId == -1) {
			Toast.makeText(activity, R.string.text_ppob_not_found, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, TransaksiLeasingWKA.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
			activity.finish();
		}
	}

	/**
	 * Same gate as openLeasing, but on a category name containing PDAM, and with its own
	 * not-supported toast.
	 */
	private void openPdam() {
		int categoryId = findSupplierCategoryId("PDAM");
		if (categoryId == -1) {
			Toast.makeText(activity, R.string.text_pdam_not_supported, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, TransaksiPdamWKA.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
			activity.finish();
		}
	}

	/**
	 * Reached from the text_pulsa_listrik_prabayar item; no category check.
	 */
	private void openChooserType() {
		Intent intent = new Intent(activity, TransaksiChooserTypeWKA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		activity.finish();
	}

	/**
	 * Opens TransaksiTelkomWKA with no category check, using the same flags and animation as the
	 * others.
	 */
	private void openTelkom() {
		Intent intent = new Intent(activity, TransaksiTelkomWKA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		activity.finish();
	}

	/**
	 * Reuses the TransaksiLeasingWKA screen and differs from openLeasing by the boolean extra
	 * is_tv_cable set to true. It is gated on a category containing TV.
	 */
	private void openTvBerbayar() {
		int categoryId = findSupplierCategoryId("TV");
		if (categoryId == -1) {
			Toast.makeText(activity, R.string.text_ppob_not_supported, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, TransaksiLeasingWKA.class);
			intent.putExtra("is_tv_cable", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
			activity.finish();
		}
	}

	@Override
	public int getItemCount() {
		return menuItems.size();
	}

	/**
	 * Returns the category id of the stored supplier's first category whose name contains the
	 * given text, or -1 when executeSingle finds no row. With ID_SUPPLIER 7 and the name TV, the
	 * clause reads supplier_id = 7 and category_name like '%TV%'. SQLite's LIKE ignores ASCII
	 * case, so any name containing tv matches. A missing preference makes the supplier id -1.
	 */
	protected int findSupplierCategoryId(String categoryName) {
		int supplierId = activity.getPreferenceInt("ID_SUPPLIER", -1);
		final From query = new Select().from(SupplierCategory.class);
		// quotes are doubled so the name cannot break out of the LIKE literal
		query.where("supplier_id = " + supplierId + " and category_name like '%" + String.valueOf(categoryName).replace("'", "''") + "%'");
		SupplierCategory supplierCategory = query.executeSingle();
		// -1 is the not-found value that the open methods test for.
		int categoryId = -1;
		if (supplierCategory != null) {
			categoryId = supplierCategory.getCategoryId();
		}
		return categoryId;
	}

	@Override
	public void onBindViewHolder(ImageHolder holder, int position) {
		String menuItem = menuItems.get(position);
		// A null or blank string gets no icon, no title and no listener.
		if (menuItem != null && !menuItem.trim().isEmpty()) {
			// Stays null when no branch matches, so the listener assignment below is skipped.
			View.OnClickListener clickListener = null;
			// Each branch loads an icon resource, shows the string itself as the title, and wires
			// the click to one open method. The comparison uses the current locale's text for each
			// resource.
			if (menuItem.equals(activity.getString(R.string.text_pulsa_listrik_prabayar))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.icon_pln_prabayar, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openChooserType();
					}
				};
			} else if (menuItem.equals(activity.getString(R.string.text_pdam))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.jasa_pdam, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPdam();
					}
				};
			}  else if (menuItem.equals(activity.getString(R.string.text_telkom))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.jasa_tagihan, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openTelkom();
					}
				};
			}  else if (menuItem.equals(activity.getString(R.string.text_bpjs_kesehatan))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.jasa_bpjs, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openBpjsKes();
					}
				};
			} else if (menuItem.equals(activity.getString(R.string.text_leasing))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.jasa_multifinance, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openLeasing();
					}
				};
			} else if (menuItem.equals(activity.getString(R.string.text_tv_berbayar))) {
				GlobalFunction.loadResourceImage(activity, R.drawable.jasa_tv_bayar, holder.getIcon());
				holder.getTitleText().setText(menuItem);
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openTvBerbayar();
					}
				};
			} else  {
				// Shown each time this position is bound, with the two strings joined without a
				// separator.
				Toast.makeText(activity, activity.getString(R.string.text_ppob) + activity.getString( R.string.text_not_found ), Toast.LENGTH_SHORT).show();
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
}
