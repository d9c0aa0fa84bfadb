/*
 * Builds a menu list from titles and icon resource ids that share the same index. Each row's
 * button gets a ProfileItemClickHandler, which reports the bound position to the listener given at
 * construction. The number of rows comes from titles, so icons needs at least as many entries.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

import java.util.List;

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
     * Read directly by ProfileItemClickHandler through package access.
     */
    AdapterProfileItemClickListener listener;
    List<String> titles;
    List<Integer> icons;

    public AdapterProfileItem(List<String> titles, List<Integer> icons, AdapterProfileItemClickListener listener) {
        this.titles = titles;
        this.icons = icons;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProfileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileHolder holder, int position) {
        holder.tvTitle.setText(titles.get(position));
        holder.imgMenu.setImageResource(icons.get(position));
        // A new handler on each bind keeps the reported position in step with a reused holder.
        holder.btnMenu.setOnClickListener(new ProfileItemClickHandler(this, position));
    }

    @Override
    public int getItemCount() {
        // Row count follows titles only.
        return titles.size();
    }

}
