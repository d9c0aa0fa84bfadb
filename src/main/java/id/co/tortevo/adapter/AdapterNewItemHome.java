/*
 * Fills a home menu grid from a MenuCard, reading its menu labels, icon resources and action
 * classes at the same index. The overrides give BaseRecyclerAdapter the layout, the holder type,
 * the row count and the binding. A tapped cell passes its action class and its label to the
 * listener, which must be set through setListener before any tap.
 */
package id.co.tortevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.model.MenuCard;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.utils.BaseViewHolder;

public class AdapterNewItemHome extends BaseRecyclerAdapter {

    public MenuCard menuCard=null;
    public AdapterNewItemHome.NewItemHomeListener listener;

    public interface NewItemHomeListener{
        void onIconTapped(Class tappedClass,String title);
    }

    public void setListener(AdapterNewItemHome.NewItemHomeListener listener) {
        this.listener = listener;
    }

    public AdapterNewItemHome(MenuCard menuCard){
        this.menuCard = menuCard;
    }

    @Override
    public int getTotalObject() {
        // The row count follows only the menu list, so the icon and action lists need at least as
        // many entries.
        return menuCard.getMenu().size();
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        // This cast relies on onCreateView creating only NewHomeHolder instances.
        AdapterNewItemHome.NewHomeHolder homeHolder = (AdapterNewItemHome.NewHomeHolder) holder;
        homeHolder.txtLabel.setText(menuCard.getMenu().get(position));
        homeHolder.imgView.setImageResource(menuCard.getIcon().get(position));
        homeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // The action class and the label are read at tap time from the MenuCard,
                        // at the position captured when the cell was bound.
                        listener.onIconTapped(menuCard.getAction().get(position), menuCard.getMenu().get(position));

            }
        });
    }

    @Override
    public BaseViewHolder onCreateView(View view) {
       return new AdapterNewItemHome.NewHomeHolder(view);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.new_item_home;
    }

    public class NewHomeHolder extends BaseViewHolder {
        TextView txtLabel;
        ImageView imgView;

        public NewHomeHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.img_label);
            txtLabel = itemView.findViewById(R.id.txt_label);
        }
    }

}
