/*
 * Shows a mixed list of bookings. Each order's transaction type (flight, hotel or train, compared
 * case-insensitively) picks one of three row layouts, and any other type gets a blank view. For
 * flights and trains, onBindViewHolder turns the order's depart and return data into typed objects
 * through a Gson round trip, then fills the row. Flight rows also look up airline and airport
 * records in the ActiveAndroid database on each bind. Bound flight and train rows wire a print
 * icon and a pay icon to two optional listeners, each passing the row's position and order.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.R;
import id.co.tortevo.model.train.BookingRequest;
import id.co.tortevo.model.train.BookingResponse;
import id.co.tortevo.model.train.Passenger;
import id.co.tortevo.model.train.PassengerDetail;
import id.co.tortevo.model.train.TrainBooking;
import id.co.tortevo.flight.data.Airline;
import id.co.tortevo.flight.data.Airport;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.ExpandedHolder;
import id.co.tortevo.viewholder.IconRowHolder;
import id.co.tortevo.viewholder.TransactionHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Order Booking adapter.
 */
public class AdapterItemOrders extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the reference is kept, so the caller's list is what getItemCount, getItemViewType and
     * binding read.
     */
    protected List<BookingRequest> orders;
    /**
     * Scratch lists reused by bindFlightHolder. They are cleared and refilled on every flight
     * bind, so they hold only the most recent row's matches and carry no per-row state.
     */
    protected List<Airline> airlines = new ArrayList<>();
    protected List<Airport> departureAirports = new ArrayList<>();
    protected List<Airport> arrivalAirports = new ArrayList<>();
    protected ActivityCore activity;
    private OnPrintClick printListener;
    private OnPayClick payListener;

    public AdapterItemOrders(ActivityCore activity, List<BookingRequest> orders, RecyclerView recyclerView) {
        this.orders = orders;
        this.activity = activity;
    }

    public void setPrintListener(OnPrintClick listener) {
        this.printListener = listener;
    }

    public void setPayListener(OnPayClick listener) {
        this.payListener = listener;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getTransactionType must not be null, since equalsIgnoreCase is called on it here and
        // again in onBindViewHolder.
        BookingRequest order = orders.get(position);
        // Codes must match onCreateViewHolder: 1 for flight, 2 for hotel, 3 for train and 0
        // otherwise. For example, "FLIGHT" gives 1 and "bus" gives 0.
        if(order.getTransactionType().equalsIgnoreCase("flight")){
            return 1;
        }else if(order.getTransactionType().equalsIgnoreCase("hotel")){
            return 2;
        }else if(order.getTransactionType().equalsIgnoreCase("train")){
            return 3;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BookingRequest order = orders.get(position);

        if(order.getTransactionType().equalsIgnoreCase("flight")){
            // Serialising to JSON and parsing back turns the order's depart and return objects
            // into typed values. Depart is parsed as one BookingResponse and return as a list of
            // them.
            String strDepartFlight = GlobalFunction.getGson().toJson(order.getOrders().getOrdersDepart());
            String strReturnFlight = GlobalFunction.getGson().toJson(order.getOrders().getOrdersReturn());
            BookingResponse departFlight = GlobalFunction.getGson().fromJson(strDepartFlight, BookingResponse.class);
            List<BookingResponse> returnFlight = GlobalFunction.getGson().fromJson(strReturnFlight, new TypeToken<List<BookingResponse>>(){}.getType());

            // The instanceof check only lets a TransactionHolder through. Types come from the same
            // transaction-type test, so a flight order normally gets one.
            if (holder instanceof TransactionHolder) {
                final TransactionHolder flightHolder = (TransactionHolder) holder;

                // With no depart booking the recycled holder is cleared of another order's content.
                if(departFlight==null) {
                    clearFlightHolder(flightHolder);
                    return;
                }

                bindFlightHolder(order, flightHolder, position, departFlight, returnFlight);
            }
        }else if(order.getTransactionType().equalsIgnoreCase("hotel")){
            if (holder instanceof IconRowHolder) {
                final IconRowHolder hotelHolder = (IconRowHolder) holder;
            }
        }else if(order.getTransactionType().equalsIgnoreCase("train")){
            String strDepartTrain = GlobalFunction.getGson().toJson(order.getOrders().getOrdersDepart());
            String strReturnTrain = GlobalFunction.getGson().toJson(order.getOrders().getOrdersReturn());
            GlobalFunction.log("train order depart -> "+strDepartTrain);
            // For trains, both depart and return are parsed as lists of TrainBooking, and only the
            // first element of each is shown.
            List<TrainBooking> departTrain = GlobalFunction.getGson().fromJson(strDepartTrain, new TypeToken<List<TrainBooking>>(){}.getType());
            List<TrainBooking> returnTrain = GlobalFunction.getGson().fromJson(strReturnTrain, new TypeToken<List<TrainBooking>>(){}.getType());

            if (holder instanceof ExpandedHolder) {
                final ExpandedHolder trainHolder = (ExpandedHolder) holder;

                // bindTrainHolder reads depart.get(0), so it runs only when there is at least one
                // depart booking.
                if(departTrain.size()==0)
                    return;

                bindTrainHolder(order, trainHolder, position, departTrain, returnTrain);
            }
        }
    }

    /**
     * Fills a flight row from the first schedule entry and the book detail of the depart booking.
     * Both must be present, or the lookups below throw before any text is set.
     */
    private void bindFlightHolder(BookingRequest order, TransactionHolder holder, int position, BookingResponse depart, List<BookingResponse> returns) {
        airlines.clear();
        // Each execute() runs a database select on the binding thread. Only the first airline
        // match, in name order, is used below.
        From qAirline = new Select().from(Airline.class);
        qAirline.where("airline_id = ?", depart.getSchedule().get(0).getAirlinesId());
        qAirline.orderBy("airline_name ASC");
        airlines.addAll(qAirline.execute());

        departureAirports.clear();
        From qDeparture = new Select().from(Airport.class);
        qDeparture.where("airport_code = ?", depart.getBookDetail().getFrom());
        qDeparture.orderBy("airport_name ASC");
        departureAirports.addAll(qDeparture.execute());

        arrivalAirports.clear();
        From qArrival = new Select().from(Airport.class);
        qArrival.where("airport_code = ?", depart.getBookDetail().getTo());
        qArrival.orderBy("airport_name ASC");
        arrivalAirports.addAll(qArrival.execute());

        // The route is shown from the booked airport codes, which need no stored match.
        String route = depart.getBookDetail().getFrom()+" - "+depart.getBookDetail().getTo();
        holder.getTitleText().setText(route);
        // When no airline matched, airlines.get(0) throws and the subtitle falls back to a fixed
        // label instead of the name and flight number.
        try{
            GlobalFunction.loadImage(activity, airlines.get(0).getLogoUrl(), holder.getRightIcon(), R.drawable.image_placeholder);
            holder.getSubtitleText().setText(airlines.get(0).getAirlineName()+" ("+depart.getSchedule().get(0).getScheduleFlightNo()+")");
        }catch (Exception e) {
            holder.getSubtitleText().setText("Airline name (fno)");
        }
        holder.getFeeText().setText("");

        // The date and status fields both show the schedule date. The amount field gets the
        // schedule's Etd value and the balance field its Eta value.
        holder.getDateText().setText(depart.getSchedule().get(0).getScheduleDate());
        holder.getAmountText().setText(depart.getSchedule().get(0).getScheduleEtd());
        holder.getStatusText().setText(depart.getSchedule().get(0).getScheduleDate());
        holder.getBalanceText().setText(depart.getSchedule().get(0).getScheduleEta());

        StringBuilder detail = new StringBuilder();
        // Child and infant parts are skipped when their count is the string "0", and the price is
        // always appended last. For example, adult 2, child 0, infant 1 gives the adult part, the
        // infant part, then "IDR" and the formatted price.
        detail.append(depart.getBookDetail().getAdult()).append(activity.getString(R.string.string_adult));
        if(!"0".equals(depart.getBookDetail().getChild())) {
            detail.append(depart.getBookDetail().getChild()).append(activity.getString(R.string.string_children));
        }
        if(!"0".equals(depart.getBookDetail().getInfant())) {
            detail.append(depart.getBookDetail().getInfant()).append(activity.getString(R.string.string_infant));
        }
        detail.append("IDR "+GlobalFunction.formatNumericString(order.getPrice()));
        holder.getInfoText().setText(detail.toString());

        holder.getValueText().setText("IDR "+GlobalFunction.formatNumericString(order.getPrice()));

        // Passengers are numbered from 1, one per line, as "1 : Title. First Last".
        int i = 0;
        StringBuilder notes = new StringBuilder();
        for (PassengerDetail passenger : depart.getPassengerDetail()) {
            i++;
            notes.append(i+" : "+passenger.getTitle()+". "+passenger.getFirstName()+" "+passenger.getLastName()+"\n");
        }

        holder.getNoteText().setText(notes.toString());

        bindPrintButton(holder.getLeftIcon(), position, order);
        // The pay icon is bound with a saldoOrder of 0.
        bindPayButton(holder.getArrowIcon(), position, order, 0);
    }

    /**
     * Resets every text field and the logo and removes both icon listeners. A recycled holder then
     * shows nothing from its previous order, and taps on it do nothing.
     */
    private void clearFlightHolder(TransactionHolder holder) {
        holder.getTitleText().setText("");
        holder.getSubtitleText().setText("");
        holder.getFeeText().setText("");
        holder.getDateText().setText("");
        holder.getAmountText().setText("");
        holder.getStatusText().setText("");
        holder.getBalanceText().setText("");
        holder.getInfoText().setText("");
        holder.getValueText().setText("");
        holder.getNoteText().setText("");
        holder.getRightIcon().setImageResource(R.drawable.image_placeholder);
        holder.getLeftIcon().setOnClickListener(null);
        holder.getArrowIcon().setOnClickListener(null);
    }

    /**
     * Fills a train row from the first depart booking and, if there is one, the first return
     * booking. The return section sits in the expand layout, which is shown or hidden to match.
     */
    private void bindTrainHolder(BookingRequest order, ExpandedHolder holder, int position, List<TrainBooking> depart, List<TrainBooking> returns) {
        int orderCount = 0;
        TrainBooking trainDepart = depart.get(0);
        holder.getSecondaryText().setText(trainDepart.getTrainName()+" "+trainDepart.getTrainNo()+" "+trainDepart.getClassTrain()+"("+trainDepart.getSubclassTrain()+")");
        holder.getPrimaryText().setText(trainDepart.getStasiunNameArrGo()+"("+trainDepart.getForm()+") - "+trainDepart.getStasiunNameDepGo()+"("+trainDepart.getTo()+")");
        holder.getTagText().setText(trainDepart.getDateEta());
        holder.getQuantityText().setText(trainDepart.getEta());
        holder.getRateText().setText(trainDepart.getDateEtd());
        holder.getBalanceText().setText(trainDepart.getEtd());

        StringBuilder infoDepart = new StringBuilder();
        int adult = 0;
        int infant = 0;
        // Counts guests by type, case-insensitively. A type other than adult or infant counts
        // toward neither total.
        for (Passenger pax : order.getGuests()) {
            if(pax.getPaxType().equalsIgnoreCase("adult")){
                adult++;
            }else if(pax.getPaxType().equalsIgnoreCase("infant")){
                infant++;
            }
        }
        // The per-guest price is taken from the first guest only, so getGuests must not be empty.
        // For example, 2 adults and 1 infant give the "2 X Dewasa X IDR" price line, a "1 X Bayi"
        // line, then the admin line.
        infoDepart.append(adult+" X Dewasa X IDR"+GlobalFunction.formatAmount(order.getGuests().get(0).getPrice()));
        if(infant > 0){
            infoDepart.append("\n"+infant+" X Bayi");
        }
        infoDepart.append("\nAdmin X IDR "+GlobalFunction.formatAmount(trainDepart.getCabangComission()));
        holder.getCodeText().setText(infoDepart.toString());

        holder.getTotalText().setText("IDR "+GlobalFunction.formatAmount(trainDepart.getTicketPrice()));

        String dateDepart = "Depart : "+trainDepart.getDate();


        // With no return booking the expand layout is hidden, and its texts are left as they were,
        // out of sight.
        if(returns.size()>0){
            TrainBooking trainReturn = returns.get(0);
            holder.getChangeText().setText(trainReturn.getTrainName()+" "+trainReturn.getTrainNo()+" "+trainReturn.getClassTrain()+"("+trainReturn.getSubclassTrain()+")");
            holder.getPriceText().setText(trainReturn.getStasiunNameArrGo()+"("+trainReturn.getForm()+") - "+trainReturn.getStasiunNameDepGo()+"("+trainReturn.getTo()+")");
            holder.getHighText().setText(trainReturn.getDateEta());
            holder.getLowText().setText(trainReturn.getEta());
            holder.getOpenText().setText(trainReturn.getDateEtd());
            holder.getCloseText().setText(trainReturn.getEtd());

            StringBuilder infoReturn = new StringBuilder();
            // The return line uses the first guest's return price, and the same adult and infant
            // counts as the depart line.
            infoReturn.append(adult+" X Dewasa XIDR"+GlobalFunction.formatAmount(order.getGuests().get(0).getPriceReturn()));
            if(infant > 0) {
                infoReturn.append("\n"+infant+" X Bayi");
            }
            infoReturn.append("\nAdmin X IDR "+GlobalFunction.formatAmount(trainReturn.getCabangComission()));
            holder.getVolumeText().setText(infoReturn.toString());
            holder.getExpandLayout().setVisibility(View.VISIBLE);
            holder.getTimeText().setText("IDR "+GlobalFunction.formatAmount(trainReturn.getTicketPrice()));
        }else{
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        StringBuilder notes = new StringBuilder();
        // Lists guests numbered from 1, each with name, phone and type on its own line.
        for (Passenger pax : order.getGuests()) {
            orderCount++;
            notes.append(""+orderCount+" : "+pax.getFirstName()+" | "+pax.getPhone()+"("+pax.getPaxType()+")\n");
        }
        holder.getNotesText().setText(notes.toString());

        // The footer shows the order-level ticket price. The totals above show each booking's own
        // ticket price.
        holder.getFooterText().setText("IDR "+GlobalFunction.formatAmount(order.getTicketPrice()));

        bindPrintButton(holder.getLeftIcon(), position, order);
        bindPayButton(holder.getRightIcon(), position, order, 0);
    }

    /**
     * The listener is read when the click happens, so setPrintListener may be called after
     * binding. Position and order are those captured at bind time.
     */
    private void bindPrintButton(ImageView view, int position, BookingRequest order) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printListener != null) {
                    printListener.btnClose(position, order);
                }
            }
        });
    }

    /**
     * saldoOrder is fixed when the icon is bound and passed unchanged to the listener on each tap.
     */
    private void bindPayButton(ImageView view, int position, BookingRequest order, long saldoOrder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.btnPayOnClick(position, order, saldoOrder);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Layouts follow getItemViewType's codes. Type 0 gets an empty plain View with no fields
        // to fill.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_sub_flight, null);
            viewHolder = new TransactionHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_sub_hotel, null);
            viewHolder = new IconRowHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_sub_train, null);
            viewHolder = new ExpandedHolder(view);
        } else {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // wrap the blank view.
            viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        return viewHolder;
    }

    // interface untuk print button
    public interface OnPrintClick {
        /**
         * Called with the row's bind-time position and order when the print icon is tapped.
         */
        void btnClose(int position, BookingRequest item);
    }

    // interface untuk bayar button
    public interface OnPayClick {
        //fungsi onclick dengan parameter
        void btnPayOnClick(int position, BookingRequest item, long saldoOrder);
    }
}
