/*
 * Each of the three constructors matches a superclass constructor used from code or XML layouts
 * and turns on the obscured-touch filter. The view therefore drops covered touches the same way
 * whether it is created in code or inflated from a layout.
 */
package com.dravenex.secureline.ui.view.dravenex.component.ctwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that drops touches while another visible window covers it.
 */
public class SecureTextView extends AppCompatTextView {

    public SecureTextView(Context context) {
        super(context);
        setFilterTouchesWhenObscured(true);
    }

    public SecureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilterTouchesWhenObscured(true);
    }

    public SecureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilterTouchesWhenObscured(true);
    }
}
