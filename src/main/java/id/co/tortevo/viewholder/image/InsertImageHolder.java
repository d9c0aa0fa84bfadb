package id.co.tortevo.viewholder.image;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

/**
 * One image slot of AdapterInsertImage: the picture, the add button over an empty slot and the
 * delete button over a filled one.
 */
public class InsertImageHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private View addButton;
    private View deleteButton;

    /**
     * Looks the three views up once per row, so a recycled row reuses them. The row layout needs
     * image, img_add and img_delete, or the matching getter returns null.
     */
    public InsertImageHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
        addButton = itemView.findViewById(R.id.img_add);
        deleteButton = itemView.findViewById(R.id.img_delete);
    }

    public ImageView getImageView() { return imageView; }
    public View getAddButton()      { return addButton; }
    public View getDeleteButton()   { return deleteButton; }
}
