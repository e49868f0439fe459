// Stand-in for androidx.recyclerview's GridLayoutManager: a LinearLayoutManager that puts spanCount items side by side in each row (or column).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayoutManager extends LinearLayoutManager {
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    /** The constructor app:layoutManager uses; app:spanCount gives the span count (1 when absent). */
    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int spans = 1;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("spanCount".equals(attrs.getAttributeName(i))) {
                    spans = attrs.getAttributeIntValue(i, 1);
                }
            }
        }
        setSpanCount(spans);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    /**
     * Every item fills exactly one span, because this class has no SpanSizeLookup; in the library,
     * an item can take up several spans.
     */
    @Override
    int layoutSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        if (this.spanCount != spanCount) {
            this.spanCount = spanCount;
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }
}
