/*
 * Adapts a list of StarterPack objects to spinner rows whose android.R.id.text1 TextView shows
 * each item's toString(). Rows are inflated from the constructor's layout id and reuse a Holder
 * kept in the view's tag, so findViewById runs only for new rows.
 */
package id.co.tortevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.voice.StarterPack;

import java.util.List;

public class SpinnerStaterPackAdapter extends ArrayAdapter<StarterPack> {
    private ActivityCore activity;
    private List<StarterPack> items;
    private int itemLayout;

    static class Holder {
        TextView name;
    }

    public SpinnerStaterPackAdapter(ActivityCore context, int resource, List<StarterPack> items) {
        super(context, resource, items);
        this.itemLayout = resource;
        this.items = items;
        activity = context;
    }

    /**
     * Reads from the list passed to the constructor, so the position must be below that list's
     * current size.
     */
    public StarterPack getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SpinnerStaterPackAdapter.Holder holder;
        // No row to recycle: inflate one without attaching it to the parent and store its holder
        // in the tag for later reuse.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(itemLayout, parent, false);
            holder = new SpinnerStaterPackAdapter.Holder();
            holder.name = v.findViewById(android.R.id.text1);
            v.setTag(holder);
        }
        holder = (SpinnerStaterPackAdapter.Holder) v.getTag();
        StarterPack item = items.get(position);
        // A null entry leaves the recycled row's previous text in place.
        if (item != null) {
            holder.name.setText(item.toString());
        }
        return v;
    }
}
