package id.co.tortevo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import id.co.tortevo.api.voice.PulsaProduct;

import java.util.List;

/**
 * Pulsa nominal spinner: each row shows the product name and its price (PulsaProduct.toString).
 * The row layout holds the label under android.R.id.text1.
 */
public class SpinnerNominalAdapter extends ArrayAdapter<PulsaProduct> {

    public SpinnerNominalAdapter(Context context, int resource, List<PulsaProduct> items) {
        // resource must be a layout with a TextView whose id is android.R.id.text1. ArrayAdapter
        // writes each product's toString into it.
        super(context, resource, android.R.id.text1, items);
    }
}
