/*
 * Binds hotel facilities into icon-and-name rows. A row is shown only when the facility type
 * contains hotel, sport or room, ignoring case; otherwise the row's container is set to GONE. For
 * a shown row, the icon comes from the first keyword found in the lowercased facility name, with a
 * default icon when none matches, and the name is set as the title. Rows are inflated from
 * item_hotel_facility with no parent.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.hotel.detail.Facility;
import id.co.tortevo.viewholder.ImageHolder;

import java.util.List;

public class HotelFacilityAdapter extends RecyclerView.Adapter<ImageHolder> {

    private List<Facility> facilities;

    public HotelFacilityAdapter (ActivityCore activity,List<Facility> facilities) {
        this.facilities = facilities;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        Facility facility = facilities.get(position);
        // A null facility or an empty name returns before any view of the holder is touched.
        if (facility == null || facility.getFacilityName().isEmpty()) {
            return;
        }

        // Each check lowercases the type first, so "Hotel" and "SPORT" both match; the match is a
        // substring test, not equality.
        if (facility.getFacilityType().toLowerCase().contains("hotel") || facility.getFacilityType().toLowerCase().contains("sport") || facility.getFacilityType().toLowerCase().contains("room")) {
            holder.getContainer().setVisibility(View.VISIBLE);

            // The checks run top to bottom and the first match wins, so order matters: a name such
            // as "kolam ac" gets the pool icon because "kolam" is tested before "ac".
            if (facility.getFacilityName().toLowerCase().contains("kamar 24 jam")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_bed);
            } else if (facility.getFacilityName().toLowerCase().contains("wifii")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_wifi);
            } else if (facility.getFacilityName().toLowerCase().contains("kolam")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_swimming_pool);
            } else if (facility.getFacilityName().toLowerCase().contains("ac")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_air_conditioner);
            } else if (facility.getFacilityName().toLowerCase().contains("parking")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_parking);
            } else if (facility.getFacilityName().toLowerCase().contains("rumah makan")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_restaurant);
            } else if (facility.getFacilityName().toLowerCase().contains("bagasi penyimpanan")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_bag_storage);
            } else if (facility.getFacilityName().toLowerCase().contains("telepon")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_telephone);
            } else if (facility.getFacilityName().toLowerCase().contains("gym")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_gym);
            } else if (facility.getFacilityName().toLowerCase().contains("hot")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_hot);
            } else if (facility.getFacilityName().toLowerCase().contains("telepon")) {
                holder.getIcon().setImageResource(2131231100);
            } else if (facility.getFacilityName().toLowerCase().contains("massage")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_massage);
            } else if (facility.getFacilityName().toLowerCase().contains("spa")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_spa);
            } else if (facility.getFacilityName().toLowerCase().contains("sport")) {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_sports);
            } else {
                holder.getIcon().setImageResource(R.drawable.img_hotel_facility_default);
            }

            // The full original name is shown, not the lowercased copy used for matching.
            holder.getTitleText().setText(facility.getFacilityName());
        } else {
            // GONE removes the row's space entirely, so non-matching facilities leave no gap in
            // the list.
            holder.getContainer().setVisibility(View.GONE);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflated with a null parent, so the root's layout params from item_hotel_facility are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_facility,null);
        return (new ImageHolder(view));
    }


    @Override
    public int getItemCount() {
        return facilities.size();
    }
}
