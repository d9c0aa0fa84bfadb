package id.co.tortevo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import id.co.tortevo.flight.data.Airport;

import java.util.List;

/**
 * Nationality spinner of the passenger forms: each row shows the country name of a country row
 * (Airport.toString).
 * The row layout holds the label under android.R.id.text1.
 */
public class SpinnerCountryAdapter extends ArrayAdapter<Airport> {

    public SpinnerCountryAdapter(Context context, int resource, List<Airport> items) {
        // resource must be a layout with a TextView whose id is android.R.id.text1. ArrayAdapter
        // writes each country row's toString into it.
        super(context, resource, android.R.id.text1, items);
    }
}
