/*
 * Stores an icon, a title text, a container layout and a divider view, each set through a public
 * setter from the constructor. Getters and setters form simple pairs, so a setter called later
 * replaces what the next getter returns.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import id.co.tortevo.R;

public class ImageHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private View      divider;
    private LinearLayout container;
    private TextView     titleText;

    public ImageHolder(final View itemView) {
        super(itemView);

        setDivider(itemView);
        // Results pass through generic findViewById into typed setters, so a view under
        // panel_content that is not a LinearLayout throws ClassCastException during construction.
        setContainer(itemView.findViewById(R.id.panel_content));
        setIcon(itemView.findViewById(R.id.img_menu_core));
        setTitleText(itemView.findViewById(R.id.txt_menu));
    }

    public ImageView getIcon() {
        return icon;
    }

    public View getDivider() {
        return divider;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public void setDivider(View divider) {
        this.divider = divider;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

}
