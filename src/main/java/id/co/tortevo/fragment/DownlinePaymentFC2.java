/*
 * Shows a vertical list of JSON items for downline payments: initViews binds an adapter to the
 * items list, and each resume, through refreshData, empties that list and shows a loading dialog.
 */
package id.co.tortevo.fragment;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterDownlinePaymentToko;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownlinePaymentFC2 extends BaseFC {

    RecyclerView recyclerView;
    List<JSONObject> items = new ArrayList<>();
    AdapterDownlinePaymentToko adapter;


    @Override
    public void refreshData() {
        clearItems();
    }

    @Override
    protected void initViews(View view) {
        MyApplication app = (MyApplication) coreActivity.getApplication();
        recyclerView = view.findViewById(R.id.recyclerview1);
        // The adapter gets this same list instance, so clearing items changes what the adapter
        // holds without replacing its reference.
        adapter = new AdapterDownlinePaymentToko(coreActivity, items);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(coreActivity.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void clearItems() {
        // Called from refreshData on every resume, so the list is emptied and the loading dialog
        // with the load_desc text is raised each time the fragment comes back.
        items.clear();
        GlobalFunction.showLoading(coreActivity, R.string.load_desc);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_downline_payment;
    }

}
