/*
 * Holds references to the child views of a detail row: a photo, a nested RecyclerView, an icon, a
 * divider, a container and seven text views. The constructor finds each view once by id and hands
 * it to the matching setter, and the getters give binding code those same references; nothing is
 * read or shown here. The setters are public, so any caller can swap a reference after
 * construction, and the matching getter then returns the replacement.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.widget.ImageLoadingView;

/**
 * Full-detail row: [container] [photo] [primary] [secondary] [value] [amount]
 *                  [note] [footer] [icon] [status] [list] [divider]
 */
public class DetailHolder extends RecyclerView.ViewHolder {

    private LinearLayout    container;
    private RecyclerView    list;
    private ImageLoadingView photo;
    private TextView        secondaryText;
    private TextView        primaryText;
    private TextView        amountText;
    private TextView        footerText;
    private TextView        noteText;
    private TextView        valueText;
    private View            divider;
    private ImageView       icon;
    private TextView        statusText;

    /**
     * itemView must be the inflated row, since super throws IllegalArgumentException on null. Each
     * lookup searches itemView and its descendants, and a missing id leaves that field null rather
     * than failing.
     */
    public DetailHolder(View itemView) {
        super(itemView);
        // Each explicit cast runs before its setter is called, so a layout whose view under that
        // id has a different class fails here with ClassCastException instead of later during
        // binding.
        setContainer((LinearLayout)      itemView.findViewById(R.id.contentLinear));
        setDivider(itemView.findViewById(R.id.divider_hs));
        setPhoto((ImageLoadingView)     itemView.findViewById(R.id.img_hotel));
        setPrimaryText((TextView)       itemView.findViewById(R.id.tv_name_hotel));
        // list is a nested RecyclerView and lays out nothing until a layout manager and an adapter
        // are set on it.
        setList((RecyclerView)          itemView.findViewById(R.id.rcvw_star));
        setSecondaryText((TextView)     itemView.findViewById(R.id.tv_location));
        setValueText((TextView)         itemView.findViewById(R.id.tv_rating));
        setNoteText((TextView)          itemView.findViewById(R.id.tv_price_old));
        setAmountText((TextView)        itemView.findViewById(R.id.tv_price));
        setNoteText((TextView)          itemView.findViewById(R.id.tv_price_old));
        setAmountText((TextView)        itemView.findViewById(R.id.tv_price));
        setFooterText((TextView)        itemView.findViewById(R.id.divider_adv));
        setIcon((ImageView)             itemView.findViewById(R.id.adv_img));
        setStatusText((TextView)        itemView.findViewById(R.id.tv_rvw_count));
    }

    /**
     * Getters return the stored references without null checks, so callers must handle null for
     * any id the inflated layout lacks.
     */
    public ImageView        getIcon()          { return icon; }
    public View             getDivider()       { return divider; }
    public ImageLoadingView getPhoto()         { return photo; }
    public LinearLayout     getContainer()     { return container; }
    public RecyclerView     getList()          { return list; }
    public TextView         getFooterText()    { return footerText; }
    public TextView         getSecondaryText() { return secondaryText; }
    public TextView         getPrimaryText()   { return primaryText; }
    public TextView         getAmountText()    { return amountText; }
    public TextView         getNoteText()      { return noteText; }
    public TextView         getValueText()     { return valueText; }
    public TextView         getStatusText()    { return statusText; }

    public void setIcon(ImageView i)          { this.icon          = i; }
    public void setDivider(View v)            { this.divider       = v; }
    public void setPhoto(ImageLoadingView p)  { this.photo         = p; }
    public void setContainer(LinearLayout l)  { this.container     = l; }
    public void setList(RecyclerView l)       { this.list          = l; }
    public void setFooterText(TextView t)     { this.footerText    = t; }
    public void setSecondaryText(TextView t)  { this.secondaryText = t; }
    public void setPrimaryText(TextView t)    { this.primaryText   = t; }
    public void setAmountText(TextView t)     { this.amountText    = t; }
    public void setNoteText(TextView t)       { this.noteText      = t; }
    public void setValueText(TextView t)      { this.valueText     = t; }
    public void setStatusText(TextView t)     { this.statusText    = t; }
}
