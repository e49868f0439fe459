/*
 * Behaves like LinearLayoutManager, except that an IndexOutOfBoundsException thrown while laying
 * out children is logged and not rethrown.
 */
package com.dravenex.secureline.ui.view.dravenex.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.LogHelper;

public class LinearLayoutManagerSafe extends LinearLayoutManager {

    public LinearLayoutManagerSafe(Context context) {
        super(context);
    }

    public LinearLayoutManagerSafe(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This signature lets RecyclerView create the manager from a layoutManager XML attribute.
     */
    public LinearLayoutManagerSafe(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // The exception ends this layout pass; a log entry records it instead of a crash.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogHelper.errorCategorized("LinearLayoutManagerSafe", null, "CATCH: RECYCLER VIEW: IndexOutOfBoundsException: Inconsistency detected.");
        }
    }

    // The last argument is not used.
    public LinearLayoutManagerSafe(Context context, int orientation, boolean reverseLayout, int reserved) {
        super(context, orientation, reverseLayout);
    }
}
