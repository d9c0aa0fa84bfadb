package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Extended form panel: three inputs, three spinners, left/right text,
 * a caption and three text panels, grouped in four rows.
 */
public class FormPanelHolder extends RecyclerView.ViewHolder {

    /**
     * Widget state on the checkbox, spinners and inputs sticks to the recycled view, so every bind
     * must set it again.
     */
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

    private LinearLayout    thirdRow;
    private LinearLayout    fourthRow;
    private LinearLayout    firstRow;
    private LinearLayout    secondRow;
    private Spinner         secondSpinner;

    private RelativeLayout  firstPanel;
    private RelativeLayout  secondPanel;
    private RelativeLayout  thirdPanel;

    /**
     * The first lookups match FormHolder's ids. The second and third inputs use their own ids
     * here.
     */
    public FormPanelHolder(View itemView) {
        super(itemView);
        titleText      = itemView.findViewById(2131363811);
        checkBox       = itemView.findViewById(2131362178);
        spinner        = itemView.findViewById(2131363303);
        firstInput     = itemView.findViewById(2131362388);
        secondInput    = itemView.findViewById(2131362402);
        thirdInput     = itemView.findViewById(2131362413);

        // Each row groups its panel or spinner views, so the caller can show or hide a whole row
        // through its getter.
        firstRow       = itemView.findViewById(2131362848);
        firstPanel  = itemView.findViewById(2131363222);
        firstPanelText  = itemView.findViewById(2131363787);
        secondPanel = itemView.findViewById(2131363224);
        secondPanelText = itemView.findViewById(2131363784);
        thirdPanel  = itemView.findViewById(2131363225);
        thirdPanelText  = itemView.findViewById(2131363785);

        secondRow      = itemView.findViewById(2131362857);
        secondSpinner  = itemView.findViewById(2131363298);
        captionText    = itemView.findViewById(2131363760);

        thirdRow       = itemView.findViewById(2131362855);
        fourthRow      = itemView.findViewById(2131362856);
        leftText       = itemView.findViewById(2131363588);
        rightText      = itemView.findViewById(2131363589);
        thirdSpinner   = itemView.findViewById(2131363292);
        // Cast to Spinner but not stored, so the layout must hold a Spinner under this id or
        // construction throws.
        Spinner fourthSpinner = itemView.findViewById(2131363293);
    }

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
