package id.co.tortevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

/**
 * Holder and listener for profile menu rows; clicks are forwarded by ProfileItemClickHandler.
 */
public class AdapterProfileItem extends RecyclerView.Adapter<AdapterProfileItem.ProfileHolder> {

    public interface AdapterProfileItemClickListener {
        void onItemClickOnPosition(int position);
    }

    public class ProfileHolder extends RecyclerView.ViewHolder {

        ImageView imgMenu;
        TextView tvTitle;
        RelativeLayout btnMenu;

        public ProfileHolder(View view) {
            super(view);

            imgMenu = view.findViewById(R.id.img_icon);
            tvTitle = view.findViewById(R.id.txt_title);
            btnMenu = view.findViewById(R.id.btn_menu);
        }
    }

    /**
     * Package-private so ProfileItemClickHandler can reach it; it must be set before any click.
     */
    AdapterProfileItemClickListener listener;


}
