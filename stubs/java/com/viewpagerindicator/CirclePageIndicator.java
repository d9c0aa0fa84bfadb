// Stand-in for ViewPagerIndicator com.viewpagerindicator.CirclePageIndicator (the served builds are
// support-library based).
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the pager, the current page's dot filled.
 */
public class CirclePageIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub reads no styled attributes from attrs: the radius is always 3dp and the dots
        // always white, whereas the library's CirclePageIndicator takes its radius, fill and
        // stroke colors from the layout's attributes or the theme.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
        float spacing = 3 * mRadius;
        float x = (getWidth() - spacing * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == mViewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * spacing, y, mRadius, mPaint);
        }
    }
}
