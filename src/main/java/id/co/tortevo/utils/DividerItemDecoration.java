/*
 * Draws the theme's list divider drawable under every visible RecyclerView item. getItemOffsets
 * reserves a strip below each item as tall as the drawable, and onDrawOver then paints the
 * drawable into that strip across the list's width between its horizontal padding.
 */
package id.co.tortevo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[] {android.R.attr.listDivider};

	private Drawable divider;

	/**
	 * Default divider will be used
	 */
	public DividerItemDecoration(Context context) {
		final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		// Index 0 is the only attribute in ATTRS, the theme's listDivider.
		divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		outRect.set(0, 0, 0, divider.getIntrinsicHeight());
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Starts below the child's bottom margin so the drawing lands in the strip reserved by
			// getItemOffsets.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}
