/*
 * Callback for a tap on a flight result row, passing the tapped view and the item.
 */
package id.co.tortevo.adapter;

import android.view.View;

import id.co.tortevo.flight.search.FlightResult;

public interface AdapterOrderList$OnClickDownline{
        void onClick(View view, FlightResult item);
    }
