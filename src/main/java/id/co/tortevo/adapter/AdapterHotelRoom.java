/*
 * Shows hotel room options as image rows with name, photo, guest limit, price and up to two
 * facilities, and reports taps to one listener. Both the row container and the badge text pass the
 * room bound to that row. The listener is read when the click happens, so setListener may be
 * called after the rows are bound.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.hotel.detail.RoomOption;
import id.co.tortevo.viewholder.ImageRowHolder;

import java.util.List;

public class AdapterHotelRoom extends RecyclerView.Adapter<ImageRowHolder> {

	protected List<RoomOption> rooms;
	private OnClickDownline listener;
	public interface OnClickDownline {
		void onClick(View view, RoomOption room);
	}

	public AdapterHotelRoom(ActivityCore activity, List<RoomOption> rooms) {
		this.rooms = rooms;
	}

	public OnClickDownline getListener() {
		return listener;
	}

	@Override
	public int getItemCount() {
		return rooms.size();
	}

	@Override
	public void onBindViewHolder(final ImageRowHolder holder, final int position) {
		final RoomOption resultRoom = rooms.get(position);

		// Divider visibility is set both ways because holders are recycled. Only the first row
		// hides it, so dividers separate rows.
		if (position == 0)
			holder.getDivider().setVisibility(View.GONE);
		else
			holder.getDivider().setVisibility(View.VISIBLE);

		if(resultRoom!=null){
			holder.getContainer().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onClick(view, resultRoom);
					}
				}
			});

			holder.getTitleText().setText(resultRoom.getRoomName());
			holder.getPhoto().setImageUrl(resultRoom.getPhotoUrl());
			// Builds the label from getMinimumStays. For example, 2 gives "Max 2 Orang".
			holder.getSubtitleText().setText("Max "+resultRoom.getMinimumStays()+" Orang");
			holder.getTimeText().setText("IDR "+resultRoom.getPrice());

			// Joins the first two facilities with " & " and ignores the rest. [Wifi, AC, TV] gives
			// "Wifi & AC", [Wifi] gives "Wifi", and an empty list gives an empty string.
			// getRoomFacility must not be null.
			String roomFacility = "";
			if(resultRoom.getRoomFacility().size()>=2){
				for (int i = 0; i < 2; i++) {
					roomFacility += resultRoom.getRoomFacility().get(i);
					// The separator is added only after the first of the two items, so the text
					// never ends in " & ".
					if(i<1)
						roomFacility += " & ";
				}
			}else if(resultRoom.getRoomFacility().size()>0){
				roomFacility = resultRoom.getRoomFacility().get(0);
			}
			holder.getAmountText().setText(roomFacility);

			// The badge calls the same listener as the row container, through the getter, so both
			// taps report the same room.
			holder.getBadgeText().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getListener() != null) {
						getListener().onClick(view, resultRoom);
					}
				}
			});
		}
	}

	@Override
	public ImageRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image_row, null);
		return new ImageRowHolder(view);
	}

	public void setListener(OnClickDownline listener) {
		this.listener = listener;
	}
}
