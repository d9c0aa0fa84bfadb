/*
 * Supplies a fixed row of five icon cells, and their clicks go through a listener array with one
 * listener object per cell, each holding this adapter. The host activity is not passed in. It is
 * picked up from the parent's context when a cell is created, and both actions below depend on it.
 * The first cell replaces the host with the starter pack order screen, the second shows a
 * one-button image dialog, and the other three ignore clicks.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.OrderStaterpackWKA;
import id.co.tortevo.viewholder.ImageHolder;
import id.co.tortevo.widget.DialogMessageImage;

public class AdapterMenuCore extends RecyclerView.Adapter<ImageHolder> {
    /**
     * Package-private so the listener classes in this package can read strings through it. It is
     * assigned only in onCreateViewHolder, and only when the parent's context is an ActivityCore.
     */
    ActivityCore activity;

    /** One cell per action: the order screen, the coming-soon message, and three cells that do nothing. */
    private final View.OnClickListener[] listeners = {new AdapterMenuCoreOrderListener(this), new AdapterMenuCoreMessageListener(this),
            new AdapterMenuCoreNoOpListener(this), new AdapterMenuCoreNoOpSecondListener(this), new AdapterMenuCoreNoOpThirdListener(this)};

    public AdapterMenuCore() {
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent.getContext() instanceof ActivityCore) {
            activity = (ActivityCore) parent.getContext();
        }
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.service_icon_list_layout, null));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Position indexes listeners directly and stays in range because getItemCount returns the
        // array's length, so positions run from 0 to 4.
        holder.getDivider().setOnClickListener(listeners[position]);
    }

    @Override
    public int getItemCount() {
        return listeners.length;
    }

    /**
     * Starts the order screen with single-top and clear-task flags, slides it in from the right,
     * then finishes the host so it is taken off the back stack.
     */
    final void openOrderStarterPack() {
        Intent intent = new Intent(activity, OrderStaterpackWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        activity.finish();
    }

    /**
     * Title, agent icon and OK text are fixed; only the message and the first image come from the
     * caller. The OK click dismisses the dialog captured by the listener, and the dialog is shown
     * on the activity's framework fragment manager with no tag.
     */
    final void showMessageDialog(String message, int image){
        final DialogMessageImage messageDialog;
        messageDialog = new DialogMessageImage();
        messageDialog.setTitle(activity.getString( R.string.text_promo ));
        messageDialog.setMessage(message);
        messageDialog.setSecondImageResource(R.drawable.icon_drawer_agent);
        messageDialog.setFirstImageResource(image);
        messageDialog.setFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setFirstButtonText(activity.getString( R.string.text_ok ));
        messageDialog.show(activity.getFragmentManager(), null);
    }
}
