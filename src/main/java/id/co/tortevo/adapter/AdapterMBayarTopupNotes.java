/*
 * Shows each note string as styled text rendered from HTML in its own row. setNotes must be called
 * before the row count is read, since that count is the array length.
 */
package id.co.tortevo.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.utils.BaseViewHolder;

public class AdapterMBayarTopupNotes extends BaseRecyclerAdapter {

	String[] notes;

	public void setNotes(String[] notes) {
		this.notes = notes;
	}

	@Override
	public int initLayoutRes() {
		return R.layout.custom_list_ep_topup_more_note_bp;
	}

	@Override
	public int getTotalObject() {
		return notes.length;
	}

	@Override
	public BaseViewHolder onCreateView(View itemView) {
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindHolder(BaseViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		// Html.fromHtml turns markup such as bold tags into styled text, so the tags are not shown
		// literally.
		vh.txtContent.setText(Html.fromHtml(notes[position]));
	}

	class ViewHolder extends BaseViewHolder {

		TextView txtContent;

		public ViewHolder(View page) {
			super(page);

			txtContent = page.findViewById(R.id.content);

		}

	}

}
