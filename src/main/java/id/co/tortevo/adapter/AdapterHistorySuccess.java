/*
 * Binds transaction history records into list rows and asks for more data as the user nears the
 * end of the list. A scroll listener compares the row count with the last visible position and
 * calls the LoadMoreListener. It then blocks further calls through the loading flag until
 * setLoaded clears it. Each record row shows its serial number, status, type icon, formatted date
 * and price, and is highlighted when its serial matches the one saved under the OPEN_TRANSAKSI
 * preference. Some successful bill or voucher types get send-proof and print actions, and token
 * purchases have their token split out of the message into its own view.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.PrinterPageAC;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.ProfileViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * History list adapter that supports endless scrolling. A null entry in histories stands for a
 * loading row, which gets view type VIEW_PROG and a ProgressViewHolder. Every non-null entry gets
 * a ProfileViewHolder.
 */
public class AdapterHistorySuccess extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read directly by every adapter callback, so any change to it, including adding or removing a
     * null loading row, must be followed by a notify call.
     */
    protected List<TransactionHistory> histories;
    protected ActivityCore fragmentActivity;
    protected int height;
    private boolean showPrint;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set once a load-more is triggered and cleared only by setLoaded; while it is set, scrolling
     * triggers nothing.
     */
    private boolean loading;
    private OnPrintClick onPrintClick;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * How many rows before the end of the list a load-more fires.
     */
    private int visibleThreshold = 5;
    /**
     * Serial number of the record to highlight, read once in the constructor, so a later change to
     * the preference is not seen by this adapter.
     */
    private String idHistory = "";
    private LoadMoreListener onLoadMoreListener;

    public AdapterHistorySuccess(ActivityCore fragmentActivity, List<TransactionHistory> histories, RecyclerView recyclerView) {
        this.histories = histories;
        this.fragmentActivity = fragmentActivity;
        idHistory = this.fragmentActivity.getPreferenceString("OPEN_TRANSAKSI", "");
        // Load-more works only with a LinearLayoutManager or a subclass of it; with any other
        // layout manager no scroll listener is added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Example: with 20 rows and row 15 the last visible, 20 <= 15 + 5, so it
                    // fires. loading is set even when no listener is registered, so a listener
                    // added later still needs setLoaded before it is called.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    public int getItemCount() {
        return histories.size();
    }

    /**
     * onCreateViewHolder relies on these two values to pick the row layout.
     */
    public int getItemViewType(int position) {
        TransactionHistory history = histories.get(position);
        return (history != null) ? VIEW_ITEM : VIEW_PROG;
    }

    public LoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public OnPrintClick getOnPrintClick() {
        return onPrintClick;
    }

    /**
     * The printer page receives the record as its toString text under the trx key, so it depends
     * on that string's format.
     */
    public void goToPrinterPage(TransactionHistory historyTransaksi) {
        Intent intent = new Intent(fragmentActivity, PrinterPageAC.class);
        intent.putExtra("trx", historyTransaksi.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragmentActivity.startActivity(intent);
        fragmentActivity.overridePendingTransition(R.anim.activity_in_to_right, R.anim.activity_in_to_left);
    }

    public boolean isShowPrint() {
        return showPrint;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, final int i) {
        final TransactionHistory historyTransaksi = histories.get(i);
        // A loading row only needs its spinner set to indeterminate.
        if (historyTransaksi == null) {
            ((ProgressViewHolder) recyclerViewHolder).progressBar.setIndeterminate(true);
        } else {
            final ProfileViewHolder viewHolder = (ProfileViewHolder) recyclerViewHolder;
            // The first row hides its action view and every other row shows it, which also resets
            // recycled rows.
            if (i == 0) {
                viewHolder.getActionView().setVisibility(View.GONE);
            } else {
                viewHolder.getActionView().setVisibility(View.VISIBLE);
            }

            if (historyTransaksi != null) {
                // Records without a serial number are never highlighted; the else branch resets
                // the background so a recycled row loses an old highlight.
                if (historyTransaksi.getSerialNumber() != null && historyTransaksi.getSerialNumber().equals(idHistory)) {
                    viewHolder.getHeaderLayout().setBackgroundResource(R.drawable.background_select_serial_number);
                } else {
                    viewHolder.getHeaderLayout().setBackgroundResource(R.color.colorTansparent);
                }
                viewHolder.getTitleView().setText(historyTransaksi.getSerialNumber());
                // A pending Top Up shows Konfirmasi instead of its raw status; both checks ignore
                // case.
                if (historyTransaksi.getTransactionName().equalsIgnoreCase("Top Up") && historyTransaksi.getStatus().equalsIgnoreCase("pending")) {
                    viewHolder.getDateView().setText("Konfirmasi");
                } else {
                    viewHolder.getDateView().setText(historyTransaksi.getStatus());
                }
                final String name = historyTransaksi.getTransactionName().toLowerCase();
                viewHolder.getTvName().setText(historyTransaksi.getTransactionName());
                // Icons are matched in order on the lower-cased name, so the first matching
                // keyword wins. The icon is made visible first, and an unmatched name hides it, so
                // a recycled row never keeps a hidden icon from an earlier row.
                viewHolder.getIconView().setVisibility(View.VISIBLE);
                if (name.equalsIgnoreCase("pulsa")) {
                    viewHolder.getIconView().setImageResource(R.drawable.ic_icon_ppob_pulsa);
                } else if (name.contains("ppob")) {
                    viewHolder.getIconView().setImageResource(R.drawable.ic_icon_ppob_pasca);
                } else if (name.contains("bayar online")) {
                    viewHolder.getIconView().setImageResource(R.drawable.ic_icon_history_bayar);
                } else if (name.contains("hotel")) {
                    viewHolder.getIconView().setImageResource(R.drawable.ic_icon_history_hotel);
                } else if (name.contains("pesawat")) {
                    viewHolder.getIconView().setImageResource(R.drawable.ic_icon_history_airplane);
                } else if (name.contains("top up")) {
                    viewHolder.getIconView().setImageResource(R.drawable.ic_icon_history);
                } else if (name.contains("game")) {
                    viewHolder.getIconView().setImageResource(R.drawable.ic_icon_game_ppob);
                } else {
                    viewHolder.getIconView().setVisibility(View.INVISIBLE);
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                // createdAt is taken as milliseconds since the epoch and formatted as dd/MM/yyyy
                // HH:mm in the device's default time zone.
                Date createdAt = new Date(historyTransaksi.getCreatedAt());
                GlobalFunction.log("date long"+historyTransaksi.getCreatedAt());
                viewHolder.getStatusView().setText(dateFormat.format(createdAt));
                viewHolder.getAmountView().setText("Rp " + GlobalFunction.formatLong(historyTransaksi.getSalePrice()));
                // The message is shown only if it is non-null, not blank and not a lone dash, and
                // every dot in it becomes a comma.
                if (historyTransaksi.getMessages() != null && !historyTransaksi.getMessages().trim().isEmpty() && !historyTransaksi.getMessages().trim().equals("-")) {
                    viewHolder.getBalanceView().setVisibility(View.VISIBLE);
                    viewHolder.getBalanceView().setText(historyTransaksi.getMessages().replace(".", ","));
                } else {
                    viewHolder.getBalanceView().setVisibility(View.GONE);
                }
                // Proof and print actions appear when the status is exactly success
                // (case-sensitive) and the lower-cased name has one of the bill or voucher
                // keywords, and for any name containing gas whatever its status. Otherwise both
                // views are hidden, so recycled rows lose them.
                if ((historyTransaksi.getStatus().equals("success") && (name.contains("ppob") || name.contains("pulsa") || name.contains("pasca bayar") || name.contains("bpjs") || name.contains("game") || name.contains("tv langganan") || name.contains("pascabayar"))) ||
                        (name.contains("gas"))
                        ) {
                    viewHolder.getNoteView().setText("Kirim bukti");
                    viewHolder.getNoteView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type stays 2 unless the name equals pulsa or the message contains
                            // topup pln in any case. The last argument is 1 for names containing
                            // game, so a name "ppob game" sends type 2 and 1.
                            int type = 2; //Tagihan
                            if (name.equalsIgnoreCase("pulsa") || (historyTransaksi.getMessages() != null && historyTransaksi.getMessages().toLowerCase().contains("topup pln"))) {
                                type = 1; //Pulsa
                            }
                            boolean isGames = false; //KODE VOUCHER
                            if (name.contains("game")) {
                                isGames = true;
                            }
                            fragmentActivity.openSendBukti(type, historyTransaksi.getIdApi(), isGames?1:0);
                        }
                    });
                    viewHolder.getNoteView().setVisibility(View.VISIBLE);
                    viewHolder.getCodeView().setVisibility(View.VISIBLE);
                    viewHolder.getCodeView().setText("PRINT / PDF");
                    viewHolder.getCodeView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToPrinterPage(historyTransaksi);
                        }
                    });
                } else {
                    viewHolder.getNoteView().setVisibility(View.GONE);
                    viewHolder.getCodeView().setVisibility(View.GONE);
                }

                // Hidden by default, so only a token row with a matched token shows it, also after
                // recycling.
                viewHolder.getPriceView().setVisibility(View.GONE);
                if (name.equalsIgnoreCase("PPOB TOKEN PLN")) {
                    String message = historyTransaksi.getMessages();
                    // token: five groups of four digits, optionally separated by dashes
                    Pattern pattern = Pattern.compile("\\d{4}-?\\d{4}-?\\d{4}-?\\d{4}-?\\d{4}");
                    Matcher matcher = pattern.matcher(message == null ? "" : message);
                    // Example: message "Token 1234-5678-9012-3456-7890. 5kWh" puts the token in
                    // the price view, and the balance view gets "Token  5kWh". Dots are removed
                    // first, which still lets the token match because it has none. A message
                    // without such a token keeps the balance text set above.
                    if (matcher.find()) {
                        String token = matcher.group(0);
                        viewHolder.getBalanceView().setText(message.replace(".", "").replace(token, ""));
                        viewHolder.getPriceView().setVisibility(View.VISIBLE);
                        viewHolder.getPriceView().setText(token);
                    }
                }
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int type) {
        RecyclerView.ViewHolder vh = null;
        if (type == VIEW_ITEM) {
            View layoutView = LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.item_profile_page, null);
            vh = new ProfileViewHolder(layoutView);

        } else {
            // Loading rows inflate item_loading against the parent without attaching it, because
            // RecyclerView adds the view itself.
            View layoutView = LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.item_loading, recyclerView, false);
            vh = new ProgressViewHolder(layoutView);
        }
        return vh;
    }

    public void sendReceiptPDF(long receipt_id) {
        Uri webpage = new Uri.Builder()
                .scheme("https")
                .authority("receipt.portal.example")
                .path("send_receipt")
                .appendQueryParameter("id", String.valueOf(receipt_id))
                .appendQueryParameter("auth_token", fragmentActivity.getSessionInfo().getToken())
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        fragmentActivity.startActivity(intent);
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter.
     */
    public void setDataNew(List<TransactionHistory> histories) {
        this.histories = histories;
    }

    /**
     * Must be called after each load-more finishes, or onLoadMore will not fire again.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnPrintClick(OnPrintClick onPrintClick) {
        this.onPrintClick = onPrintClick;
    }

    public void setShowPrint(boolean showPrint) {
        this.showPrint = showPrint;
    }

    public interface OnPrintClick {
        void btnPrinting(int index, TransactionHistory historyTransaksi);
    }

    /**
     * Holds the spinner found by R.id.progressBar in the item_loading layout.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            this.progressBar = ((ProgressBar) view.findViewById(R.id.progressBar));
        }
    }

    public interface setOnPrintListener {
        void onPrintObject(int position);
    }
}
