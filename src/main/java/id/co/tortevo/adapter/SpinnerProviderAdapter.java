/*
 * Adapts a list of Provider objects to spinner rows whose android.R.id.text1 TextView shows each
 * item's toString(). Rows are inflated from the layout id given to the constructor and carry a
 * Holder in their tag, so a recycled row skips findViewById and only has its text reset.
 */
package id.co.tortevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.voice.Provider;

import java.util.List;

public class SpinnerProviderAdapter extends ArrayAdapter<Provider> {
    private ActivityCore activity;
    private List<Provider> items;
    private int itemLayout;

    static class Holder {
        TextView name;
    }

    public SpinnerProviderAdapter(ActivityCore context, int resource, List<Provider> items) {
        super(context, resource, items);
        this.itemLayout = resource;
        this.items = items;
        activity = context;
    }

    /**
     * Reads from the same list object the constructor received, so the position must be below that
     * list's current size.
     */
    public Provider getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SpinnerProviderAdapter.Holder holder;
        // A null convertView means there is no row to recycle: inflate one with attachToRoot false
        // so the parent adds it itself, then tag it with its holder.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(itemLayout, parent, false);
            holder = new SpinnerProviderAdapter.Holder();
            holder.name = v.findViewById(android.R.id.text1);
            v.setTag(holder);
        }
        holder = (SpinnerProviderAdapter.Holder) v.getTag();
        Provider item = items.get(position);
        // A null entry leaves whatever text a recycled row already showed.
        if (item != null) {
            holder.name.setText(item.toString());
        }
        return v;
    }
}
