/*
 * Caches the text views, four icons, a details container and a nested item list of a transaction
 * row. The constructor resolves each view by id once and stores it in a field, and getters hand
 * the references to binding code. With no setters, the references stay fixed for the holder's
 * life. Because RecyclerView reuses holders, content set on these views stays in place until the
 * next bind overwrites it.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.R;

/**
 * Transaction row with title, subtitle, amount, date, status, balance,
 * label, value, fee, info and note texts, four icons, a details container
 * and an item list.
 */
public class TransactionHolder extends RecyclerView.ViewHolder {

    private LinearLayout detailsContainer;
    private ImageView    leftIcon;
    private ImageView    rightIcon;
    private ImageView    actionIcon;
    private ImageView    arrowIcon;
    private RecyclerView itemList;
    private TextView     titleText;
    private TextView     subtitleText;
    private TextView     amountText;
    private TextView     dateText;
    private TextView     statusText;
    private TextView     noteText;
    private TextView     balanceText;
    private TextView     labelText;
    private TextView     valueText;
    private TextView     feeText;
    private TextView     infoText;

    public TransactionHolder(View itemView) {
        super(itemView);
        // Ids here are integer literals rather than R constants, so a changed layout id is not
        // caught at compile time, and that lookup then returns null.
        RelativeLayout container = itemView.findViewById(2131362235);
        titleText     = itemView.findViewById(2131363745);
        // Each result is assigned by generic inference to the field's type, so a view of another
        // class under that id throws ClassCastException during construction.
        leftIcon      = itemView.findViewById(2131362606);
        subtitleText  = itemView.findViewById(2131363584);
        rightIcon     = itemView.findViewById(2131362581);
        dateText      = itemView.findViewById(2131363619);
        amountText    = itemView.findViewById(2131363793);
        statusText    = itemView.findViewById(2131363616);
        balanceText   = itemView.findViewById(2131363790);
        labelText     = itemView.findViewById(2131363768);
        valueText     = itemView.findViewById(2131363770);
        feeText       = itemView.findViewById(2131363593);
        // infoText uses R.id.info, and R here is the com.google.firebase.R import, so the id is
        // that class's constant.
        infoText      = itemView.findViewById(R.id.info);
        detailsContainer = itemView.findViewById(2131362838);
        noteText      = itemView.findViewById(2131363708);
        actionIcon    = itemView.findViewById(2131362616);
        arrowIcon     = itemView.findViewById(2131362605);
        // itemList is a nested RecyclerView and lays out nothing until a layout manager and an
        // adapter are set on it.
        itemList      = itemView.findViewById(2131362809);
    }

    /**
     * Getters return fields unchecked, so a null from a missing id passes straight to the caller.
     */
    public ImageView    getRightIcon()        { return rightIcon; }
    public ImageView    getLeftIcon()         { return leftIcon; }
    public ImageView    getActionIcon()       { return actionIcon; }
    public ImageView    getArrowIcon()        { return arrowIcon; }
    public RecyclerView getItemList()         { return itemList; }
    public LinearLayout getDetailsContainer() { return detailsContainer; }
    public TextView     getSubtitleText()     { return subtitleText; }
    public TextView     getFeeText()          { return feeText; }
    public TextView     getStatusText()       { return statusText; }
    public TextView     getDateText()         { return dateText; }
    public TextView     getInfoText()         { return infoText; }
    public TextView     getNoteText()         { return noteText; }
    public TextView     getTitleText()        { return titleText; }
    public TextView     getLabelText()        { return labelText; }
    public TextView     getValueText()        { return valueText; }
    public TextView     getBalanceText()      { return balanceText; }
    public TextView     getAmountText()       { return amountText; }
}
