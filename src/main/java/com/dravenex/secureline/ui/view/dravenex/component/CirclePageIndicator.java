/*
 * Draws a centred row of dots, one for each adapter page of the attached ViewPager, sized from
 * radius. Nothing is drawn until setViewPager has been called, since the page count is zero before
 * then. The view registers itself as the pager's page-change listener; of the three callbacks,
 * only onPageSelected acts, by updating currentPage and invalidating.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page of a ViewPager: the current page's circle is filled, the others
 * are outlined.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    @Nullable
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 4dp, and density converts it to pixels: at a density of 2.0 the
        // radius is 4 × 2.0 = 8px.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is 1dp wide.
        strokePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        strokePaint.setColor(Color.GRAY);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Reading the current item at once makes the first draw match the pager before any page is
        // selected.
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setFillColor(@ColorInt int color) {
        fillPaint.setColor(color);
        // Both paints take the colour, so afterwards the selected and unselected dots differ only
        // in being filled or outlined.
        strokePaint.setColor(color);
        invalidate();
    }

    private int pageCount() {
        // Returns zero when there is no pager or no adapter, which makes onDraw return early.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) return;
        // Centres sit 3 radii apart, leaving a gap of one radius between dots. For example, with
        // width 100, radius 8 and 3 pages, spacing is 24 and start is (100 - 48) / 2 = 26, giving
        // centres 26, 50 and 74.
        float spacing = radius * 3;
        float start = (getWidth() - spacing * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * spacing, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one dot plus vertical padding plus the stroke width, rounded up: radius
        // 8, no padding and stroke 2 give 18. The width takes what the parent offers.
        int height = (int) Math.ceil(radius * 2 + getPaddingTop() + getPaddingBottom() + strokePaint.getStrokeWidth());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
