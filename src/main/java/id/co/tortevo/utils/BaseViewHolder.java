/*
 * Plain ViewHolder that only stores the item view; BaseRecyclerAdapter uses it as its holder type.
 */
package id.co.tortevo.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
