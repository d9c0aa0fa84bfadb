/*
 * Holder for an event row in a RecyclerView. It finds the four text views once in the constructor
 * and hands them out through getters, so binding code can set text without repeated lookups.
 */
package com.daldato.calendar.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldato.calendar.R;

public class EventViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView dateView;
    private TextView remarkView;
    private TextView subjectView;

    /**
     * An id missing from the row layout leaves the matching field null.
     */
    public EventViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById( R.id.txtTitle );
        dateView = itemView.findViewById( R.id.txtDate );
        remarkView = itemView.findViewById( R.id.txtRemark );
        subjectView = itemView.findViewById( R.id.txtSubject );

    }

    public TextView getRemarkView() {
        return remarkView;
    }

    public TextView getSubjectView() {
        return subjectView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
