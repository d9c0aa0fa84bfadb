/*
 * Caches the widgets of a larger form row: a title, a checkbox, three text inputs, three spinners
 * kept in fields, several text views and RelativeLayout panels, grouped under four LinearLayout
 * rows. The constructor finds them all by id in one pass, and getters hand them to binding code.
 * There are no setters, so each reference is fixed for the holder's life. Because RecyclerView
 * reuses holders, any state put into these widgets carries over to the next item shown in this
 * holder unless each bind resets it.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import id.co.tortevo.R;

/**
 * Extended form panel: three inputs, three spinners, left/right text,
 * a caption and three text panels, grouped in four rows.
 */
public class FormPanelHolder extends RecyclerView.ViewHolder {

    private CheckBox   checkBox;
    private EditText   firstInput;
    private EditText   secondInput;
    private EditText   thirdInput;
    private Spinner    spinner;
    private Spinner    thirdSpinner;
    private TextView   leftText;
    private TextView   rightText;
    private TextView   firstPanelText;
    private TextView   secondPanelText;
    private TextView   thirdPanelText;
    private TextView   captionText;
    private TextView   titleText;

    /**
     * Row and panel fields are containers, so a visibility change made through their getters also
     * applies to every child view they hold.
     */
    private LinearLayout    thirdRow;
    private LinearLayout    fourthRow;
    private LinearLayout    firstRow;
    private LinearLayout    secondRow;
    private Spinner         secondSpinner;

    private RelativeLayout  firstPanel;
    private RelativeLayout  secondPanel;
    private RelativeLayout  thirdPanel;

    /**
     * The title, checkbox, spinner and first input use the same ids as FormHolder. Here the second
     * input comes from et_no_id and a third input from et_passport_no.
     */
    public FormPanelHolder(View itemView) {
        super(itemView);
        titleText      = itemView.findViewById(R.id.tv_title_message);
        checkBox       = itemView.findViewById(R.id.cb_confirmation);
        spinner        = itemView.findViewById(R.id.spiner_tnny);
        firstInput     = itemView.findViewById(R.id.et_fullname);
        secondInput    = itemView.findViewById(R.id.et_no_id);
        thirdInput     = itemView.findViewById(R.id.et_passport_no);

        // Row 1 is lnly_international with three panels, each a RelativeLayout paired with a text
        // view: tv_tgl_lahir, tv_tgl_exp and tv_tgl_issued.
        firstRow       = itemView.findViewById(R.id.lnly_international);
        firstPanel  = itemView.findViewById(R.id.rvly_tgl_berangkat);
        firstPanelText  = itemView.findViewById(R.id.tv_tgl_lahir);
        secondPanel = itemView.findViewById(R.id.rvly_tgl_exp);
        secondPanelText = itemView.findViewById(R.id.tv_tgl_exp);
        thirdPanel  = itemView.findViewById(R.id.rvly_tgl_issued);
        thirdPanelText  = itemView.findViewById(R.id.tv_tgl_issued);

        // Row 2 holds secondSpinner and its captionText. spinner and secondSpinner are different
        // widgets, from spiner_tnny and spiner_national.
        secondRow      = itemView.findViewById(R.id.lnly_spinner_national);
        secondSpinner  = itemView.findViewById(R.id.spiner_national);
        captionText    = itemView.findViewById(R.id.tv_spinner_national);

        // Rows 3 and 4 are kept as separate fields. leftText and thirdSpinner come from the ids
        // ending in _go and _go_adult, and rightText from the _return id.
        thirdRow       = itemView.findViewById(R.id.lnly_spinner_baggage_go);
        fourthRow      = itemView.findViewById(R.id.lnly_spinner_baggage_return);
        leftText       = itemView.findViewById(R.id.tv_baggage_go);
        rightText      = itemView.findViewById(R.id.tv_baggage_return);
        thirdSpinner   = itemView.findViewById(R.id.spiner_baggage_go_adult);
        Spinner fourthSpinner = itemView.findViewById(R.id.spiner_baggage_return);
    }

    /**
     * Getters return references without checks, and any id missing from the inflated layout yields
     * null here.
     */
    public CheckBox   getCheckBox()         { return checkBox; }
    public EditText   getFirstInput()       { return firstInput; }
    public EditText   getSecondInput()      { return secondInput; }
    public EditText   getThirdInput()       { return thirdInput; }
    public LinearLayout getThirdRow()      { return thirdRow; }
    public LinearLayout getFourthRow()     { return fourthRow; }
    public LinearLayout getFirstRow()      { return firstRow; }
    public LinearLayout getSecondRow()     { return secondRow; }
    public RelativeLayout getSecondPanel()    { return secondPanel; }
    public RelativeLayout getThirdPanel()     { return thirdPanel; }
    public RelativeLayout getFirstPanel()     { return firstPanel; }
    public Spinner    getSpinner()          { return spinner; }
    public Spinner    getThirdSpinner()     { return thirdSpinner; }
    public Spinner    getSecondSpinner()    { return secondSpinner; }
    public TextView   getLeftText()         { return leftText; }
    public TextView   getRightText()        { return rightText; }
    public TextView   getSecondPanelText()  { return secondPanelText; }
    public TextView   getThirdPanelText()   { return thirdPanelText; }
    public TextView   getFirstPanelText()   { return firstPanelText; }
    public TextView   getTitleText()        { return titleText; }
    public TextView   getCaptionText()      { return captionText; }
}
