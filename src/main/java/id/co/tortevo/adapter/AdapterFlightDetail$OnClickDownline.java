/*
 * Callback for a tapped flight card, receiving the view and its ScheduleFlight.
 */
package id.co.tortevo.adapter;

import android.view.View;

import id.co.tortevo.flight.search.schedule.ScheduleFlight;

public abstract interface AdapterFlightDetail$OnClickDownline
{
  public abstract void onClick(View view, ScheduleFlight flight);
}
