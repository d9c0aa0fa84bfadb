/*
 * Holder for a section header row in a RecyclerView; it finds the single text view once so that
 * binding code can reuse it through getSectionView.
 */
package com.daldato.calendar.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldato.calendar.R;

public class SectionViewHolder extends RecyclerView.ViewHolder {

    private TextView sectionView;

    public SectionViewHolder(View itemView) {
        super(itemView);

        sectionView = itemView.findViewById( R.id.txtSection);

    }

    public TextView getSectionView() {
        return sectionView;
    }
}
