/*
 * Lists Message2 entries as rows showing a short date, the title and the message body. Clicking a
 * row asks the host activity to open that message's detail by its API id. The divider above a row
 * is hidden only for the first row.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.voice.Message2;
import id.co.tortevo.viewholder.StatusHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterMessages extends RecyclerView.Adapter<StatusHolder> {
    protected List<Message2> messages;
    protected ActivityCore activity;

    public AdapterMessages(ActivityCore activity, List<Message2> messages) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        final Message2 modelMessages = messages.get(position);

        // Both branches are needed because holders are recycled: a holder once bound at position 0
        // would otherwise keep its divider hidden at later positions.
        if(position == 0 ){
            holder.getDivider().setVisibility( View.GONE );
        }else {
            holder.getDivider().setVisibility( View.VISIBLE );
        }

        // A null entry sets no texts and no click listener.
        if (modelMessages != null) {

            // Formats as the day and short month name in the default locale, for example 05 Mar. A
            // new formatter is made on each bind.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM");
            // The Date constructor reads getCreatedAt as milliseconds since the epoch.
            Date date = new Date(modelMessages.getCreatedAt());

            holder.getAmountText().setText(formatter.format(date));
            holder.getSubtitleText().setText(modelMessages.getMessage());
            holder.getTitleText().setText(modelMessages.getTitle());

            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // modelMessages is final so the anonymous listener can capture the entry for
                    // this bind.
                    activity.openMessageDetail(modelMessages.getIdApi());
                }
            });
        }
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_list_layout, null);
        return new StatusHolder(viewItem);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
