/*
 * Shows numbered instruction lines rendered from HTML. Tapping a line copies each
 * whitespace-separated word that contains the user's phone number, or failing that the virtual
 * account, to the clipboard and shows a message. Both values are read from the activity's profile
 * at tap time. setItems must be called before the row count is read.
 */
package id.co.tortevo.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.utils.BaseViewHolder;
import id.co.tortevo.utils.FormValidator;

public class AdapterMBayarTopupIntructions extends BaseRecyclerAdapter {

	ActivityCore activity;
	String[] items;


	public AdapterMBayarTopupIntructions(ActivityCore activity) {
		this.activity = activity;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	@Override
	public int initLayoutRes() {
		return R.layout.custom_list_ep_topup_more_instructions_bp;
	}

	@Override
	public int getTotalObject() {
		return items.length;
	}

	@Override
	public BaseViewHolder onCreateView(View itemView) {
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindHolder(BaseViewHolder holder, final int position) {
		ViewHolder vh = (ViewHolder) holder;

		// Numbering starts at 1: position 0 shows "1".
		vh.txtNumber.setText(String.valueOf(position + 1));

		vh.txtContent.setText(Html.fromHtml(items[position]));

		vh.txtContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The rendered text is searched, not the raw HTML, so markup tags do not split the
				// number being matched.
				String value = vh.txtContent.getText().toString();
				String[] words;

				// copy the word holding the phone number or, failing that, the virtual account
				if (value.contains(activity.getProfile().getPhoneNumber())) {
					// Every matching word is copied in turn, so with several matches the clipboard
					// ends with the last one and the message shows once per match.
					words = value.split("\\s+");
					for (String word : words) {
						if (word.contains(activity.getProfile().getPhoneNumber())) {
							copyToClipboard(word);
							showCopyToast(value);
						}
					}
				} else if (value.contains(activity.getProfile().getVirtualAccount())) {
					words = value.split("\\s+");
					for (String word : words) {
						if (word.contains(activity.getProfile().getVirtualAccount())) {
							copyToClipboard(word);
							showCopyToast(value);
						}
					}
				}

			}
		});

	}

	class ViewHolder extends BaseViewHolder {

		TextView txtNumber, txtContent;

		public ViewHolder(View page) {
			super(page);

			txtNumber = page.findViewById(R.id.number);
			txtContent = page.findViewById(R.id.content);
		}

	}

	private void copyToClipboard(String value) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", value);
		clipboard.setPrimaryClip(clip);
	}

	private void showCopyToast(String value) {
		// The message depends only on whether the whole line contains "Salin Nomor Ponsel", not on
		// which value was copied.
		if(value.contains("Salin Nomor Ponsel")) {
			FormValidator.showError("Nomor Ponsel berhasil disalin");
		} else {
			FormValidator.showError("Virtual Account berhasil disalin");
		}
	}
}
