package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Form panel: [title] [checkbox] [spinner] [first-input] [second-input]
 */
public class FormHolder extends RecyclerView.ViewHolder {

    /**
     * Input state on the checkbox, spinner and edit texts stays with the recycled view. Binding
     * must reset it per item or values carry over between rows.
     */
    private CheckBox  checkBox;
    private EditText  firstInput;
    private EditText  secondInput;
    private Spinner   secondSpinner;
    private TextView  titleText;

    /**
     * The ids match the first lookups in FormPanelHolder, so both holders can work with layouts
     * that share those views.
     */
    public FormHolder(View itemView) {
        super(itemView);
        titleText     = itemView.findViewById(2131363811);
        checkBox      = itemView.findViewById(2131362178);
        secondSpinner = itemView.findViewById(2131363303);
        firstInput    = itemView.findViewById(2131362388);
        secondInput   = itemView.findViewById(2131362417);
    }

    public CheckBox getCheckBox()      { return checkBox; }
    public EditText getFirstInput()    { return firstInput; }
    public EditText getSecondInput()   { return secondInput; }
    public Spinner  getSpinner()       { return secondSpinner; }
    public TextView getTitleText()     { return titleText; }
}
