// Stand-in for Material's LinearProgressIndicator: a horizontal ProgressBar (indeterminate unless a progress is set).
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LinearProgressIndicator extends ProgressBar {
    public LinearProgressIndicator(Context context) {
        this(context, null);
    }

    public LinearProgressIndicator(Context context, AttributeSet attrs) {
        // Uses the platform's horizontal ProgressBar look, not Material's own track and indicator
        // drawing.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public LinearProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr == 0 ? android.R.attr.progressBarStyleHorizontal : defStyleAttr);
    }
}
