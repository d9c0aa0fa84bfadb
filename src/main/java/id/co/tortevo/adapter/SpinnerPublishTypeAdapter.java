/*
 * Adapts a list of Category objects to a spinner with two row layouts. The closed spinner shows
 * one line per item, and the open drop-down shows a header and a description line. The drop-down
 * layout is only known once setDropDownViewResource is called, which stores it for
 * getDropDownView. Each view kind caches its TextViews in its own holder type kept in the view's
 * tag.
 */
package id.co.tortevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.merchant.Category;

import java.util.List;

public class SpinnerPublishTypeAdapter extends ArrayAdapter<Category> {
    private ActivityCore activity;
    /**
     * Stays 0 until setDropDownViewResource runs, so that call must come before the drop-down is
     * first shown.
     */
    private int dropDownLayout;
    private List<Category> items;
    private int itemLayout;

    static class Holder {
        TextView name;
    }

    /**
     * Drop-down rows need their own holder because their layout has two text views with ids that
     * differ from the closed row's.
     */
    static class HolderDropDown {
        TextView nameHeader, nameDescription;
    }

    public SpinnerPublishTypeAdapter(ActivityCore context, int resource, List<Category> items) {
        super(context, resource, items);
        this.itemLayout = resource;
        this.items = items;
        activity = context;
    }

    public Category getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        HolderDropDown holderDDown;
        // Only a freshly inflated row looks up its views; a recycled row must come from this same
        // method so its tag holds a HolderDropDown and the cast below succeeds.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(dropDownLayout, parent, false);
            holderDDown = new HolderDropDown();
            holderDDown.nameHeader = v.findViewById(R.id.name_header);
            holderDDown.nameDescription = v.findViewById(R.id.name_2);
            v.setTag(holderDDown);
        }
        holderDDown = (HolderDropDown) v.getTag();
        Category item = items.get(position);
        if (item != null) {
            // Each line falls back to the id turned into a string, so a Category with no name or
            // description and id 7 shows "7" on both lines.
            holderDDown.nameHeader.setText(item.getName() != null ? item.getName() : item.getId() + "");
            holderDDown.nameDescription.setText(item.getDescription() != null ? item.getDescription() : item.getId() + "");
        }
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Holder holder;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(itemLayout, parent, false);
            holder = new Holder();
            // The closed row layout must contain R.id.name, while the drop-down layout needs
            // R.id.name_header and R.id.name_2.
            holder.name = v.findViewById(R.id.name);
            v.setTag(holder);
        }
        holder = (Holder) v.getTag();
        Category item = items.get(position);
        if (item != null) {
            // The closed view falls back to the description rather than the id when the name is
            // null.
            holder.name.setText(item.getName() != null ? item.getName() : item.getDescription());
        }
        return v;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        this.dropDownLayout = resource;
        super.setDropDownViewResource(resource);
    }
}
