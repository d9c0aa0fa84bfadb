/*
 * Caches a form row's title, checkbox, three text inputs, date container and date label, found
 * once in the constructor. The class has no setters, so these references stay fixed for the
 * holder's life and are reached only through the getters.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class BirthDateFormViewHolder extends RecyclerView.ViewHolder {

    private TextView dateView;
    private EditText firstInput;
    private EditText secondInput;
    private EditText thirdInput;
    private RelativeLayout dateLayout;
    private CheckBox checkBox;
    private TextView titleView;

    /**
     * Besides caching the views, the constructor seeds the date label with a fixed default text. A
     * freshly created holder therefore shows that value before any adapter binds it.
     */
    public BirthDateFormViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_form_title);
        checkBox = itemView.findViewById(R.id.cb_birth);
        firstInput = itemView.findViewById(R.id.et_amount);
        thirdInput = itemView.findViewById(R.id.et_other);
        secondInput = itemView.findViewById(R.id.et_different_birth);

        dateLayout = itemView.findViewById(R.id.layout_date_birth);
        dateView = itemView.findViewById(R.id.tv_date);
        // This runs only when the holder is constructed, not on rebind. A recycled holder keeps
        // whatever date text was last set unless the binding code overwrites it.
        dateView.setText("1985-01-01");
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public EditText getFirstInput() {
        return firstInput;
    }

    public EditText getSecondInput() {
        return secondInput;
    }

    public EditText getThirdInput() {
        return thirdInput;
    }

    public RelativeLayout getDateLayout() {
        return dateLayout;
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
