/*
 * Lists contacts in a BaseRecyclerAdapter: the base asks for the count, the row layout and a
 * holder, then binds each row. Binding sets the name and phone number and attaches two new
 * listeners for that row's contact, one for the row and one for the delete icon. Both forward to
 * the ContactListener given at construction.
 */
package id.co.tortevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.tortevo.R;
import id.co.tortevo.model.UserProfile2;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.utils.BaseViewHolder;

import java.util.List;

public class AdapterAddContact extends BaseRecyclerAdapter{
    ContactListener listener;
    private final List<UserProfile2> contacts;

    public AdapterAddContact(List<UserProfile2> contacts, ContactListener listener) {
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public int getTotalObject() {
        return contacts.size();
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        // Holders come from onCreateView, which builds contactHolder, so the cast matches.
        contactHolder row = (contactHolder) holder;
        UserProfile2 contact = contacts.get(position);
        row.tvName.setText(contact.name);
        row.tvPhoneNumber.setText(contact.phoneNumber);
        // New listeners on every bind keep a recycled row pointing at the contact it now shows.
        row.itemView.setOnClickListener(new AdapterAddContactClickListener(this, contact));
        row.btnDelete.setOnClickListener(new AdapterAddContactDeleteListener(this, contact));
    }

    @Override
    public BaseViewHolder onCreateView(View view) {
        return new contactHolder(view);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.item_add_contact;
    }

    /**
     * Receives the contact of the row or delete icon that was clicked.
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
