/*
 * Adds the same gap on all four sides of every RecyclerView item.
 */
package id.co.tortevo.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * A dimension resource id, not pixels, resolved on each call; neighbours get twice the gap
	 * between them, e.g. 8dp gives 16dp.
	 */
	private int spacing;

	public SpaceItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int dimensionPixelOffset = view.getResources().getDimensionPixelSize(spacing);
		outRect.top = dimensionPixelOffset;
		outRect.bottom = dimensionPixelOffset;
		outRect.left = dimensionPixelOffset;
		outRect.right = dimensionPixelOffset;
	}
}
