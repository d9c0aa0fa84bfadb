/*
 * Builds the tabs of a fragment pager whose pages are chosen by string resource ids. Callers
 * register ids with addTitle, and getCount grows with each one. createTabView turns an id into a
 * tab label view. getItem maps the contact-list title to ContactListFC and the message title to
 * PesanFC.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.SlideHubungiKami.ContactListFC;
import id.co.tortevo.fragment.SlideHubungiKami.PesanFC;

import java.util.ArrayList;
import java.util.List;

public class ContactTabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private ActivityCore activity;
    /**
     * String resource ids in tab order. Their count is the page count, so addTitle must be called
     * before the pager reads the adapter.
     */
    private final List<Integer> titles = new ArrayList<>();

    public ContactTabPagerAdapter(FragmentManager fm, ActivityCore activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public void addTitle(Integer title) {
        titles.add(title);
    }

    public View createTabView (int position) {
        // Inflated with no parent, so the caller decides where the tab view is attached.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_tab_hubungi_kami,null);
        TextView textView = v.findViewById(R.id.item_tab_text);
        // The Integer unboxes to an int, so TextView shows the string resource with that id.
        textView.setText(titles.get(position));
        return (v);
    }

    @Override
    public Fragment getItem(int position) {
        // A plain Fragment is the fallback page for any title id matching neither branch.
        Fragment fragment = new Fragment();

        // The Integer from the list unboxes for the == check, so this compares resource id values,
        // not object identity.
        if (titles.get(position) == R.string.contact_tab_title_contact) {
            fragment = new ContactListFC();
        } else if (titles.get(position) == R.string.contact_tab_title_message) {
            fragment = new PesanFC();
        }

        return (fragment);
    }

}
