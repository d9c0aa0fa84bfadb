/*
 * Caches the inputs and labels of an editable form row: a title, type and category spinners,
 * amount and note inputs, and date, time and memo rows with their text labels. Every lookup
 * happens once in the constructor and writes a private field directly. The class exposes getters
 * only, so the cached references cannot be replaced after construction.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class FormViewHolder extends RecyclerView.ViewHolder {

    private TextView timeView;
    private EditText amountInput;
    private EditText noteInput;
    private TextView valueView;
    private TextView memoView;
    private TextView dateView;
    private RelativeLayout dateLayout;
    private RelativeLayout memoLayout;
    private RelativeLayout timeLayout;
    private LinearLayout detailLayout;
    private LinearLayout categoryLayout;
    /**
     * Neither spinner gets an adapter from this class. The code that binds the row supplies their
     * entries and any selection listener.
     */
    private Spinner typeSpinner;
    private Spinner categorySpinner;
    private TextView titleView;

    /**
     * Each id is searched inside this row only. A missing id leaves its field null and the
     * matching getter returns null. A view of the wrong class under an id throws
     * ClassCastException here, at construction time.
     */
    public FormViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_form_title);
        typeSpinner = itemView.findViewById(R.id.sp_type);
        amountInput = itemView.findViewById(R.id.et_amount);
        noteInput = itemView.findViewById(R.id.et_note);
        detailLayout = itemView.findViewById(R.id.layout_detail);
        // Each row container and its label are cached as separate fields. Callers can therefore
        // attach a click listener to the container and set text on the label independently.
        dateLayout = itemView.findViewById(R.id.layout_date);
        dateView = itemView.findViewById(R.id.tv_date);
        timeLayout = itemView.findViewById(R.id.layout_time);
        timeView = itemView.findViewById(R.id.tv_time);
        memoLayout = itemView.findViewById(R.id.layout_memo);
        memoView = itemView.findViewById(R.id.tv_memo);
        categorySpinner = itemView.findViewById(R.id.sp_category);
        categoryLayout = itemView.findViewById(R.id.layout_category);

        LinearLayout layoutTitle = itemView.findViewById(R.id.layout_title);
        valueView = itemView.findViewById(R.id.tv_value);
        TextView txtTitle = itemView.findViewById(R.id.tv_name);

        Spinner fromSpinner = this.itemView.findViewById(R.id.sp_from);
        Spinner toSpinner = this.itemView.findViewById(R.id.sp_to);

    }

    public EditText getAmountInput() {
        return amountInput;
    }

    public EditText getNoteInput() {
        return noteInput;
    }

    public LinearLayout getCategoryLayout() {
        return categoryLayout;
    }

    public LinearLayout getDetailLayout() {
        return detailLayout;
    }

    public RelativeLayout getMemoLayout() {
        return memoLayout;
    }

    public RelativeLayout getTimeLayout() {
        return timeLayout;
    }

    public RelativeLayout getDateLayout() {
        return dateLayout;
    }

    public Spinner getTypeSpinner() {
        return typeSpinner;
    }

    public Spinner getCategorySpinner() {
        return categorySpinner;
    }

    public TextView getValueView() {
        return valueView;
    }

    public TextView getMemoView() {
        return memoView;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
