// Stand-in for androidx.constraintlayout's Guideline: an invisible line at a fixed distance (app:layout_constraintGuide_begin/end) or fraction (app:layout_constraintGuide_percent) of the parent.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lacks setGuidelineBegin, setGuidelineEnd and setGuidelinePercent, which the real Guideline
 * offers for moving the line in code.
 */
public class Guideline extends View {
    private int begin = -1;
    private int end = -1;
    private float percent = -1f;
    private boolean verticalLine;

    public Guideline(Context context) {
        this(context, null);
    }

    public Guideline(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Guideline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set INVISIBLE and still changeable here; the real Guideline makes itself GONE and
        // ignores setVisibility.
        setVisibility(INVISIBLE);
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("orientation".equals(name)) {
                verticalLine = attrs.getAttributeIntValue(i, 0) == 1;
            } else if ("layout_constraintGuide_begin".equals(name) || "layout_constraintGuide_end".equals(name)
                    || "layout_constraintGuide_percent".equals(name)) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attrs.getAttributeNameResource(i)});
                if (name.endsWith("percent")) {
                    percent = a.getFloat(0, -1f);
                } else if (name.endsWith("begin")) {
                    begin = a.getDimensionPixelOffset(0, -1);
                } else {
                    end = a.getDimensionPixelOffset(0, -1);
                }
                a.recycle();
            }
        }
    }

    /** Where the line lies on the given axis; a line only lies across the axis it is perpendicular to. */
    int position(boolean isHorizontalAxis, int parentSize) {
        if (isHorizontalAxis != verticalLine) {
            return 0;
        }
        if (begin >= 0) {
            return begin;
        }
        if (end >= 0) {
            return parentSize - end;
        }
        return percent >= 0 ? Math.round(parentSize * percent) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
