/*
 * Each of the three constructors matches a WebView constructor used from code or XML layouts and
 * turns on the obscured-touch filter. The page therefore ignores covered touches however the view
 * is created.
 */
package com.dravenex.secureline.ui.view.dravenex.component.ctwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that drops touches while another visible window covers it.
 */
public class SecureWebView extends WebView {

    public SecureWebView(Context context) {
        super(context);
        setFilterTouchesWhenObscured(true);
    }

    public SecureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilterTouchesWhenObscured(true);
    }

    public SecureWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilterTouchesWhenObscured(true);
    }
}
