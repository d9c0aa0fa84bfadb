/*
 * Caches the text views and icons of a card whose layout has two sections of rows and a footer.
 * The constructor resolves every view once and keeps the text views, the second-section wrapper
 * and two footer icons in fields. These are exposed through getters only, with no setters, so each
 * reference is fixed once the holder is built.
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
 * Holder for cards with two sections of text rows and a footer with two icons
 * and two texts.
 */
public class ExpandedHolder extends RecyclerView.ViewHolder {

    // ── Text ────────────────────────────────────────────────────
    private TextView     secondaryText;
    private TextView     primaryText;
    private TextView     rateText;
    private TextView     balanceText;
    private TextView     tagText;
    private TextView     quantityText;
    private TextView     totalText;
    private TextView     priceText;
    private TextView     changeText;
    private TextView     openText;
    private TextView     closeText;
    private TextView     highText;
    private TextView     lowText;
    private TextView     volumeText;
    private TextView     timeText;
    private TextView     codeText;

    // ── Section 2 wrapper ────────────────────────────────────────
    private RelativeLayout expandLayout;

    // ── Footer ───────────────────────────────────────────────────
    private TextView       notesText;
    private TextView       footerText;

    // ── Icons ────────────────────────────────────────────────────
    private ImageView      rightIcon;
    private ImageView      leftIcon;

    /**
     * Lookups run once per created holder, and because RecyclerView reuses holders, later binds
     * reach these views through the getters. A null itemView makes super throw
     * IllegalArgumentException.
     */
    public ExpandedHolder(View itemView) {
        super(itemView);

        // Section 1
        RelativeLayout expandLayout1 = itemView.findViewById(2131361900);
        // Ids here are integer literals rather than R constants, so renaming or renumbering a
        // layout id is not caught at compile time, and the lookup then returns null.
        LinearLayout panel1 = itemView.findViewById(2131362842);
        TextView primaryTitle = itemView.findViewById(2131363802);
        RelativeLayout secondaryLayout = itemView.findViewById(2131363212);
        // Each result is assigned to its field or local by generic inference, so a view of another
        // class under that id throws ClassCastException during construction.
        primaryText = itemView.findViewById(2131363692);
        LinearLayout secondaryLine = itemView.findViewById(2131362831);
        secondaryText = itemView.findViewById(2131363689);
        itemView.findViewById(2131362296);
        rateText = itemView.findViewById(2131362268);
        balanceText = itemView.findViewById(2131363467);
        tagText = itemView.findViewById(2131362266);
        quantityText = itemView.findViewById(2131363464);
        itemView.findViewById(2131362297);
        // R in this file is the com.google.firebase.R import, so R.id.info is that class's
        // constant, while the neighbouring lookups use literals.
        codeText = itemView.findViewById(R.id.info);
        LinearLayout tertiaryLine = itemView.findViewById(2131363208);
        TextView totalLabel = itemView.findViewById(2131363767);
        totalText = itemView.findViewById(2131363770);

        // Section 2
        expandLayout = itemView.findViewById(2131361901);
        LinearLayout panel2 = itemView.findViewById(2131362843);
        TextView quaternaryText = itemView.findViewById(2131363813);
        RelativeLayout quaternaryLayout = itemView.findViewById(2131363213);
        priceText = itemView.findViewById(2131363693);
        LinearLayout quaternaryLine = itemView.findViewById(2131362832);
        changeText = itemView.findViewById(2131363690);
        itemView.findViewById(2131362306);
        openText = itemView.findViewById(2131362269);
        closeText = itemView.findViewById(2131363469);
        highText = itemView.findViewById(2131362267);
        lowText = itemView.findViewById(2131363466);
        itemView.findViewById(2131362307);
        volumeText = itemView.findViewById(2131362695);
        LinearLayout senaryLine = itemView.findViewById(2131363209);
        TextView timeLabel = itemView.findViewById(2131363769);
        timeText = itemView.findViewById(2131363771);

        // Footer
        leftIcon = itemView.findViewById(2131362606);
        // Footer icons and texts are fetched last, but the order does not matter because each
        // findViewById call is independent of the others.
        rightIcon = itemView.findViewById(2131362605);
        notesText = itemView.findViewById(2131363708);
        footerText = itemView.findViewById(2131363822);
    }

    /**
     * expandLayout is the only container kept in a field. A visibility change made through this
     * getter also applies to every view nested inside that layout.
     */
    public RelativeLayout getExpandLayout()   { return expandLayout; }
    /**
     * The remaining getters return the stored references unchecked and may return null for ids the
     * layout lacks.
     */
    public TextView       getTagText()        { return tagText; }
    public TextView       getHighText()       { return highText; }
    public TextView       getRateText()       { return rateText; }
    public TextView       getOpenText()       { return openText; }
    public ImageView      getRightIcon()      { return rightIcon; }
    public ImageView      getLeftIcon()       { return leftIcon; }
    public TextView       getCodeText()       { return codeText; }
    public TextView       getVolumeText()     { return volumeText; }
    public TextView       getQuantityText()   { return quantityText; }
    public TextView       getLowText()        { return lowText; }
    public TextView       getBalanceText()    { return balanceText; }
    public TextView       getCloseText()      { return closeText; }
    public TextView       getSecondaryText()  { return secondaryText; }
    public TextView       getChangeText()     { return changeText; }
    public TextView       getPrimaryText()    { return primaryText; }
    public TextView       getPriceText()      { return priceText; }
    public TextView       getNotesText()      { return notesText; }
    public TextView       getTotalText()      { return totalText; }
    public TextView       getTimeText()       { return timeText; }
    public TextView       getFooterText()     { return footerText; }
}
