/*
 * Lists the legs of one connecting flight. Row 0 is the first leg, read from the ScheduleFlight
 * itself, and each later row is one ConnectingSummary from its connecting-flight map. The
 * constructor copies the map's keys into connectionKeys so rows can be addressed by index.
 * getItemCount is that map's size plus one. Each row shows departure and arrival with places and
 * the leg's duration, and rows after the first also show the layover before them.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.flight.search.FlightSegment;
import id.co.tortevo.flight.search.schedule.ConnectingSummary;
import id.co.tortevo.flight.search.schedule.ScheduleFlight;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.ActionViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterFlightTransit
  extends RecyclerView.Adapter<ActionViewHolder>
{
  /**
   * Filled once in the constructor, in the map's iteration order; row n uses the key at index n-1.
   */
  private ArrayList<String> connectionKeys = new ArrayList();
  protected List<ScheduleFlight> flights;
  
  /**
   * Only flights.get(0) is read, here and in binding, so the list must hold at least one flight.
   * The activity argument is not stored.
   */
  public AdapterFlightTransit(ActivityCore activity, List<ScheduleFlight> flights)
  {
    this.flights = flights;
    this.connectionKeys.clear();
    for (String key : this.flights.get(0).getConnectingFlight().keySet())
    {
      this.connectionKeys.add(key);
    }
  }
  
  public void onBindViewHolder(ActionViewHolder holder, final int position)
  {
    // Every row reads this same first flight; position only selects the leg.
    final ScheduleFlight flight = this.flights.get(0);
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    
    Date tCheckIn = null;Date tCheckOut = null;
    Date tCheckOutNext = null;
    if (position == 0)
    {
      // Row 0 hides the button area, which later rows use for the layover text.
      holder.getButtonLayout().setVisibility(View.GONE);
      
      holder.getTitleView().setText(new StringBuilder().append("Berangkat ").append(flight.getEtd()).append(" (").append(flight.getFrom()).append(")").toString());
      holder.getDateView().setText(new StringBuilder().append("Tiba ").append(flight.getEta()).append(" (").append(flight.getTo()).append(")").toString());
      try
      {
        tCheckIn = simpleDateFormat.parse(flight.getEtd());
        tCheckOut = simpleDateFormat.parse(flight.getEta());
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
      // This is a clock-only difference wrapped once past midnight. For example, 23:30 to 01:15
      // gives -22h15m, and adding 24 h gives 1h45m.
      long diff = tCheckOut.getTime() - tCheckIn.getTime();
      if (diff < 0L) {
        diff += 86400000L;
      }
      holder.getSubtitleView().setText(GlobalFunction.formatTimestamp(diff));
    }
    else
    {
      // Row n reads the summary stored under connectionKeys index n-1.
      ConnectingSummary summary = flight.getConnectingFlight().get(this.connectionKeys.get(position - 1));
      
      holder.getHeaderLayout().setVisibility(View.VISIBLE);
      try
      {
        // The layover is measured from the previous leg's arrival to this connection's departure.
        tCheckIn = simpleDateFormat.parse(position == 1 ? flight.getEta() : flight.getConnectingFlight().get(this.connectionKeys.get(position - 2)).getEta());
        tCheckOutNext = simpleDateFormat.parse(summary.getEtd());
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
      // The layover goes in the button text, and the leg's own duration goes in the subtitle
      // below.
      holder.getButtonText().setText(GlobalFunction.formatTimestamp(diff));
      
      holder.getTitleView().setText(new StringBuilder().append("Berangkat ").append(summary.getEtd()).append(" (").append(summary.getFrom()).append(")").toString());
      holder.getDateView().setText(new StringBuilder().append("Tiba ").append(summary.getEta()).append(" (").append(summary.getTo()).append(")").toString());
      try
      {
        tCheckIn = simpleDateFormat.parse(summary.getEtd());
        tCheckOut = simpleDateFormat.parse(summary.getEta());
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
      // diff is reused for the leg's own flight time, after the layover text has already been set.
      diff = tCheckOut.getTime() - tCheckIn.getTime();
      if (diff < 0L) {
        diff += 86400000L;
      }
      holder.getSubtitleView().setText(GlobalFunction.formatTimestamp(diff));
    }
  }
  
  public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flight_transit, null);
    
    return new ActionViewHolder(v);
  }
  
  public int getItemCount()
  {
    // One row for the first leg plus one per connection, so two connections give three rows.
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
