/*
 * Maps RecyclerView's callbacks onto abstract hooks; every holder's view is inflated from the one
 * initLayoutRes() layout, whatever the view type, and passed to onCreateView.
 */
package id.co.tortevo.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    @Override
    public int getItemCount() {
        return getTotalObject();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindHolder(holder, position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the view the parent's layout params.
        return onCreateView(LayoutInflater.from(parent.getContext()).inflate(initLayoutRes(), parent, false));
    }

    public abstract int getTotalObject();

    public abstract void onBindHolder(BaseViewHolder holder, int position);

    public abstract BaseViewHolder onCreateView(View view);

    public abstract int initLayoutRes();

}
