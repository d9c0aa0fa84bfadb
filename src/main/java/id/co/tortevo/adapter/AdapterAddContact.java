package id.co.tortevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.tortevo.R;
import id.co.tortevo.model.UserProfile2;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.utils.BaseViewHolder;

/**
 * The two row listener classes read listener directly. It has to be set before any row can be
 * tapped, or the tap throws.
 */
public class AdapterAddContact extends BaseRecyclerAdapter{
    ContactListener listener;

    /**
     * One callback per tap target: the whole row opens the contact, and the delete button removes
     * it.
     */
    public interface ContactListener { void onClickedContact(UserProfile2 data); void onClickedDelete(UserProfile2 data); }

    public class contactHolder extends BaseViewHolder{
        CircleImageView imgView;
        TextView tvName,tvPhoneNumber;
        ImageView btnDelete;
        public contactHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.imgContact);
            tvName = itemView.findViewById(R.id.tvContactName);
            tvPhoneNumber = itemView.findViewById(R.id.tvPhoneNumber);
            btnDelete = itemView.findViewById(R.id.btDelete);
        }
    }
}
