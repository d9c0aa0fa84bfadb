/*
 * Renders a list of wallet transactions as rows showing a title, a signed and coloured amount, a
 * description, a date and, optionally, print and send actions. The caller fills the list through
 * setDataList and, if actions are wanted, calls setActivity before rows are bound. onBindHolder
 * decides debit or credit by comparing the balance with balanceBefore, then picks the description
 * text from the transaction code and from keywords in the description. Tapping print or send
 * serializes the TransactionDetail to JSON with Gson and opens the matching activity through the
 * stored ActivityCore.
 */
package id.co.tortevo.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.PrinterPageAC;
import id.co.tortevo.activity.SendBuktiWKA;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.transfer.TransactionDetail;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.utils.BaseViewHolder;
import id.co.tortevo.utils.GlobalFunction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterMBayarLastTransaction extends BaseRecyclerAdapter {

	/**
	 * Starts empty, so getTotalObject returns 0 until setDataList is called. setDataList keeps the
	 * caller's list reference, not a copy.
	 */
	private List<TransactionDetail> transactions = new ArrayList<>();
	/**
	 * When null, rows hide the action bar. The share and print handlers dereference it, so they
	 * are only attached when it has been set.
	 */
	private ActivityCore activity;

	public void setDataList(List<TransactionDetail> transactions) {
		this.transactions = transactions;
	}

	@Override
	public int initLayoutRes() {
		return R.layout.custom_list_ep_last_transaction_bp;
	}

	@Override
	public int getTotalObject() {
		return transactions.size();
	}

	@Override
	public BaseViewHolder onCreateView(View itemView) {
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindHolder(BaseViewHolder holder, final int position) {
		ViewHolder vh = (ViewHolder) holder;


		final TransactionDetail data;

		data = transactions.get(position);

		vh.txtTitle.setText(data.getTransactionName());

		// Minus signs are stripped so the amount always shows as a magnitude; the sign comes from
		// the balance comparison below. Example: "-15000" becomes "15000" before formatting, and a
		// non-numeric amount makes parseDouble throw.
		String strNominal = GlobalFunction.formatDouble(Double.parseDouble(data.getAmount().replaceAll("-", "")));
		String recipientName = data.getReceiverAccountName();
		String senderName = data.getSenderAccountName();
		String clientRef = data.getClientRef();

		// When custom data is present, its destination account name replaces the receiver account
		// name in the outgoing texts.
		if (data.getCustomData() != null) {
			recipientName = data.getCustomData().getAccountDstName();
		}
		// A row is a debit only when the balance after is lower than before; equal balances fall
		// to the credit branch. Example: balance "85000" with balanceBefore "100000" gives red "-
		// Rp " plus the amount.
		if (Double.parseDouble(data.getBalance()) < Double.parseDouble(data.getBalanceBefore())) {
			vh.txtNominal.setTextColor(Color.parseColor("#ff4444"));
			vh.txtNominal.setText("- Rp " + strNominal);

			if (data.getTransactionCode().equals("08")) {
				vh.txtId.setText("Biaya transaksi sebesar Rp " + strNominal + "\nRef ID : " + clientRef);
			} else if (data.getTransactionCode().equals("04")) {
				// Keyword checks ignore case and run in order, so a description containing both
				// "pembayaran" and "beli" is titled as a bill payment.
				if (data.getDescription() != null && data.getDescription().toLowerCase().contains("pembayaran")) {
					vh.txtTitle.setText("Pembayaran Tagihan");
					vh.txtId.setText(data.getDescription() + " sebesar Rp " + strNominal + "\nRef ID : " + clientRef);
				} else if (data.getDescription() != null && data.getDescription().toLowerCase().contains("beli")) {
					vh.txtTitle.setText("Pembelian Produk");
					vh.txtId.setText(data.getDescription() + " sebesar Rp " + strNominal + "\nRef ID : " + clientRef);
				} else if (data.getDescription() != null && data.getDescription().toLowerCase().contains("additional fee")) {
					vh.txtTitle.setText("Additional Fee");
					vh.txtId.setText("Additional Fee" + "\nRef ID : " + clientRef);
				} else if (recipientName != null) {
					vh.txtId.setText("Anda mengirimkan dana sebesar\nRp " + strNominal + " kepada " + recipientName + "\nRef ID : " + clientRef);
				} else {
					vh.txtId.setText("Anda mengirimkan dana sebesar\nRp " + strNominal + "\nRef ID : " + clientRef);
				}
			} else if (data.getTransactionCode().equals("14")) {
				if (recipientName != null) {
					vh.txtId.setText("Anda mengirimkan dana sebesar\nRp " + strNominal + " kepada " + recipientName + "\nRef ID : " + clientRef);
				} else {
					vh.txtId.setText("Anda mengirimkan dana sebesar\nRp " + strNominal + "\nRef ID : " + clientRef);
				}
			} else if (data.getTransactionCode().equals("21")) {
				if (data.getDescription() != null && !data.getDescription().isEmpty()) {
					vh.txtId.setText(data.getDescription() + " sebesar Rp " + strNominal + " di " + recipientName + "\nRef ID : " + clientRef);
				} else {
					vh.txtId.setText("Anda mengirimkan dana sebesar\nRp " + strNominal + "\nRef ID : " + clientRef);
				}
			} else {
				if (data.getDescription() != null && !data.getDescription().isEmpty()) {
					vh.txtId.setText(data.getDescription() + " sebesar Rp " + strNominal + "\nRef ID : " + clientRef);
				} else {
					vh.txtId.setText("Anda mengirim dana sebesar\nRp " + strNominal + "\nRef ID : " + clientRef);
				}
			}
		} else {
			vh.txtNominal.setTextColor(Color.parseColor("#00C851"));
			vh.txtNominal.setText("+ Rp " + strNominal);

			// Credit rows: code 04 names the sender when known, 07 is retitled as Top Up, 99
			// reuses the transaction name, and any other code uses the description or a generic
			// received text.
			if (data.getTransactionCode().equals("04")) {
				if (senderName != null) {
					vh.txtId.setText("Anda menerima dana sebesar\nRp " + strNominal + " dari " + senderName + "\nRef ID : " + clientRef);
				} else {
					vh.txtId.setText("Anda menerima dana sebesar\nRp " + strNominal + "\nRef ID : " + clientRef);
				}
			} else if (data.getTransactionCode().equals("07")) {
				vh.txtTitle.setText("Top Up");
				vh.txtId.setText("Top Up sebesar Rp " + strNominal + "\nRef ID : " + clientRef);
			} else if (data.getTransactionCode().equals("99")) {
				vh.txtId.setText(data.getTransactionName() + " dana sebesar Rp " + strNominal + "\nRef ID : " + clientRef);
			} else {
				if (data.getDescription() != null && !data.getDescription().isEmpty()) {
					vh.txtId.setText(data.getDescription() + " sebesar Rp " + strNominal + "\nRef ID : " + clientRef);
				} else {
					vh.txtId.setText("Anda menerima dana sebesar\nRp " + strNominal + "\nRef ID : " + clientRef);
				}
			}
		}

		// The timestamp must be in "yyyy-MM-dd HH:mm:ss" form and is shown as "dd MMM yyyy" in the
		// device locale. If parsing fails, the date text is left as it was, which on a recycled
		// row is whatever it last showed.
		Date date;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			date = dateFormat.parse(data.getTransactionTimestamp());
			SimpleDateFormat datePrint = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
			vh.txtDate.setText(datePrint.format(date));
		} catch (ParseException ignored) {
		}


		if (activity == null) {
			vh.viewAction.setVisibility(View.GONE);
		} else {
			vh.viewAction.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the send button's space in the layout, and its listener is still
			// attached below.
			vh.btnSend.setVisibility(View.INVISIBLE);
			vh.btnSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					shareTransaction(data);
				}
			});
			vh.btnPrint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					printTransaction(data);
				}
			});
		}
	}

	/**
	 * Looks up each row's views by id once per inflated row, so binding only sets values.
	 */
	class ViewHolder extends BaseViewHolder {

		LinearLayout viewAction;
		Button btnPrint, btnSend;

		TextView txtTitle, txtNominal, txtId, txtDate;

		public ViewHolder(View page) {
			super(page);

			txtTitle = page.findViewById(R.id.title);
			txtNominal = page.findViewById(R.id.nominal);
			txtId = page.findViewById(R.id.id);
			txtDate = page.findViewById(R.id.tgltransaksi);

			viewAction = page.findViewById(R.id.view_action);
			btnSend = page.findViewById(R.id.btnSend);
			btnPrint = page.findViewById(R.id.btnPrint);
		}

	}

	public void setActivity(ActivityCore activity) {
		this.activity = activity;
	}

	/**
	 * Both actions pass the whole transaction as a Gson JSON string to
	 * openActivityClearTopWithData, so the receiving screen must read that same shape.
	 */
	private void shareTransaction(TransactionDetail transaction) {
		activity.openActivityClearTopWithData(activity, SendBuktiWKA.class, GlobalFunction.createGson().toJson(transaction));
	}

	private void printTransaction(TransactionDetail transaction) {
		activity.openActivityClearTopWithData(activity, PrinterPageAC.class, GlobalFunction.createGson().toJson(transaction));
	}

}
