// Stand-in for androidx.recyclerview's LinearLayoutManager: lays the items out in one vertical or horizontal line.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;
    private boolean reverseLayout;
    private boolean stackFromEnd;
    private boolean smoothScrollbarEnabled = true;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Any int is stored as the orientation here, while the library's setOrientation throws
        // IllegalArgumentException for values other than HORIZONTAL and VERTICAL.
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    /** The constructor app:layoutManager uses: android:orientation, app:reverseLayout and app:stackFromEnd come from the RecyclerView's attributes. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, VERTICAL, false);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("orientation".equals(name)) {
                    orientation = attrs.getAttributeIntValue(i, VERTICAL) == HORIZONTAL ? HORIZONTAL : VERTICAL;
                } else if ("reverseLayout".equals(name)) {
                    reverseLayout = attrs.getAttributeBooleanValue(i, false);
                } else if ("stackFromEnd".equals(name)) {
                    stackFromEnd = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return orientation == VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    int layoutOrientation() {
        return orientation;
    }

    @Override
    boolean layoutReversed() {
        return reverseLayout;
    }

    @Override
    boolean layoutFromEnd() {
        return stackFromEnd;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean getStackFromEnd() {
        return stackFromEnd;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
        onItemsRebuilt();
        requestLayoutOfParent();
    }

    public boolean isSmoothScrollbarEnabled() {
        return smoothScrollbarEnabled;
    }

    /**
     * The flag is only stored; the scrollbar range here always comes from RecyclerView's content
     * size, whatever this says.
     */
    public void setSmoothScrollbarEnabled(boolean enabled) {
        smoothScrollbarEnabled = enabled;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        scrollToPositionWithOffsetInternal(position, offset);
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false);
    }

    private int findVisible(boolean first) {
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return RecyclerView.NO_POSITION;
        }
        boolean vertical = orientation == VERTICAL;
        // The window spans the whole scrolled width or height, padding included; the library
        // counts only the area inside the padding.
        int start = vertical ? rv.getScrollY() : rv.getScrollX();
        int end = start + (vertical ? rv.getHeight() : rv.getWidth());
        int found = RecyclerView.NO_POSITION;
        for (int i = 0; i < rv.getChildCount(); i++) {
            android.view.View child = rv.getChildAt(i);
            int a = vertical ? child.getTop() : child.getLeft();
            int b = vertical ? child.getBottom() : child.getRight();
            if (b > start && a < end) {
                if (first) {
                    return i;
                }
                found = i;
            }
        }
        return found;
    }

    private void requestLayoutOfParent() {
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }
}
