// Stand-in for Material's BottomSheetBehavior: keeps the sheet's state (expanded, collapsed to its peek height, hidden) and places the sheet at the bottom of its CoordinatorLayout accordingly.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;

    private int state = STATE_COLLAPSED;
    private View sheet;

    public BottomSheetBehavior() {
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        BottomSheetBehavior<V> sheetBehavior = (BottomSheetBehavior<V>) behavior;
        sheetBehavior.sheet = view;
        return sheetBehavior;
    }

    public int getState() {
        return state;
    }

    /**
     * This stub stores any value and applies it at the next layout, with no animation or check;
     * Material throws for the dragging and settling states and ignores hidden unless the sheet is
     * hideable.
     */
    public void setState(int state) {
        this.state = state;
        if (sheet != null) {
            sheet.requestLayout();
        }
    }

    /** Expanded: the sheet's bottom on the parent's bottom. Collapsed: only the top 9/16 of the parent (or less) shows. Hidden: below the parent. */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        sheet = child;
        int parentHeight = parent.getHeight();
        int height = child.getMeasuredHeight();
        int peek = Math.max(parentHeight * 9 / 16, Math.min(height, parentHeight));
        int top;
        if (state == STATE_HIDDEN) {
            top = parentHeight;
        } else if (state == STATE_COLLAPSED) {
            top = parentHeight - Math.min(peek, height);
        } else if (state == STATE_HALF_EXPANDED) {
            top = Math.max(parentHeight / 2, parentHeight - height);
        } else {
            top = Math.max(0, parentHeight - height);
        }
        int left = (parent.getWidth() - child.getMeasuredWidth()) / 2;
        child.layout(left, top, left + child.getMeasuredWidth(), top + height);
        return true;
    }
}
