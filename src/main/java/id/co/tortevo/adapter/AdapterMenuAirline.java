/*
 * Shows airlines in a grid, each with its name and a logo loaded from its URL, with a placeholder
 * image. Tapping one saves the airline as JSON under "MASKAPAI" through the activity, starts the
 * flight-ticket screen with clear-task and single-top flags, and finishes the current activity.
 * The selection is handed over through saved storage, not as an intent extra.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.booking.plane.NewTiketPesawatWKA;
import id.co.tortevo.flight.data.Airline;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.ImageHolder;

import java.util.List;

public class AdapterMenuAirline extends RecyclerView.Adapter<ImageHolder>{
    private List<Airline> airlines;
    private ActivityCore activity;

    public AdapterMenuAirline(ActivityCore activity, List<Airline> airlines){
        this.airlines = airlines;
        this.activity = activity;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so layout params from the XML root are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_grid_menu_ap,null);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        Airline airline = airlines.get(position);
        GlobalFunction.log("URL airline logo -> "+airline.getLogoUrl());
        holder.getTitleText().setText(airline.getName());
        GlobalFunction.loadPlaceholderImage(activity,airline.getLogoUrl(),holder.getIcon(),R.drawable.placeholder_isi_ulang);

        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAirline(airline);
            }
        });
    }

    private void selectAirline(Airline airline) {
        Intent intent = new Intent(activity, NewTiketPesawatWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Passes the current activity's class name under classNameExtra.
        intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
        // The choice is saved before the new activity is started.
        activity.saveString("MASKAPAI",airline.toJson());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return airlines.size();
    }
}
