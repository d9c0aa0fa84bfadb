// Stand-in for gtomato CarouselView com.gtomato.android.ui.widget.CarouselView (no Maven registry serves it).
package com.gtomato.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list that snaps an item to the centre; that item is the current one. Tapping an
 * item makes it current. The transformer is applied to every child after each scroll step, with
 * the child's distance from the centre in item widths.
 */
public class CarouselView extends RecyclerView {
    public interface ViewTransformer {
        void transform(View view, float position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter parent, View view, int position, int adapterPosition);
    }

    public static class OnScrollListener {
        public void onScrollEnd(CarouselView carouselView) {
        }
    }

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private ViewTransformer mTransformer;
    private OnItemClickListener mOnItemClickListener;
    private OnScrollListener mOnScrollListener;
    private int mCurrentPosition;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mSnapHelper.attachToRecyclerView(this);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> {
                    int position = getChildAdapterPosition(v);
                    if (position != NO_POSITION) {
                        mCurrentPosition = position;
                        smoothScrollToPosition(position);
                        if (mOnItemClickListener != null) {
                            // The stub passes the same number as both position and adapter
                            // position because it never repeats items; in CarouselView with
                            // infinite scrolling on, the two can differ.
                            mOnItemClickListener.onItemClick(getAdapter(), v, position, position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public void setTransformer(ViewTransformer transformer) {
        mTransformer = transformer;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Here this getter and getCurrentPosition always return the same value, as the stub has no
     * infinite mode; in CarouselView with setInfinite(true), only this getter is mapped back into
     * the adapter's range.
     */
    public int getCurrentAdapterPosition() {
        return mCurrentPosition;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mTransformer != null) {
            float centre = getWidth() / 2f;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float width = Math.max(child.getWidth(), 1);
                mTransformer.transform(child, ((child.getLeft() + child.getRight()) / 2f - centre) / width);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View centre = mSnapHelper.findSnapView(getLayoutManager());
            if (centre != null && getChildAdapterPosition(centre) != NO_POSITION) {
                mCurrentPosition = getChildAdapterPosition(centre);
            }
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollEnd(this);
            }
        }
    }
}
