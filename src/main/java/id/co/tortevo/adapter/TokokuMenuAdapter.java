/*
 * Provides shared navigation for menu adapters: once attached to a RecyclerView, it finds the
 * hosting ActivityCore by unwrapping the view's context. Each open method then starts its target
 * screen with single-top and clear-task flags, passes the caller's class name as an extra, applies
 * a left slide animation and finishes the current activity. Concrete subclasses supply the holder
 * binding and call these final helpers.
 */
package id.co.tortevo.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.NewEcommerceKuWKAND;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.JajanerWKAND;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.TokoQrCodeScanner;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.TokokuCreateProduct;
import id.co.tortevo.viewholder.ImageHolder;

/**
 * Shared navigation helpers; the activity field is taken from the RecyclerView this adapter is attached to.
 */
public abstract class TokokuMenuAdapter extends RecyclerView.Adapter<ImageHolder> {

    /**
     * Set only by onAttachedToRecyclerView, so the open methods need the adapter attached inside
     * an ActivityCore first.
     */
    private ActivityCore activity;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Context context = recyclerView.getContext();
        // Walks down the ContextWrapper chain until it reaches an ActivityCore, since a view's
        // context may wrap the activity, for example in a themed wrapper.
        while (context instanceof ContextWrapper && !(context instanceof ActivityCore)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If no ActivityCore is found, the field keeps its earlier value, which is null on the
        // first attach.
        if (context instanceof ActivityCore) {
            activity = (ActivityCore) context;
        }
    }

    final void openJajanerScreen() {
        Intent intent = new Intent(activity, JajanerWKAND.class);
        // Every open method sets these same flags, so the four screens are started the same way.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Passes the current activity's class name under classNameExtra for the target screen to
        // read.
        intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
        activity.startActivity(intent);
        // Called right after startActivity so that this animation replaces the default transition.
        activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
        // Finishing here closes the menu's activity after the new screen has been launched.
        activity.finish();
    }

    final void openProductCreateScreen(){
        Intent intent = new Intent(activity, TokokuCreateProduct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
        activity.finish();
    }

    final void openEcommerceScreen(){
        Intent intent = new Intent(activity, NewEcommerceKuWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
        activity.finish();
    }

    final void openQrScannerScreen() {
        Intent intent = new Intent(activity, TokoQrCodeScanner.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
        activity.finish();
    }

}
