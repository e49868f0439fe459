/*
 * Radio button whose constructors all apply the same gray text color, custom button drawable and
 * touch filtering.
 */
package com.dravenex.secureline.ui.view.dravenex.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.dravenex.sl2_valritor.R;

/**
 * Radio button with the app's default style.
 */
public class CTRadioButton extends AppCompatRadioButton {


    public CTRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The style is set after super, so it replaces any text color or button drawable given in
        // layout attributes.
        setUpCTDefaultStyle(context);
        // Touches are discarded while another visible window covers this view.
        setFilterTouchesWhenObscured(true);
    }


    public CTRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpCTDefaultStyle(context);
        setFilterTouchesWhenObscured(true);
    }

    public CTRadioButton(Context context) {
        // No attributes are passed, so only the style set in code applies.
        super(context, null);
        setUpCTDefaultStyle(context);
        setFilterTouchesWhenObscured(true);
    }

    private void setUpCTDefaultStyle(Context context){
        setTextColor(context.getColor(R.color.text_color_gray));
        setButtonDrawable(context.getDrawable(R.drawable.radiobutton_drawable));
        setFilterTouchesWhenObscured(true);
    }
}
