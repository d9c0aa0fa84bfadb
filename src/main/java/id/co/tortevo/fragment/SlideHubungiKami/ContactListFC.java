/*
 * Shows a vertical list of phone numbers. initViews looks up the RecyclerView, so it must run
 * before refreshData. refreshData then refills the list with three fixed numbers and binds a new
 * AdapterCalling with a vertical layout manager.
 */
package id.co.tortevo.fragment.SlideHubungiKami;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterCalling;
import id.co.tortevo.fragment.BaseFC;

import java.util.ArrayList;
import java.util.List;

public class ContactListFC extends BaseFC {
  private RecyclerView contactList;
  private AdapterCalling contactAdapter;
  /**
   * Cleared at the start of every refreshData, so repeated refreshes never stack duplicate
   * numbers.
   */
  private List<String> phoneNumbers = new ArrayList<>();

  @Override protected int getLayoutId() {
    return R.layout.contact_list_fc;
  }

  @Override protected void initViews(View view) {
    contactList = view.findViewById(R.id.contactList);
  }

  @Override public void refreshData() {
    phoneNumbers.clear();

    phoneNumbers.add("02100000001");
    phoneNumbers.add("081200000002");
    phoneNumbers.add("081200000003");

    // Each refresh attaches a new adapter and layout manager to the same list object.
    contactAdapter = new AdapterCalling(coreActivity, phoneNumbers);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);

    contactList.setLayoutManager(mLayoutManager);
    contactList.setAdapter(contactAdapter);
  }
}
