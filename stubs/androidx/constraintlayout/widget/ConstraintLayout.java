// Stand-in for androidx.constraintlayout's ConstraintLayout: places each child from its app:layout_constraint* attributes (sides tied to the parent, a sibling, a Guideline or a Barrier, with margins and bias); children with no vertical constraint stack one below the other.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConstraintLayout extends ViewGroup {
    /** Stands for the parent as a constraint target. */
    static final int PARENT = 0;
    static final int UNSET = -1;

    private final Map<View, int[]> horizontal = new HashMap<>();
    private final Map<View, int[]> vertical = new HashMap<>();
    private final Set<View> resolving = new HashSet<>();
    private int solveWidth;
    private int solveHeight;
    private boolean ignoreParentEndH;
    private boolean ignoreParentEndV;

    public ConstraintLayout(Context context) {
        this(context, null);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = wMode == MeasureSpec.UNSPECIFIED ? 0 : wSize;
        int height = hMode == MeasureSpec.UNSPECIFIED ? 0 : hSize;
        if (wMode != MeasureSpec.EXACTLY || hMode != MeasureSpec.EXACTLY) {
            // First pass with the parent's far sides left out, to find how much room the content needs.
            solve(width, height, wMode != MeasureSpec.EXACTLY, hMode != MeasureSpec.EXACTLY);
            int right = 0;
            int bottom = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE || child instanceof ConstraintHelper) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                right = Math.max(right, horizontal.get(child)[1] + lp.rightMargin);
                bottom = Math.max(bottom, vertical.get(child)[1] + lp.bottomMargin);
            }
            if (wMode != MeasureSpec.EXACTLY) {
                width = resolveSize(Math.max(right + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
            }
            if (hMode != MeasureSpec.EXACTLY) {
                height = resolveSize(Math.max(bottom + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
            }
        }
        solve(width, height, false, false);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] h = horizontal.get(child);
            int[] v = vertical.get(child);
            if (child.getVisibility() == GONE || h == null || v == null) {
                continue;
            }
            child.layout(h[0], v[0], h[1], v[1]);
        }
    }

    private void solve(int width, int height, boolean skipParentEndH, boolean skipParentEndV) {
        solveWidth = width;
        solveHeight = height;
        ignoreParentEndH = skipParentEndH;
        ignoreParentEndV = skipParentEndV;
        horizontal.clear();
        vertical.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            resolve(child, true);
            resolve(child, false);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] h = horizontal.get(child);
            int[] v = vertical.get(child);
            if (child.getVisibility() != GONE && !(child instanceof Guideline)) {
                child.measure(MeasureSpec.makeMeasureSpec(h[1] - h[0], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(v[1] - v[0], MeasureSpec.EXACTLY));
            }
        }
    }

    /** Returns {start, end} of the child on one axis, working out the views it depends on first. */
    private int[] resolve(View child, boolean isHorizontal) {
        Map<View, int[]> done = isHorizontal ? horizontal : vertical;
        int[] known = done.get(child);
        if (known != null) {
            return known;
        }
        int[] result = new int[2];
        // A view met again while its own range is still being worked out gets {0, 0}, so views
        // tied to each other in a chain are not spread or packed as the real ConstraintLayout
        // does.
        if (!resolving.add(child)) {
            return result;
        }
        try {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int padStart = isHorizontal ? getPaddingLeft() : getPaddingTop();
            int parentEnd = isHorizontal ? solveWidth - getPaddingRight() : solveHeight - getPaddingBottom();
            boolean skipParentEnd = isHorizontal ? ignoreParentEndH : ignoreParentEndV;
            if (child instanceof Guideline) {
                int pos = ((Guideline) child).position(isHorizontal, isHorizontal ? solveWidth : solveHeight);
                result[0] = pos;
                result[1] = pos;
            } else if (child instanceof Barrier && ((Barrier) child).isHorizontalEdge() != isHorizontal) {
                int pos = ((Barrier) child).position(this, isHorizontal);
                result[0] = pos;
                result[1] = pos;
            } else {
                int[] startRef = isHorizontal ? lp.startTarget() : lp.topTarget();
                int[] endRef = isHorizontal ? lp.endTarget() : lp.bottomTarget();
                int marginStart = isHorizontal ? lp.leftMargin : lp.topMargin;
                int marginEnd = isHorizontal ? lp.rightMargin : lp.bottomMargin;
                Integer start = startRef == null ? null : anchor(startRef, isHorizontal, padStart, parentEnd, false);
                Integer end = endRef == null ? null : anchor(endRef, isHorizontal, padStart, parentEnd, skipParentEnd);
                int requested = isHorizontal ? lp.width : lp.height;
                int room = Math.max(0, (start != null && end != null ? end - start : parentEnd - padStart) - marginStart - marginEnd);
                int size;
                if (child.getVisibility() == GONE) {
                    size = 0;
                } else if (requested == 0 && start != null && end != null || requested == LayoutParams.MATCH_PARENT) {
                    size = room;
                } else if (requested > 0) {
                    size = requested;
                } else {
                    size = measureWrap(child, isHorizontal, room);
                }
                int pos;
                if (start != null && end != null) {
                    float bias = isHorizontal ? lp.horizontalBias : lp.verticalBias;
                    pos = start + marginStart + Math.round((end - marginEnd - start - marginStart - size) * bias);
                } else if (start != null) {
                    pos = start + marginStart;
                } else if (end != null) {
                    pos = end - marginEnd - size;
                } else if (isHorizontal) {
                    pos = padStart + marginStart;
                } else {
                    // A view with no vertical constraint goes below the previous such sibling
                    // here, while the real ConstraintLayout puts it at the top.
                    pos = stackedTop(child) + marginStart;
                }
                result[0] = pos;
                result[1] = pos + size;
            }
            done.put(child, result);
            return result;
        } finally {
            resolving.remove(child);
        }
    }

    /** Where a child with no vertical constraint starts: below the previous such child. */
    private int stackedTop(View child) {
        for (int i = indexOfChild(child) - 1; i >= 0; i--) {
            View previous = getChildAt(i);
            if (previous instanceof ConstraintHelper || previous.getVisibility() == GONE
                    || ((LayoutParams) previous.getLayoutParams()).hasVertical()) {
                continue;
            }
            return resolve(previous, false)[1] + ((LayoutParams) previous.getLayoutParams()).bottomMargin;
        }
        return getPaddingTop();
    }

    private int measureWrap(View child, boolean isHorizontal, int room) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int availableW = Math.max(0, solveWidth - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin);
        int other = isHorizontal ? lp.height : lp.width;
        int otherSpec = other > 0 ? MeasureSpec.makeMeasureSpec(other, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (isHorizontal) {
            // Horizontal wrap_content is capped at the room between its constraints, as
            // app:layout_constrainedWidth would do in the real ConstraintLayout, which otherwise
            // lets the view overflow them.
            int limit = solveWidth > 0 ? Math.min(room, availableW) : 0;
            child.measure(limit > 0 ? MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), otherSpec);
            return child.getMeasuredWidth();
        }
        int[] h = resolve(child, true);
        int width = h[1] - h[0];
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return child.getMeasuredHeight();
    }

    /** ref = {target id, 0 for the target's start side or 1 for its end side}. */
    private Integer anchor(int[] ref, boolean isHorizontal, int padStart, int parentEnd, boolean skipParentEnd) {
        if (ref[0] == PARENT) {
            if (ref[1] == 0) {
                return padStart;
            }
            return skipParentEnd ? null : parentEnd;
        }
        View target = findChildById(ref[0]);
        if (target == null) {
            return null;
        }
        int[] range = resolve(target, isHorizontal);
        return range[ref[1]];
    }

    View findChildById(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    int[] resolvedRange(View child, boolean isHorizontal) {
        return resolve(child, isHorizontal);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int startToStart = UNSET;
        public int startToEnd = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int baselineToBaseline = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            if (attrs == null) {
                return;
            }
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null || !name.startsWith("layout_constraint")) {
                    continue;
                }
                String key = name.substring("layout_constraint".length());
                if (key.endsWith("_bias")) {
                    float bias = readFloat(c, attrs, i);
                    if (key.startsWith("Horizontal")) {
                        horizontalBias = bias;
                    } else if (key.startsWith("Vertical")) {
                        verticalBias = bias;
                    }
                    continue;
                }
                int target = attrs.getAttributeResourceValue(i, PARENT);
                // Only side ties and the two biases are read; chain styles, dimension ratio,
                // percent and min/max sizes, circle, goneMargin and constrainedWidth/Height
                // attributes fall through and are ignored, unlike the real ConstraintLayout.
                switch (key) {
                    case "Left_toLeftOf": leftToLeft = target; break;
                    case "Left_toRightOf": leftToRight = target; break;
                    case "Right_toLeftOf": rightToLeft = target; break;
                    case "Right_toRightOf": rightToRight = target; break;
                    case "Start_toStartOf": startToStart = target; break;
                    case "Start_toEndOf": startToEnd = target; break;
                    case "End_toStartOf": endToStart = target; break;
                    case "End_toEndOf": endToEnd = target; break;
                    case "Top_toTopOf": topToTop = target; break;
                    case "Top_toBottomOf": topToBottom = target; break;
                    case "Bottom_toTopOf": bottomToTop = target; break;
                    case "Bottom_toBottomOf": bottomToBottom = target; break;
                    case "Baseline_toBaselineOf": baselineToBaseline = target; break;
                    default: break;
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        private static float readFloat(Context c, AttributeSet attrs, int index) {
            int attrId = attrs.getAttributeNameResource(index);
            if (attrId != 0) {
                TypedArray a = c.obtainStyledAttributes(attrs, new int[] {attrId});
                try {
                    return a.getFloat(0, 0.5f);
                } finally {
                    a.recycle();
                }
            }
            return attrs.getAttributeFloatValue(index, 0.5f);
        }

        int[] startTarget() {
            // Start and end count as left and right whatever the layout direction, whereas the
            // real ConstraintLayout mirrors them right-to-left.
            return pick(startToStart != UNSET ? startToStart : leftToLeft, 0, startToEnd != UNSET ? startToEnd : leftToRight, 1);
        }

        int[] endTarget() {
            return pick(endToEnd != UNSET ? endToEnd : rightToRight, 1, endToStart != UNSET ? endToStart : rightToLeft, 0);
        }

        int[] topTarget() {
            // A baseline tie becomes a top-to-top tie here; the real ConstraintLayout lines up the
            // two baselines instead.
            return pick(topToTop != UNSET ? topToTop : baselineToBaseline, 0, topToBottom, 1);
        }

        int[] bottomTarget() {
            return pick(bottomToBottom, 1, bottomToTop, 0);
        }

        boolean hasVertical() {
            return topTarget() != null || bottomTarget() != null;
        }

        private static int[] pick(int first, int firstSide, int second, int secondSide) {
            if (first != UNSET) {
                return new int[] {first, firstSide};
            }
            if (second != UNSET) {
                return new int[] {second, secondSide};
            }
            return null;
        }
    }
}
