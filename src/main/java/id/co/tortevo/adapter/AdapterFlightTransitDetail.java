/*
 * Lists the legs of one DepartureFlight. Row 0 is the flight's own first leg, and each later row
 * is the ConnectingLeg at index position-1 of its connecting-flight list. Each row shows departure
 * and arrival with a city or place, plus the leg's duration with its flight number. Rows after the
 * first also show the layover before that leg. Only the first element of flights is read, and the
 * row count is the number of connecting legs plus one.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.flight.search.FlightSegment;
import id.co.tortevo.flight.search.schedule.ConnectingLeg;
import id.co.tortevo.flight.search.schedule.DepartureFlight;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.ActionViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterFlightTransitDetail
  extends RecyclerView.Adapter<ActionViewHolder>
{
  /**
   * Only element 0 is read, so the list must hold at least one flight.
   */
  protected List<DepartureFlight> flights;
  
  /**
   * The activity argument is not stored.
   */
  public AdapterFlightTransitDetail(ActivityCore activity, List<DepartureFlight> flights)
  {
    this.flights = flights;
  }
  
  public void onBindViewHolder(ActionViewHolder holder, final int position)
  {
    // Every row reads this one flight; position selects which leg is shown.
    final DepartureFlight flight = this.flights.get(0);
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    
    Date tCheckIn = null;Date tCheckOut = null;
    Date tCheckOutNext = null;
    if (position == 0)
    {
      // Row 0 hides the button area, which later rows use for the transit time.
      holder.getButtonLayout().setVisibility(View.GONE);
      
      holder.getTitleView().setText(new StringBuilder().append("Berangkat ").append(flight.getEtd()).append(" (").append(flight.getFromCity()).append(")").toString());
      holder.getDateView().setText(new StringBuilder().append("Tiba ").append(flight.getEta()).append(" (").append(flight.getToCity()).append(")").toString());
      try
      {
        tCheckIn = simpleDateFormat.parse(flight.getEtd());
        tCheckOut = simpleDateFormat.parse(flight.getEta());
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
      // This is a clock-only difference, so an arrival past midnight goes negative and gets 24 h
      // added. For example, 21:50 to 00:20 is -21h30m, which becomes 2h30m.
      long diff = tCheckOut.getTime() - tCheckIn.getTime();
      if (diff < 0L) {
        diff += 86400000L;
      }
      // The subtitle appends the leg's flight number to its duration.
      holder.getSubtitleView().setText(new StringBuilder().append(GlobalFunction.formatTimestamp(diff)).append(" (flight number: ").append(flight.getFno()).append(")").toString());
    }
    else
    {
      // Legs are indexed directly in a list, so row order follows the list order.
      ConnectingLeg leg = flight.getConnectingFlight().get(position - 1);
      
      holder.getHeaderLayout().setVisibility(View.VISIBLE);
      try
      {
        // The layover is measured from the previous leg's arrival: the main leg for row 1,
        // otherwise the previous connection.
        tCheckIn = simpleDateFormat.parse(position == 1 ? flight.getEta() : flight.getConnectingFlight().get(position - 2).getEta());
        tCheckOutNext = simpleDateFormat.parse(leg.getEtd());
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
      // The layover wraps past midnight the same way. For example, an arrival at 23:10 and a next
      // departure at 01:00 give 1h50m.
      long diff = tCheckOutNext.getTime() - tCheckIn.getTime();
      if (diff < 0L) {
        diff += 86400000L;
      }
      holder.getButtonText().setText(new StringBuilder().append("Transit selama ").append(GlobalFunction.formatTimestamp(diff)).toString());
      
      holder.getTitleView().setText(new StringBuilder().append("Berangkat ").append(leg.getEtd()).append(" (").append(leg.getFrom()).append(")").toString());
      holder.getDateView().setText(new StringBuilder().append("Tiba ").append(leg.getEta()).append(" (").append(leg.getTo()).append(")").toString());
      try
      {
        tCheckIn = simpleDateFormat.parse(leg.getEtd());
        tCheckOut = simpleDateFormat.parse(leg.getEta());
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
      // diff is reused for the leg's own flight time, after the transit text has been set.
      diff = tCheckOut.getTime() - tCheckIn.getTime();
      if (diff < 0L) {
        diff += 86400000L;
      }
      holder.getSubtitleView().setText(new StringBuilder().append(GlobalFunction.formatTimestamp(diff)).append(" (flight number: ").append(leg.getFno()).append(")").toString());
    }
  }
  
  public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // With a null parent, the row root gets no layout params from its XML attributes.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flight_transit, null);
    
    return new ActionViewHolder(v);
  }
  
  public int getItemCount()
  {
    // A flight with two connecting legs gives three rows.
    return this.flights.get(0).getConnectingFlight().size() + 1;
  }
  
  public static abstract interface OnClickDownline
  {
    /**
     * Callback type taking the tapped view and a FlightSegment.
     */
    public abstract void onClick(View view, FlightSegment segment);
  }
}
