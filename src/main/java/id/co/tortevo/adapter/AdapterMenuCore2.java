/*
 * Supplies a fixed row of five icon cells, each wired to a listener object that calls back into
 * this adapter. The host activity is taken from the parent's context when a cell is created, and
 * the order and promo actions launch from it. The first cell opens the starter pack order screen
 * and the fourth shows a dialog with the text_ppob_not_ready message. Clicks on the second and
 * third cells reach empty hooks, and the fifth cell's listener does nothing.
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

public class AdapterMenuCore2 extends RecyclerView.Adapter<ImageHolder> {
    /**
     * Private here, so the listeners reach it only through this adapter's methods. It is assigned
     * only when the parent's context is an ActivityCore.
     */
    private ActivityCore activity;

    /** One cell per action: the order screen, the two option hooks, the promo dialog, and one cell that does nothing. */
    private final View.OnClickListener[] listeners = {new AdapterMenuCore2OrderListener(this), new AdapterMenuCore2FirstOptionListener(this),
            new AdapterMenuCore2ThirdOptionListener(this), new AdapterMenuCore2PromoListener(this), new AdapterMenuCore2NoOpListener(this)};

    public AdapterMenuCore2() {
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
        // Positions 0 to 4 map one-to-one onto listeners because getItemCount returns the array's
        // length.
        holder.getDivider().setOnClickListener(listeners[position]);
    }

    @Override
    public int getItemCount() {
        return listeners.length;
    }

    /**
     * Replaces the host with the order screen: single-top and clear-task flags, a slide from the
     * right, then the host is finished.
     */
    final void openOrderStarterPack() {
        Intent intent = new Intent(activity, OrderStaterpackWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        activity.finish();
    }

    /**
     * Called by the second cell's listener; its empty body leaves that click without effect.
     */
    final void onFirstOption() {
    }

    /**
     * Called by the third cell's listener; its empty body leaves that click without effect.
     */
    final void onThirdOption() {
    }

    /**
     * Reached from the fourth cell. Fills the shared dialog with the text_ppob_not_ready string
     * and the promo image.
     */
    final void showPromoDialog() {
        showMessageDialog( activity.getString(R.string.text_ppob_not_ready),R.drawable.ic_promo );
    }

    /**
     * Only the message and the first image vary. The title, agent icon and OK text are fixed, and
     * OK dismisses the dialog captured in its listener.
     */
    private void showMessageDialog(String message, int image){
        final DialogMessageImage messageDialog;
        messageDialog = new DialogMessageImage();
        messageDialog.setTitle(activity.getString( R.string.text_promo ));
        messageDialog.setMessage(message);
        messageDialog.setSecondImageResource(R.drawable.icon_drawer_agent);
        messageDialog.setFirstImageResource(image);
        messageDialog.setFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setFirstButtonText(activity.getString( R.string.text_ok ));
        messageDialog.show(activity.getFragmentManager(), null);
    }
}
