package id.co.tortevo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import id.co.tortevo.api.voice.LimitedItem;

import java.util.List;

/**
 * Starter pack category spinner: each row shows the category name (LimitedItem.toString).
 * The row layout holds the label under android.R.id.text1.
 */
public class SpinnerCategorySPAdapter extends ArrayAdapter<LimitedItem> {

    public SpinnerCategorySPAdapter(Context context, int resource, List<LimitedItem> items) {
        // resource must be a layout with a TextView whose id is android.R.id.text1. ArrayAdapter
        // writes each item's toString into it.
        super(context, resource, android.R.id.text1, items);
    }
}
