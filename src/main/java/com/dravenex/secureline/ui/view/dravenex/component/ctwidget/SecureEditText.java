/*
 * Each of the three constructors matches a superclass constructor used from code or XML layouts
 * and turns on the obscured-touch filter. The field therefore behaves the same however it is
 * built, and subclasses such as SecureEditTextContentListener inherit this.
 */
package com.dravenex.secureline.ui.view.dravenex.component.ctwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that drops touches while another visible window covers it.
 */
public class SecureEditText extends AppCompatEditText {

    public SecureEditText(Context context) {
        super(context);
        setFilterTouchesWhenObscured(true);
    }

    public SecureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilterTouchesWhenObscured(true);
    }

    public SecureEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilterTouchesWhenObscured(true);
    }
}
