/*
 * Grid layout manager that sets its span count from the available width, or the height for
 * horizontal orientation, divided by a fixed column width.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {

    public int columnWidth;
    public boolean needsSpanUpdate = true;

    public GridAutofitLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        setColumnWidth(resolveColumnWidth(context, columnWidth));
    }

    public GridAutofitLayoutManager(Context context, int columnWidth, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
        setColumnWidth(resolveColumnWidth(context, columnWidth));
    }

    public final int resolveColumnWidth(Context context, int columnWidth) {
        // Non-positive widths are replaced by a fixed dp value converted to pixels.
        if (columnWidth <= 0) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.1311654E09F, context.getResources().getDisplayMetrics());
        }
        return columnWidth;
    }

    public void setColumnWidth(int newColumnWidth) {
        // Zero, negative or unchanged widths are ignored, so no span recalculation is scheduled.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            needsSpanUpdate = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (needsSpanUpdate && columnWidth > 0) {
            int totalSpace = (getOrientation() == RecyclerView.VERTICAL)
                    ? (getWidth() - getPaddingRight() - getPaddingLeft())
                    : (getHeight() - getPaddingTop() - getPaddingBottom());

            // Example: a vertical layout 1080 px wide with 20 px padding on each side and 300 px
            // columns gives 1040 / 300 = 3 spans, and space narrower than one column still gives
            // 1. The flag is then cleared, so the count is recomputed only after a new column
            // width is set, not after a size change alone.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            needsSpanUpdate = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
