/*
 * Binds flight search results as cards. Each ScheduleFlight becomes one card showing the airline
 * name and logo, the class and price, the departure and arrival times with their dates, and the
 * trip duration. The logo comes from the local Airline table through an ActiveAndroid query by
 * airline id. Direct flights show one duration with a fixed label. Flights typed "connecting" also
 * fill a nested list, using an AdapterFlightTransit built over just that flight, and show a
 * transit count. Tapping a card's header passes its flight to the OnClickDownline listener, if one
 * is set.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.flight.search.schedule.ConnectingSummary;
import id.co.tortevo.flight.search.schedule.ScheduleFlight;
import id.co.tortevo.flight.data.Airline;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.DetailViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AdapterFlightList
  extends RecyclerView.Adapter<DetailViewHolder>
{
  /**
   * Held by reference, so binding and getItemCount read the caller's list as it currently is.
   */
  protected List<ScheduleFlight> flights;
  /**
   * Optional; while it is null, header taps do nothing.
   */
  private OnClickDownline listener;
  /**
   * Used as the Context for the nested transit list's adapter and layout manager.
   */
  protected ActivityCore activity;
  
  public AdapterFlightList(ActivityCore activity, List<ScheduleFlight> flights)
  {
    this.flights = flights;
    this.activity = activity;
  }
  
  public OnClickDownline getListener()
  {
    return this.listener;
  }
  
  public void onBindViewHolder(DetailViewHolder holder, int position)
  {
    final ScheduleFlight departureScheduleFlight = this.flights.get(position);
    
    // Logs the whole flight as JSON on every bind.
    GlobalFunction.log(new StringBuilder().append("Flight ").append(position).append(" : ").append(departureScheduleFlight.toJsonString()).toString());
    
    // A database query runs on every bind. executeSingle returns the first match in airline_name
    // order, or null when the id is not in the table, which leaves the logo unloaded.
    From query = new Select().from(Airline.class);
    query.where(new StringBuilder().append("airline_id = ").append(departureScheduleFlight.getAirlineId()).toString());
    query.orderBy("airline_name ASC");
    Airline airline = query.executeSingle();
    // The first card hides its separator.
    if (position == 0) {
      holder.getSeparatorView().setVisibility(View.GONE);
    } else {
      holder.getSeparatorView().setVisibility(View.VISIBLE);
    }
    if (departureScheduleFlight != null)
    {
      SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM");
      
      GlobalFunction.log(GlobalFunction.createGson().toJson(departureScheduleFlight.getFlightClass()));
      // Going by the code, the amount view shows the class name and the status view shows the
      // price in IDR.
      holder.getAmountView().setText(new StringBuilder().append("Class: ").append(departureScheduleFlight.getFlightClass().getClassName()).toString());
      holder.getStatusView().setText(new StringBuilder().append("IDR ").append(GlobalFunction.formatInt(departureScheduleFlight.getFlightClass().getPrice())).toString());
      holder.getDividerView().setVisibility(View.VISIBLE);
      
      // Dates arrive as yyyy-MM-dd and are shown as the day plus a short month name in the default
      // locale. If parsing fails, the text stays "-".
      SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
      SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM");
      String date = "-";
      try
      {
        date = displayFormat.format(parseFormat.parse(departureScheduleFlight.getDate()));
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
      // Only the exact type string "connecting" takes this branch; every other value is shown as a
      // direct flight.
      if (departureScheduleFlight.getType().equals("connecting"))
      {
        holder.getFooterLayout().setVisibility(View.VISIBLE);
        // The nested adapter gets a one-element list, because AdapterFlightTransit reads only its
        // first flight and builds one row per leg from it.
        List<ScheduleFlight> departureFlights = new ArrayList();
        departureFlights.add(departureScheduleFlight);
        

        AdapterFlightTransit adapter = new AdapterFlightTransit(this.activity, departureFlights);
        
        // A new layout manager and adapter are attached on every bind, replacing the ones from the
        // holder's previous flight.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        holder.getItemsList().setLayoutManager(linearLayoutManager);
        holder.getItemsList().setAdapter(adapter);
        
        Iterator<String> it = departureScheduleFlight.getConnectingFlight().keySet().iterator();
        
        // Connecting cards hide the divider that was made visible just above.
        holder.getDividerView().setVisibility(View.GONE);
        // Runs once per connection, and each pass overwrites the same views. The card therefore
        // ends up showing the last key the map's iterator yields: its airline in the title and its
        // ETA as the arrival.
        while (it.hasNext())
        {
          String key = it.next();
          ConnectingSummary summary = departureScheduleFlight.getConnectingFlight().get(key);
          // The title names both carriers only when the connection's airline is set and differs
          // from the first carrier's name.
          if (summary.getAirline() == null) {
            holder.getTitleView().setText(departureScheduleFlight.getAirlineName());
          } else if (departureScheduleFlight.getAirlineName().equals(summary.getAirline())) {
            holder.getTitleView().setText(departureScheduleFlight.getAirlineName());
          } else {
            holder.getTitleView().setText(new StringBuilder().append(departureScheduleFlight.getAirlineName()).append(" + ").append(summary.getAirline()).toString());
          }
          // Times are parsed as HH:mm only, so both land on the same epoch day and only the clock
          // difference counts.
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
          
          Date tCheckIn = null;Date tCheckOut = null;
          try
          {
            tCheckIn = simpleDateFormat.parse(departureScheduleFlight.getEtd());
            tCheckOut = simpleDateFormat.parse(summary.getEta());
          }
          catch (ParseException e)
          {
            e.printStackTrace();
          }
          // The trip is measured from the first leg's ETD to this connection's ETA.
          long diff = tCheckOut.getTime() - tCheckIn.getTime();
          String formattedDate = date;
          // arrival falls on the next day
          if (diff < 0L)
          {
            // One day of milliseconds is added once. For example, 22:40 to 06:10 gives -16h30m,
            // which becomes 7h30m.
            diff += 86400000L;
            try
            {
              // The arrival date is the departure date plus one day. If the date fails to parse,
              // the arrival keeps the departure date.
              Date departureDay = parseFormat.parse(departureScheduleFlight.getDate());
              long time = departureDay.getTime() + 86400000L;
              formattedDate = displayFormat.format(new Date(time));
            }
            catch (ParseException e)
            {
              e.printStackTrace();
            }
          }
          // The transit count is the number of connection entries, so two entries show "2
          // Transit".
          int trans = departureScheduleFlight.getConnectingFlight().size();
          holder.getBalanceView().setText(new StringBuilder().append(GlobalFunction.formatTimestamp(diff)).append(" ").append(trans).append(" Transit").toString());
          // The date view shows the departure time and date, and the price view shows the arrival
          // time and date.
          holder.getDateView().setText(new StringBuilder().append(departureScheduleFlight.getEtd()).append(" (").append(date).append(")").toString());
          holder.getPriceView().setText(new StringBuilder().append(summary.getEta()).append(" (").append(formattedDate).append(")").toString());
          if (airline != null) {
            holder.getAvatarView().loadImage(airline.getLogo());
          }
        }
        // After the loop, the avatar is set to a fixed resource; this runs after any logo load
        // started inside the loop.
        holder.getAvatarView().setImageView(2131231078);
      }
      else
      {
        // The footer holding the nested list is hidden for direct flights, because holders are
        // reused across both kinds of card.
        holder.getFooterLayout().setVisibility(View.GONE);
        holder.getTitleView().setText(departureScheduleFlight.getAirlineName());
        if (airline != null)
        {
          holder.getAvatarView().loadImage(airline.getLogo());
          GlobalFunction.log(new StringBuilder().append("Airline name: ").append(departureScheduleFlight.getAirlineName()).append("\nAirline logo: ").append(airline.getLogo()).toString());
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        
        Date tCheckIn = null;Date tCheckOut = null;
        try
        {
          tCheckIn = simpleDateFormat.parse(departureScheduleFlight.getEtd());
        }
        catch (ParseException e)
        {
          e.printStackTrace();
        }
        try
        {
          tCheckOut = simpleDateFormat.parse(departureScheduleFlight.getEta());
        }
        catch (ParseException e)
        {
          e.printStackTrace();
        }
        // The duration is the ETA minus the ETD on the clock, wrapped once past midnight as in the
        // connecting branch.
        long diff = tCheckOut.getTime() - tCheckIn.getTime();
        String formattedDate = date;
        // arrival falls on the next day
        if (diff < 0L)
        {
          diff += 86400000L;
          try
          {
            Date departureDay = parseFormat.parse(departureScheduleFlight.getDate());
            long time = departureDay.getTime() + 86400000L;
            formattedDate = displayFormat.format(new Date(time));
          }
          catch (ParseException e)
          {
            e.printStackTrace();
          }
        }
        holder.getDateView().setText(new StringBuilder().append(departureScheduleFlight.getEtd()).append(" (").append(date).append(")").toString());
        holder.getPriceView().setText(new StringBuilder().append(departureScheduleFlight.getEta()).append(" (").append(formattedDate).append(")").toString());
        holder.getBalanceView().setText(new StringBuilder().append(GlobalFunction.formatTimestamp(diff)).append(", Langsung").toString());
      }
      // The listener is looked up at tap time, so setListener may be called after binding. The
      // flight passed is the one captured for this position.
      holder.getHeaderLayout().setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if (AdapterFlightList.this.getListener() != null) {
            AdapterFlightList.this.getListener().onClick(v, departureScheduleFlight);
          }
        }
      });
    }
  }
  
  public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // With a null parent, the row root gets no layout params from its XML attributes.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flight_list, null);
    
    return new DetailViewHolder(v);
  }
  
  public void setListener(OnClickDownline itemClicklistener)
  {
    this.listener = itemClicklistener;
  }
  
  public int getItemCount()
  {
    return this.flights.size();
  }
  
  /**
   * Receives the tapped header view and that card's flight.
   */
  public static abstract interface OnClickDownline
  {
    public abstract void onClick(View view, ScheduleFlight flight);
  }
}
