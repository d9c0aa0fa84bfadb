package id.co.tortevo.adapter.tokoku;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

/**
 * Only the row holder is declared here. Each row pairs a number label with one term text.
 */
public class AdapterTermCondition extends RecyclerView.Adapter<AdapterTermCondition.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNumber;
        TextView tvTermCondition;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tvNumberPos);
            tvTermCondition = itemView.findViewById(R.id.tvTermCondition);
        }
    }
}
