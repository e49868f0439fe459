// Stand-in for androidx.constraintlayout's Barrier: an invisible line at the outermost side (app:barrierDirection) of the views it refers to.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class Barrier extends ConstraintHelper {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOP = 2;
    public static final int BOTTOM = 3;
    public static final int START = 5;
    public static final int END = 6;

    private int type = LEFT;

    public Barrier(Context context) {
        this(context, null);
    }

    public Barrier(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Barrier(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(INVISIBLE);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("barrierDirection".equals(attrs.getAttributeName(i))) {
                    // Only the direction is read; app:barrierMargin and
                    // app:barrierAllowsGoneWidgets are ignored, unlike the real Barrier.
                    type = attrs.getAttributeIntValue(i, LEFT);
                }
            }
        }
    }

    /** True for a barrier that is a horizontal line (TOP or BOTTOM). */
    boolean isHorizontalEdge() {
        return type == TOP || type == BOTTOM;
    }

    int position(ConstraintLayout parent, boolean isHorizontalAxis) {
        List<View> views = referencedViews();
        // START and END act as LEFT and RIGHT here even right-to-left; the real Barrier swaps
        // them.
        boolean farSide = type == RIGHT || type == BOTTOM || type == END;
        int result = farSide ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        for (View view : views) {
            if (view == this) {
                continue;
            }
            int[] range = parent.resolvedRange(view, isHorizontalAxis);
            result = farSide ? Math.max(result, range[1]) : Math.min(result, range[0]);
        }
        if (views.isEmpty()) {
            return isHorizontalAxis ? parent.getPaddingLeft() : parent.getPaddingTop();
        }
        return result;
    }
}
