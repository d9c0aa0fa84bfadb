/*
 * Lists top-up options, each with a logo, a title and a subtitle, and passes a tapped option to
 * the abstract onClickTopupOptions that the caller implements. The list starts empty and is
 * replaced as a whole through setDataList. getDataList returns that same list instance.
 */
package id.co.tortevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.TopUpOption;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.utils.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterMBayarTopupOptions extends BaseRecyclerAdapter {

	List<TopUpOption> dataList = new ArrayList<>();

	public abstract void onClickTopupOptions(TopUpOption data);

	public void setDataList(List<TopUpOption> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int initLayoutRes() {
		return R.layout.custom_list_ep_topup_options_bp;
	}

	@Override
	public int getTotalObject() {
		return dataList.size();
	}

	@Override
	public BaseViewHolder onCreateView(View itemView) {
		return new ViewHolder(itemView);
	}

	public List<TopUpOption> getDataList() {
		return dataList;
	}

	@Override
	public void onBindHolder(BaseViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;

		final TopUpOption data;

		data = dataList.get(position);

		vh.imgLogo.setImageResource(data.getImage());
		vh.txtTitle.setText(data.getTitle());
		vh.txtSubtitle.setText(data.getSubTitle());

		// The separator line is hidden only on the last row. Example: with 3 options, position 2
		// has no line. Both branches set visibility because holders are recycled.
		if (position == getTotalObject() - 1) {
			vh.viewLine.setVisibility(View.GONE);
		} else {
			vh.viewLine.setVisibility(View.VISIBLE);
		}

		vh.viewContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickTopupOptions(data);
			}
		});

	}

	class ViewHolder extends BaseViewHolder {

		LinearLayout viewContainer;
		View viewLine;
		ImageView imgLogo;
		TextView txtTitle, txtSubtitle;

		public ViewHolder(View page) {
			super(page);

			viewContainer = page.findViewById(R.id.container);
			viewLine = page.findViewById(R.id.line);

			imgLogo = page.findViewById(R.id.logo);
			txtTitle = page.findViewById(R.id.title);
			txtSubtitle = page.findViewById(R.id.subtitle);

		}

	}

}
