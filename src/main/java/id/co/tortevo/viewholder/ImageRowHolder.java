/*
 * Caches the views of an image row: a container, an ImageLoadingView photo, a divider and five
 * text views. The constructor fetches each by id with an explicit cast and passes it to a setter,
 * and the getters then return what the setters last stored. Public setters let other code replace
 * a reference, which changes what binding code reaches through the matching getter.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.widget.ImageLoadingView;

/**
 * Image row: [container] [photo] [title] [amount]
 *            [subtitle] [time] [badge] [divider]
 */
public class ImageRowHolder extends RecyclerView.ViewHolder {

    private LinearLayout    container;
    private ImageLoadingView photo;
    private TextView        amountText;
    private TextView        subtitleText;
    private TextView        titleText;
    private TextView        timeText;
    private TextView        badgeText;
    private View            divider;

    public ImageRowHolder(View itemView) {
        super(itemView);
        // Each explicit cast runs before its setter, so a view of a different class under that id
        // throws ClassCastException here, while a missing id passes null through instead.
        setContainer((LinearLayout)      itemView.findViewById(R.id.contentLinear));
        setDivider(itemView.findViewById(R.id.divider_hs));
        setPhoto((ImageLoadingView)      itemView.findViewById(R.id.img_hotel));
        // titleText is read from tv_name_room, amountText from tv_fasilities and subtitleText from
        // tv_max_persons.
        setTitleText((TextView)          itemView.findViewById(R.id.tv_name_room));
        setAmountText((TextView)         itemView.findViewById(R.id.tv_fasilities));
        setSubtitleText((TextView)       itemView.findViewById(R.id.tv_max_persons));
        setFooterText((TextView)         itemView.findViewById(R.id.tv_info_pr));
        setCaptionText((TextView)        itemView.findViewById(R.id.tv_detail));
        // timeText is taken from tv_price and badgeText from tv_pilih, and their getters return
        // these views.
        setTimeText((TextView)           itemView.findViewById(R.id.tv_price));
        setBadgeText((TextView)          itemView.findViewById(R.id.tv_pilih));
    }

    /**
     * Getters add no checks, so a null stored by the constructor reaches the caller unchanged.
     */
    public View             getDivider()    { return divider; }
    public ImageLoadingView getPhoto()      { return photo; }
    public LinearLayout     getContainer()  { return container; }
    public TextView         getAmountText() { return amountText; }
    public TextView         getSubtitleText() { return subtitleText; }
    public TextView         getTitleText()  { return titleText; }
    public TextView         getBadgeText()  { return badgeText; }
    public TextView         getTimeText()   { return timeText; }

    public void setDivider(View v)               { this.divider      = v; }
    public void setPhoto(ImageLoadingView p)     { this.photo        = p; }
    public void setContainer(LinearLayout l)     { this.container    = l; }
    public void setAmountText(TextView t)        { this.amountText   = t; }
    public void setSubtitleText(TextView t)      { this.subtitleText = t; }
    public void setTitleText(TextView t)         { this.titleText    = t; }
    public void setBadgeText(TextView t)         { this.badgeText    = t; }
    public void setTimeText(TextView t)          { this.timeText     = t; }
    public void setCaptionText(TextView t)       { }
    public void setFooterText(TextView t)        { }
}
