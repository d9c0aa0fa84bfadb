package id.co.tortevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

/**
 * Holds only the holder and click interface; it has no bind, create or count methods of its own.
 */
public class AdapterNewHomeItem extends RecyclerView.Adapter<AdapterNewHomeItem.NewHomeHolder> {

    AdapterNewHomeItemClickListener clickListener;

    public interface AdapterNewHomeItemClickListener{
        void onItemClicketOnPosition(int position);
    }
    public class NewHomeHolder extends RecyclerView.ViewHolder {
        TextView txtLabel;
        ImageView imgView;
        public NewHomeHolder(View itemView) {
            super(itemView);
            // Both ids must exist in the row layout or the fields stay null.
            imgView = itemView.findViewById(R.id.img_label);
            txtLabel = itemView.findViewById(R.id.txt_label);
        }
    }


}
