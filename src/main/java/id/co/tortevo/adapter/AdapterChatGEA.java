/*
 * Displays a list of UserProfile2 entries in the item_chat_gea layout, writing each person's name
 * into its row. It works with BaseRecyclerAdapter by overriding getTotalObject, onBindHolder,
 * onCreateView and initLayoutRes.
 */
package id.co.tortevo.adapter;

import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.tortevo.R;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.model.UserProfile2;
import id.co.tortevo.utils.BaseViewHolder;

import java.util.List;

public class AdapterChatGEA extends BaseRecyclerAdapter {

    private final List<UserProfile2> people;

    public AdapterChatGEA(List<UserProfile2> people) {
        this.people = people;
    }

    @Override
    public int getTotalObject() {
        return people.size();
    }

    /**
     * Casts the holder to chatHolder, the only holder type onCreateView here creates. It sets just
     * the name; the other looked-up views are not written here.
     */
    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        ((chatHolder) holder).tvPersonName.setText(people.get(position).name);
    }

    @Override
    public BaseViewHolder onCreateView(View view) {
        return new chatHolder(view);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.item_chat_gea;
    }

    /**
     * Holds the five views looked up in the row layout; only tvPersonName is used by this adapter.
     */
    public  class chatHolder extends BaseViewHolder{

        private CircleImageView imgPerson;
        private TextView tvPersonName;
        private TextView tvLastSeen,tvBadges,tvStatus;

        public chatHolder(View itemView) {
            super(itemView);

            imgPerson = itemView.findViewById(R.id.imgUserProfile);
            tvPersonName = itemView.findViewById(R.id.tvUserName);
            tvStatus = itemView.findViewById(R.id.tvUserStatus);
            tvLastSeen = itemView.findViewById(R.id.tvTimeStamp);
            tvBadges = itemView.findViewById(R.id.tvLatestMessageCount);

        }

    }


}
