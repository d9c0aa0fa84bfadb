/*
 * Shows a mixed list of flight and hotel orders in a RecyclerView and picks a row layout for each
 * order from its type string. getItemViewType maps "flight" to 1 and "hotel" to 2.
 * onCreateViewHolder inflates a TransactionHolder or an IconRowHolder for those codes.
 * onBindViewHolder parses each order's JSON payload with Gson into a FlightOrderDetail or a
 * HotelOrderDetail before it fills the row. Flight rows carry a collapsible details panel with a
 * nested passenger list that does not scroll. Both kinds of row send taps on their close icon to
 * the one OnPrintClick listener held by the adapter.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.booking.model.FlightOrderDetail;
import id.co.tortevo.booking.model.HotelOrderDetail;
import id.co.tortevo.booking.model.OrderItem;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.IconRowHolder;
import id.co.tortevo.viewholder.TitleRowHolder;
import id.co.tortevo.viewholder.TransactionHolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterItemOrdersTiket extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected ActivityCore activity;
    protected List<OrderItem> orders;

    /**
     * Receives close taps from every row. It may be null until setPrintListener is called, and
     * taps are ignored while it is.
     */
    private OnPrintClick printListener;

    public AdapterItemOrdersTiket(ActivityCore activity, List<OrderItem> items, RecyclerView recyclerView) {
        this.orders = items;
        this.activity = activity;
    }

    /**
     * The handler captures the position and order at bind time, so the listener gets the position
     * the row had when it was last bound.
     */
    private void bindCloseClick(ImageView icon, final int position, final OrderItem item) {
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printListener != null)
                    printListener.btnClose(position, item);
            }
        });
    }

    public void setPrintListener(OnPrintClick printListener) {
        this.printListener = printListener;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These codes must match the ones onCreateViewHolder checks: 1 for flight and 2 for hotel.
        OrderItem order = orders.get(position);
        if (order.getType().equals("flight")) return 1;
        if (order.getType().equals("hotel")) return 2;
        else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderItem order = orders.get(position);

        if (order.getType().equals("flight")) {
            // The detail is parsed from the raw JSON on every bind rather than cached, so each
            // flight row is parsed again whenever it scrolls into view.
            final FlightOrderDetail orderDetail = GlobalFunction.createGson().fromJson(order.getJson(), FlightOrderDetail.class);

            if (holder instanceof TransactionHolder) {
                final TransactionHolder flight = (TransactionHolder) holder;

                flight.getSubtitleText().setText(order.getName());
                flight.getDateText().setText(orderDetail.getFlightName());

                flight.getAmountText().setText(orderDetail.getTotalPrice());
                flight.getStatusText().setText(orderDetail.getFlightName());
                flight.getBalanceText().setText(orderDetail.getRoute());

                flight.getTitleText().setText(order.getCode());

                // Builds the passenger summary. The child and infant parts are added only when
                // their count is not the string "0". For example, counts "2", "1" and "0" give "2
                // Adult X 1 Child X ".
                StringBuilder sb = new StringBuilder();
                sb.append(orderDetail.getAdultCount());
                sb.append(" Adult ");
                sb.append("X ");

                if (!"0".equals(orderDetail.getChildCount())) {
                    sb.append(orderDetail.getChildCount());
                    sb.append(" Child ");
                    sb.append("X ");
                }

                if (!"0".equals(orderDetail.getInfantCount())) {
                    sb.append(orderDetail.getInfantCount());
                    sb.append(" Infant");
                }

                flight.getLabelText().setText(sb.toString());
                flight.getValueText().setText(orderDetail.getBookingFee() + "");

                GlobalFunction.loadPlaceholderImage(activity, order.getImageUrl(), flight.getRightIcon(), R.color.trasnparent);

                // Every bind starts collapsed, because a recycled holder may still show the panel
                // expanded from an earlier row.
                flight.getDetailsContainer().setVisibility(View.GONE);
                flight.getActionIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the panel and swaps the icon between ic_add when collapsed and
                        // ic_remove when expanded.
                        if(flight.getDetailsContainer().getVisibility() == View.GONE) {
                            flight.getActionIcon().setImageResource(R.drawable.ic_remove);
                            flight.getDetailsContainer().setVisibility(View.VISIBLE);
                        } else {
                            flight.getActionIcon().setImageResource(R.drawable.ic_add);
                            flight.getDetailsContainer().setVisibility(View.GONE);
                        }
                    }
                });

                // Collects adults, then children, then infants, and skips any group that is null.
                // A null passengers object leaves the list empty.
                List passangerList = new ArrayList<>();

                if (orderDetail.getPassengers() != null) {
                    if (orderDetail.getPassengers().getAdults() != null) {
                        passangerList.addAll(orderDetail.getPassengers().getAdults());
                    }

                    if (orderDetail.getPassengers().getChildren() != null) {
                        passangerList.addAll(orderDetail.getPassengers().getChildren());
                    }

                    if (orderDetail.getPassengers().getInfants() != null) {
                        passangerList.addAll(orderDetail.getPassengers().getInfants());
                    }
                }

                // Vertical scrolling is turned off, so the nested list lays out all passengers
                // inside the outer row and the outer list does the scrolling.
                LinearLayoutManager lLayout = new LinearLayoutManager(activity,
                        LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

                flight.getItemList().setLayoutManager(lLayout);

                // A new nested adapter is made on each bind and replaces any adapter that a
                // recycled holder already had.
                RecyclerView.Adapter<TitleRowHolder> adapter = new AdapterMyOrderPassangerPlane(activity, passangerList);
                flight.getItemList().setAdapter(adapter);

                adapter.notifyDataSetChanged();

                bindCloseClick(flight.getLeftIcon(), position, order);
            }
        } else if (order.getType().equals("hotel")) {
            final HotelOrderDetail orderDetail = GlobalFunction.createGson().fromJson(order.getJson(), HotelOrderDetail.class);

            if (holder instanceof IconRowHolder) {
                final IconRowHolder hotel = (IconRowHolder) holder;
                hotel.getLabelText().setText(order.getCode());
                hotel.getValueText().setText(order.getName());
                hotel.getTitleText().setText(orderDetail.getHotelName() + " - " + orderDetail.getLocation());
                // Room type "Deluxe", 2 rooms, 3 adults and 1 night give "Deluxe Kamar X 2 Dewasa
                // X 3 Malam X 1".
                hotel.getAmountText().setText(orderDetail.getRoomType() + " Kamar " + "X " + orderDetail.getRoomCount()
                        + " Dewasa X " + orderDetail.getAdultCount() + " Malam X " + orderDetail.getNightCount());
                hotel.getFeeText().setText(orderDetail.getPrice() + "");
                bindCloseClick(hotel.getIcon(), position, order);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        if (viewType == 1) {
            // The layout is inflated with a null parent, so the layout parameters on its root are
            // not built against the RecyclerView.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_list_transaction_1, null);
            vh = new TransactionHolder(layout);
        } else if (viewType == 2) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_list_title_with_icon_type_3, null);
            vh = new IconRowHolder(layout);
        }

        return vh;
    }

    /**
     * Callback for the close icon on both flight rows and hotel rows.
     */
    public interface OnPrintClick {
        void btnClose(int position, OrderItem item);
    }
}
