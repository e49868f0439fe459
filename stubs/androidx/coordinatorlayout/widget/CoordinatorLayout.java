// Stand-in for androidx.coordinatorlayout's CoordinatorLayout: lays children out like a FrameLayout (layout_gravity), then lets each child's Behavior (from app:layout_behavior or set in code) measure and place it.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        this(context, null);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only layout_behavior or setBehavior give a Behavior here; the real CoordinatorLayout
            // also takes a default one from the view class.
            if (lp.behavior == null || !lp.behavior.onMeasureChild(this, child, widthMeasureSpec, 0, heightMeasureSpec, 0)) {
                onMeasureChild(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(resolveSize(Math.max(maxW + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxH + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public void onMeasureChild(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    /** Children without a Behavior go first, so a Behavior can place its child against them. */
    @Override
    @SuppressWarnings("unchecked")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Order is behavior-less children then the rest; the real CoordinatorLayout orders
        // children by their Behavior dependencies instead.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (child.getVisibility() == GONE || (lp.behavior == null) != (pass == 0)) {
                    continue;
                }
                if (lp.behavior == null || !lp.behavior.onLayoutChild(this, child, getLayoutDirection())) {
                    onLayoutChild(child, getLayoutDirection());
                }
            }
        }
    }

    /** Places the child by its layout_gravity inside the padding, as a FrameLayout does. */
    public void onLayoutChild(View child, int layoutDirection) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int gravity = Gravity.getAbsoluteGravity(lp.gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : lp.gravity, layoutDirection);
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int left;
        int top;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2 + lp.leftMargin - lp.rightMargin;
                break;
            case Gravity.RIGHT:
                left = getWidth() - getPaddingRight() - w - lp.rightMargin;
                break;
            default:
                left = getPaddingLeft() + lp.leftMargin;
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2 + lp.topMargin - lp.bottomMargin;
                break;
            case Gravity.BOTTOM:
                top = getHeight() - getPaddingBottom() - h - lp.bottomMargin;
                break;
            default:
                top = getPaddingTop() + lp.topMargin;
                break;
        }
        child.layout(left, top, left + w, top + h);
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
        public int gravity = Gravity.NO_GRAVITY;
        Behavior behavior;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (attrs == null) {
                return;
            }
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // layout_anchor, layout_anchorGravity, layout_keyline, layout_insetEdge and
                // layout_dodgeInsetEdges are not read, unlike the real CoordinatorLayout.
                if ("layout_gravity".equals(name)) {
                    gravity = attrs.getAttributeIntValue(i, Gravity.NO_GRAVITY);
                } else if ("layout_behavior".equals(name)) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    behavior = parseBehavior(context, attrs, res != 0 ? context.getString(res) : attrs.getAttributeValue(i));
                }
            }
        }

        public Behavior getBehavior() {
            return behavior;
        }

        public void setBehavior(Behavior behavior) {
            // Unlike the real LayoutParams, no attach or detach callback reaches the old or new
            // Behavior.
            this.behavior = behavior;
        }

        private static Behavior parseBehavior(Context context, AttributeSet attrs, String name) {
            if (name == null || name.isEmpty()) {
                return null;
            }
            // A name with no dot is loaded as it stands, while the real CoordinatorLayout prefixes
            // it with its own package.
            String className = name.startsWith(".") ? context.getPackageName() + name : name;
            try {
                Class<?> type = Class.forName(className, false, context.getClassLoader());
                return (Behavior) type.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new RuntimeException("Could not inflate Behavior subclass " + className, e);
            }
        }
    }

    /**
     * Has only the measure and layout hooks; dependency, nested-scroll, touch and inset callbacks
     * of the real Behavior are absent.
     */
    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        /** Returns true when it measured the child itself. */
        public boolean onMeasureChild(CoordinatorLayout parent, V child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return false;
        }

        /** Returns true when it placed the child itself. */
        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }
    }
}
