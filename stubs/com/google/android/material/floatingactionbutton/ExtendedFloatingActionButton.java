// Stand-in for Material's ExtendedFloatingActionButton: a MaterialButton (icon and text) on a rounded accent background.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

public class ExtendedFloatingActionButton extends MaterialButton {
    public ExtendedFloatingActionButton(Context context) {
        this(context, null);
    }

    public ExtendedFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ExtendedFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The fill is always this blue pill with white text, where Material takes its colours from
        // the theme.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            GradientDrawable pill = new GradientDrawable();
            pill.setColor(0xFF1E88E5);
            pill.setCornerRadius(28 * getResources().getDisplayMetrics().density);
            setBackground(pill);
            setTextColor(0xFFFFFFFF);
        }
    }
}
