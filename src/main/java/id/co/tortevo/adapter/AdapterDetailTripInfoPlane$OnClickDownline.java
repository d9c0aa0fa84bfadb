/*
 * Callback taking a tapped view and the FlightSegment it belongs to.
 */
package id.co.tortevo.adapter;

import android.view.View;

import id.co.tortevo.flight.search.FlightSegment;

public interface AdapterDetailTripInfoPlane$OnClickDownline {
    void onClick(View view, FlightSegment flight);
}
