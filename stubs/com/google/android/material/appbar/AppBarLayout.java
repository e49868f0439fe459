// Stand-in for Material's AppBarLayout: a vertical LinearLayout for a screen's top bar; its ScrollingViewBehavior puts a CoordinatorLayout sibling below it.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /** The bar never collapses here, so expanding or collapsing leaves it as it is. */
    public void setExpanded(boolean expanded) {
        setExpanded(expanded, true);
    }

    public void setExpanded(boolean expanded, boolean animate) {
        requestLayout();
    }

    /** Sizes its child to the room below the AppBarLayout sibling and places it there. */
    public static class ScrollingViewBehavior extends CoordinatorLayout.Behavior<View> {
        public ScrollingViewBehavior() {
        }

        public ScrollingViewBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        private static AppBarLayout findAppBar(CoordinatorLayout parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof AppBarLayout && parent.getChildAt(i).getVisibility() != GONE) {
                    return (AppBarLayout) parent.getChildAt(i);
                }
            }
            return null;
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            AppBarLayout appBar = findAppBar(parent);
            if (appBar == null) {
                return false;
            }
            if (appBar.getMeasuredHeight() == 0) {
                // Material's ScrollingViewBehavior declares a dependency on the AppBarLayout, so
                // CoordinatorLayout measures and lays out the bar first; this stub declares none,
                // so the bar can still be unmeasured here and is measured on the spot.
                parent.onMeasureChild(appBar, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
            }
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed + appBar.getMeasuredHeight());
            return true;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            AppBarLayout appBar = findAppBar(parent);
            if (appBar == null) {
                return false;
            }
            parent.onLayoutChild(child, layoutDirection);
            int top = appBar.getBottom() + ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin;
            child.offsetTopAndBottom(top - child.getTop());
            return true;
        }
    }
}
