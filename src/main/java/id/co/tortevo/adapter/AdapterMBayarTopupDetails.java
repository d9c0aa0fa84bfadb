/*
 * Lists top-up payment methods, each with a logo, a gateway name and an expandable section holding
 * numbered instructions and notes in nested lists. Each row's holder owns its own instructions and
 * notes adapters, which are refilled on every bind. In bank-other mode the header passes the
 * method to the abstract onClickTopupDetailBankOther; otherwise it toggles the expandable section
 * and rotates the arrow. setDataList must be called before the list is shown, because the row
 * count reads the array length.
 */
package id.co.tortevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.transfer.PaymentMethod;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.utils.BaseViewHolder;
import id.co.tortevo.utils.GlobalFunction;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class AdapterMBayarTopupDetails extends BaseRecyclerAdapter {

	public AdapterMBayarTopupDetails(ActivityCore activity) {
		mActivity = activity;
	}

	PaymentMethod[] dataList;

	/**
	 * Set through setBankOther before binding; rows already bound keep their old header behaviour
	 * until they are bound again.
	 */
	boolean isBankOther;

	ActivityCore mActivity;

	public abstract void onClickTopupDetailBankOther(PaymentMethod data);

	public void setDataList(PaymentMethod[] dataList) {
		this.dataList = dataList;
	}

	@Override
	public int initLayoutRes() {
		return R.layout.custom_list_ep_topup_more_details_bp;
	}

	@Override
	public int getTotalObject() {
		return dataList.length;
	}

	@Override
	public BaseViewHolder onCreateView(View itemView) {
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindHolder(BaseViewHolder holder, final int position) {
		ViewHolder vh = (ViewHolder) holder;

		final PaymentMethod data;

		data = dataList[position];

		vh.imgLogo.setImageResource(data.getImage());
		vh.txtTitle.setText(data.getPaymentGateway());
		// The nested adapters stay with the holder across recycling, so their data is replaced and
		// notifyDataSetChanged is called on each bind.
		vh.adapterContent.setItems(data.getInstructions());
		vh.adapterContent.notifyDataSetChanged();
		vh.adapterNotes.setNotes(data.getNotes());
		vh.adapterNotes.notifyDataSetChanged();

		if (isBankOther()) {
			vh.imgArrow.setVisibility(View.GONE);
			vh.viewHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickTopupDetailBankOther(data);
				}
			});
		} else {
			vh.imgArrow.setVisibility(View.VISIBLE);
			vh.viewHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The rotation's start and end angles are swapped between expanding and
					// collapsing, chosen from the current expanded state, so the arrow stays in
					// step over repeated taps.
					if (vh.viewDetails.isExpanded()) {
						GlobalFunction.rotateView(vh.imgArrow, 180, 0, 400).start();
						vh.viewDetails.collapse();
					} else {
						GlobalFunction.rotateView(vh.imgArrow, 0, 180, 400).start();
						vh.viewDetails.expand();
					}
				}
			});
		}
	}

	public void setBankOther(boolean bankOther) {
		isBankOther = bankOther;
	}

	public boolean isBankOther() {
		return isBankOther;
	}

	class ViewHolder extends BaseViewHolder {

		LinearLayout viewHeader;
		ImageView imgLogo, imgArrow;
		TextView txtTitle;

		RecyclerView rvContent, rvNote;
		ExpandableLayout viewDetails;

		AdapterMBayarTopupIntructions adapterContent;

		AdapterMBayarTopupNotes adapterNotes;

		public ViewHolder(View page) {
			super(page);

			viewHeader = page.findViewById(R.id.view_header);
			imgLogo = page.findViewById(R.id.logo);
			imgArrow = page.findViewById(R.id.arrow);
			txtTitle = page.findViewById(R.id.title);

			viewDetails = page.findViewById(R.id.expandable);
			rvContent = page.findViewById(R.id.rv_content);
			rvNote = page.findViewById(R.id.rv_note);

			// mActivity comes from the outer adapter's constructor; the instructions adapter uses
			// it for profile and clipboard access.
			adapterContent = new AdapterMBayarTopupIntructions(mActivity);
			rvContent.setAdapter(adapterContent);

			adapterNotes = new AdapterMBayarTopupNotes();
			rvNote.setAdapter(adapterNotes);
		}

	}

}
