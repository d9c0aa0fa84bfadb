/*
 * Holds a row's title, an input field, two more text views, an icon and a divider. Each is found
 * by id in the constructor and stored through a setter. Binding code reads the widgets through
 * getters, and the setters let a caller swap any of them afterwards.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import id.co.tortevo.R;

public class InputHolder extends RecyclerView.ViewHolder {

    private TextView linkText;
    private TextView hintText;
    private View divider;
    private EditText inputField;
    private ImageView prefixIcon;
    private TextView titleText;

    public InputHolder(View itemView) {

        super(itemView);

        // The contentLinear lookup is passed to skipContainer, which stores nothing, so this
        // holder keeps no reference to that container.
        skipContainer(itemView.findViewById(R.id.contentLinear));

        setDivider(itemView.findViewById(R.id.divider_hs));
        setTitleText(itemView.findViewById(R.id.tv_title));

        // linkText is read from btn_min and hintText from btn_plus, with the input field
        // et_ammount looked up between them. Both must be a TextView or a subclass, or the typed
        // setter call throws ClassCastException.
        setLinkText(itemView.findViewById(R.id.btn_min));
        setInputField(itemView.findViewById(R.id.et_ammount));
        setHintText(itemView.findViewById(R.id.btn_plus));
        setPrefixIcon(itemView.findViewById(R.id.ic_trash));
    }

    public void skipContainer(LinearLayout container) {
    }

    public TextView getLinkText() {
        return linkText;
    }

    public TextView getHintText() {
        return hintText;
    }

    public View getDivider() {
        return divider;
    }

    public EditText getInputField() {
        return inputField;
    }

    public ImageView getPrefixIcon() {
        return prefixIcon;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setLinkText(TextView linkText) {
        this.linkText = linkText;
    }

    public void setHintText(TextView hintText) {
        this.hintText = hintText;
    }

    public void setDivider(View divider) {
        this.divider = divider;
    }

    public void setInputField(EditText inputField) {
        this.inputField = inputField;
    }

    public void setPrefixIcon(ImageView prefixIcon) {
        this.prefixIcon = prefixIcon;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }
}
