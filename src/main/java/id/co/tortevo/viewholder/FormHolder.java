/*
 * Keeps references to a form row's title, confirmation checkbox, spinner and two text inputs,
 * looked up once when the holder is created. Only getters are public, so the references cannot be
 * replaced afterwards, and binding code reads and writes the widgets' state through them.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import id.co.tortevo.R;

/**
 * Form panel: [title] [checkbox] [spinner] [first-input] [second-input]
 */
public class FormHolder extends RecyclerView.ViewHolder {

    private CheckBox  checkBox;
    private EditText  firstInput;
    private EditText  secondInput;
    private Spinner   secondSpinner;
    private TextView  titleText;

    public FormHolder(View itemView) {
        super(itemView);
        titleText     = itemView.findViewById(R.id.tv_title_message);
        checkBox      = itemView.findViewById(R.id.cb_confirmation);
        secondSpinner = itemView.findViewById(R.id.spiner_tnny);
        firstInput    = itemView.findViewById(R.id.et_fullname);
        secondInput   = itemView.findViewById(R.id.et_phone_number);
    }

    public CheckBox getCheckBox()      { return checkBox; }
    public EditText getFirstInput()    { return firstInput; }
    public EditText getSecondInput()   { return secondInput; }
    /**
     * getSpinner returns the secondSpinner field, which is found under spiner_tnny.
     */
    public Spinner  getSpinner()       { return secondSpinner; }
    public TextView getTitleText()     { return titleText; }
}
