/*
 * Shows stored shipment tracking; nothing is fetched. It reads a TrackingResponse from
 * AppPreferences, falling back to a ShipperDetailResponse. From the object's order it shows the
 * airway bill number and one line per tracking entry. With no stored object or no order, the list
 * is empty.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterListText;
import id.co.tortevo.model.mart.order.tracking.TrackingResponse;
import id.co.tortevo.shipment.model.TrackingEntry;
import id.co.tortevo.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Shipment tracking of an order, as stored by the order detail screen: the airway bill number and
 * one line per tracking entry.
 */
public class TrackingEcommerceKuWKAND extends ActivityUserTorteVoND {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tracking_ecommerce;
    }

    @Override
    protected void loadData() {
        setTitle("Lacak Pesanan");
        List<String> lines = new ArrayList<>();
        // Stored objects are looked up by class, with null as the default.
        TrackingResponse tracking = AppPreferences.getObject(TrackingResponse.class, null);
        // the order detail screen hands the shipment on as its shipper detail
        if (tracking == null) tracking = AppPreferences.getObject(id.co.tortevo.model.ecommerce.order.shipment.ShipperDetailResponse.class, null);
        // The fallback is assigned to a TrackingResponse variable, so it goes through the same
        // getters.
        if (tracking != null && tracking.getOrder() != null) {
            // Without a detail, the airway bill view keeps its layout text.
            if (tracking.getOrder().getDetail() != null) {
                ((TextView) findViewById(R.id.tv_awb)).setText(tracking.getOrder().getDetail().getAwbNumber());
            }
            if (tracking.getOrder().getTracking() != null) {
                for (TrackingEntry entry : tracking.getOrder().getTracking()) {
                    // Each line is only the entry's created date.
                    lines.add(entry.getCreatedDate());
                }
            }
        }
        RecyclerView list = findViewById(R.id.rv_tracking);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AdapterListText(this, lines));
    }
}
